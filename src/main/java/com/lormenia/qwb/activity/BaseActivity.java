package com.lormenia.qwb.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.utils.PrefsHelper;

/**
 * Base of the screens without the common action bar. Each screen registers with ActivityStack
 * under its class name.
 */
public class BaseActivity extends FragmentActivity {
	protected Context context;
	protected PrefsHelper prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		prefs = new PrefsHelper(this);
		ActivityStack.getInstance().addActivity(getClass().getSimpleName(), this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
