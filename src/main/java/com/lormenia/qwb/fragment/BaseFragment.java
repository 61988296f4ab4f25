/*
 * Fragment base that, on creation, binds the host activity and builds the helpers every screen
 * uses: two PrefsHelper stores (the defaults and "cache"), the shared ImageLoader and a ListStore.
 * Subclasses inflate rootView themselves and then call setTitle, which finds the title bar and
 * wires its back button. Network reply handlers record the outcome with saveResult or showResult
 * and then read resultCode, and isFinishing tells them whether the views still exist. The
 * remaining public methods are empty hooks that a host or subclass calls or overrides.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.utils.PrefsHelper;

/**
 * Base of the app's fragments: the host's context and fragment manager, the shared preferences
 * and a data cache, and the views of the common title bar.
 */
public class BaseFragment extends Fragment {
	protected Context context;
	protected Context appContext;
	protected FragmentActivity activity;
	protected FragmentManager fragmentManager;
	protected PrefsHelper prefs;
	/** JSON replies kept by key, so a screen can show the last data before a new reply. */
	protected PrefsHelper cache;
	/** The app's image loader. */
	protected ImageLoader imageLoader;
	/** Static access to the same stores (see CacheHelper). */
	protected CacheHelper cacheHelper = new CacheHelper();
	/** Lists of rows a screen keeps (see ListStore). */
	protected ListStore dataStore;
	protected View rootView;
	protected ImageView backImageView;
	protected TextView titleTextView;
	protected Button joinButton;
	/** The code and message of the last reply (see saveResult). */
	protected int resultCode;
	protected String resultMsg;
	/** True while a page is being loaded. */
	protected boolean loading;
	/** Taps are handled while true; a screen sets it false to ignore them. */
	protected boolean clickEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment();
	}

	/**
	 * Takes the host's context and fragment manager, the stores and the image loader. onCreate
	 * calls it; calling it again takes them afresh.
	 */
	protected void initFragment() {
		context = getActivity();
		// getActivity is non-null only while the fragment is attached, so initFragment must run
		// after attach, as it does from onCreate; the application context outlives the activity.
		appContext = context.getApplicationContext();
		activity = getActivity();
		// This is the activity's manager, not getChildFragmentManager, so fragments added through
		// it belong to the host rather than to this fragment.
		fragmentManager = activity.getSupportFragmentManager();
		prefs = new PrefsHelper(context);
		cache = new PrefsHelper(context, "cache");
		imageLoader = ImageLoader.getInstance();
		dataStore = new ListStore(context);
	}

	/**
	 * Finds the common title bar (action_bar_back, action_bar_title) in rootView; the back button
	 * goes back (BackClickListener) until the screen sets its own listener.
	 */
	protected void initActionBar() {
		backImageView = (ImageView) rootView.findViewById(R.id.action_bar_back);
		titleTextView = (TextView) rootView.findViewById(R.id.action_bar_title);
		// Layouts without the back view still work, and setTitle checks separately whether the
		// title view is present.
		if (backImageView != null) {
			backImageView.setOnClickListener(new BackClickListener(this));
		}
	}

	/** Like setTitle(int), with the title text itself. */
	protected void setTitle(CharSequence title) {
		// initActionBar runs on every call, so each setTitle finds the views again and replaces
		// the back listener with a new BackClickListener.
		initActionBar();
		if (titleTextView != null) {
			titleTextView.setText(title);
		}
	}

	/** initActionBar, then shows the title. Call once rootView is inflated. */
	protected void setTitle(int titleRes) {
		// Same steps as the CharSequence form; rootView must already be set, or findViewById
		// inside initActionBar throws.
		initActionBar();
		if (titleTextView != null) {
			titleTextView.setText(titleRes);
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** True once the fragment has left its activity, so a late reply must not touch the views. */
	protected boolean isFinishing(int statusCode) {
		// statusCode is not used; the answer depends only on whether the fragment is still
		// attached.
		return getActivity() == null || !isAdded();
	}

	/** Keeps a reply's code and message; reply handlers read resultCode right after. */
	public void saveResult(int resultCode, String msg) {
		this.resultCode = resultCode;
		resultMsg = msg;
	}

	/**
	 * Keeps a reply's code and message and shows the message; a detached fragment shows nothing.
	 */
	public void showResult(int resultCode, String msg) {
		saveResult(resultCode, msg);
		// Unlike saveResult, this also toasts. The message is kept even when nothing is shown.
		if (isAdded() && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** The host passes its key events here first; true means the fragment handled the key. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// By default no key is handled, so the host keeps its own handling of every key.
		return false;
	}

	/** Called when a request of the screen has ended, whatever its outcome. */
	public void onRequestFinished() {
	}

	/** A screen's own set-up of its data, which some screens call from onCreate; nothing by default. */
	protected void initData() {
	}

	/** Called when the fragment is shown again, so it can reload what may have changed. */
	public void refreshOnShow() {
	}
}
