/*
 * A base FragmentActivity that prepares shared helpers in onCreate (preferences, a cache store, a
 * loading dialog, the input method manager) and keeps the screen registered in ActivityStack until
 * onDestroy. Subclasses set their layout through the overridden setContentView, then wire the
 * action bar with initActionBar or setActionBarTitle. Network callbacks report through
 * handleResultCode, which records the code and toasts any non-empty message, and they toggle the
 * dialog through setLoadingState or stopLoading.
 */
package com.lormenia.qwb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.PrefsHelper;
import com.lormenia.qwb.widget.LoadingDialog;

/**
 * Base of the screens that have the common action bar (action_bar_back, action_bar_title) and
 * close with its back button. Each screen registers with ActivityStack under its class name.
 */
public class BaseSlidingFinishActivity extends FragmentActivity {
	protected Context context;
	protected Activity activity;
	protected Context appContext;
	protected Resources resources;
	protected PrefsHelper preferences;
	/** JSON replies kept by key, so a screen can show the last data before a new reply. */
	protected PrefsHelper cache;
	/** The code of the last reply (see handleResultCode). */
	protected int resultCode;
	/** The code of the last list page reply (100 rows, 0 no more rows). */
	protected int loadState;
	/** True while a list page is being loaded. */
	protected boolean loading;
	protected ImageView backButton;
	protected TextView titleText;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected LoadingDialog loadingDialog;
	protected InputMethodManager inputMethodManager;
	/** The screen's content root, set by setContentView. */
	protected View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		appContext = getApplicationContext();
		resources = getResources();
		preferences = new PrefsHelper(this);
		// A separate PrefsHelper named "cache", kept apart from preferences.
		cache = new PrefsHelper(this, "cache");
		loadingDialog = new LoadingDialog(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Registered under the simple class name, so a newer instance of the same screen replaces
		// this entry. The identity check in removeActivity then keeps onDestroy from removing the
		// newer entry.
		ActivityStack.getInstance().addActivity(getClass().getSimpleName(), this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Looked up after super.setContentView so the content frame holds the inflated layout.
		// Only this int overload sets contentView.
		contentView = findViewById(android.R.id.content);
	}

	/**
	 * Finds the action bar's title (titleText) and makes action_bar_back of the content view close
	 * the screen. Call after setContentView.
	 */
	protected void initActionBar() {
		titleText = (TextView) findViewById(R.id.action_bar_title);
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		if (backButton != null) {
			// A click finishes only this screen.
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
		setActionBarTitle(getString(titleRes));
	}

	/** Also finds action_bar_back (backButton), for screens that give it their own listener. */
	protected void setActionBarTitle(CharSequence title) {
		// backButton is found here but gets no listener, so it only closes the screen if
		// initActionBar also ran.
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		titleText = (TextView) findViewById(R.id.action_bar_title);
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	/** Marks a page load as running or done; showDialog also shows the loading dialog while it runs. */
	protected void setLoadingState(boolean loading, boolean showDialog) {
		this.loading = loading;
		// Any call other than (true, true) dismisses the dialog, including (true, false), which
		// marks loading without showing it.
		if (loading && showDialog) {
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
		}
	}

	/** Closes the loading dialog. */
	protected void stopLoading() {
		loadingDialog.dismiss();
	}

	/** Keeps a reply's code and shows its message. */
	public void handleResultCode(int resultCode, String msg) {
		this.resultCode = resultCode;
		// The code is stored even without a message, so callers that pass null on success still
		// update resultCode.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
