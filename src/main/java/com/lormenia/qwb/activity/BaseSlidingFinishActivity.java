package com.lormenia.qwb.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.PrefsHelper;

/**
 * Base of the screens that have the common action bar (action_bar_back, action_bar_title) and
 * close with its back button. Each screen registers with ActivityStack under its class name.
 */
public class BaseSlidingFinishActivity extends FragmentActivity {
	protected Context context;
	protected Context appContext;
	protected Resources resources;
	protected PrefsHelper preferences;
	protected ImageView backButton;
	protected TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		appContext = getApplicationContext();
		resources = getResources();
		preferences = new PrefsHelper(this);
		ActivityStack.getInstance().addActivity(getClass().getSimpleName(), this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** Makes action_bar_back of the content view close the screen. Call after setContentView. */
	protected void initActionBar() {
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/** Shows the title in action_bar_title of the content view. Call after setContentView. */
	protected void setActionBarTitle(int titleRes) {
		titleText = (TextView) findViewById(R.id.action_bar_title);
		if (titleText != null) {
			titleText.setText(titleRes);
		}
	}
}
