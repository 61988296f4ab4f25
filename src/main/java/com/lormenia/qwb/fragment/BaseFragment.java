package com.lormenia.qwb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.utils.PrefsHelper;

/**
 * Base of the app's fragments: the host's context and fragment manager, the shared preferences
 * and a data cache, and the views of the common title bar.
 */
public class BaseFragment extends Fragment {
	protected Context context;
	protected FragmentManager fragmentManager;
	protected PrefsHelper prefs;
	/** JSON replies kept by key, so a screen can show the last data before a new reply. */
	protected PrefsHelper cache;
	protected View rootView;
	protected ImageView backImageView;
	protected TextView titleTextView;
	protected Button joinButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		fragmentManager = getFragmentManager();
		prefs = new PrefsHelper(context);
		cache = new PrefsHelper(context, "cache");
	}

	/** True once the fragment has left its activity, so a late reply must not touch the views. */
	protected boolean isFinishing(int statusCode) {
		return getActivity() == null || !isAdded();
	}

	/** Shows the server's message for a reply; a detached fragment shows nothing. */
	public void showResult(int resultCode, String msg) {
		if (isAdded() && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** The host passes its key events here first; true means the fragment handled the key. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/** Called when the fragment is shown again, so it can reload what may have changed. */
	public void refreshOnShow() {
	}
}
