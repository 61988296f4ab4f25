/*
 * A base FragmentActivity that sets a context reference and a PrefsHelper and keeps the screen in
 * ActivityStack from onCreate to onDestroy. Subclasses call setTitleText or initBaseView after
 * setContentView to wire the title and back button of their layout.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.PrefsHelper;

/**
 * Base of the screens without the common action bar. Each screen registers with ActivityStack
 * under its class name.
 */
public class BaseActivity extends FragmentActivity {
	protected Context context;
	protected PrefsHelper prefs;
	protected ImageView backButton;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		prefs = new PrefsHelper(this);
		// Keyed by simple class name, so a second instance of the same screen replaces the first
		// entry. removeActivity in onDestroy drops the entry only if it still points to this
		// instance.
		ActivityStack.getInstance().addActivity(getClass().getSimpleName(), this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Shows the title in action_bar_title of the content view and makes action_bar_back close the
	 * screen. Call after setContentView.
	 */
	protected void setTitleText(int titleRes) {
		TextView titleText = (TextView) findViewById(R.id.action_bar_title);
		// Layouts without these views are allowed, and missing views are skipped.
		if (titleText != null) {
			titleText.setText(titleRes);
		}
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		if (backButton != null) {
			backButton.setOnClickListener(new BaseBackButtonListener(this));
		}
	}

	/** Makes action_bar_back of the content view, where it has one, close the screen. */
	protected void initBaseView() {
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		if (backButton != null) {
			backButton.setOnClickListener(new BaseBackButtonListener(this));
		}
	}
}
