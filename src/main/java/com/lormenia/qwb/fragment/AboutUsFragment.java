/*
 * Builds the About page from the layout: the back button goes through BackClickListener, the
 * version name comes from the package manager, the service number is tappable and there is a share
 * button. The share library reports each outcome through the PlatformActionListener methods here.
 * Those outcomes become handler messages instead of calls into the UI. A cancelled share produces
 * no message at all.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lormenia.qwb.R;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.HashMap;

/**
 * About the app: its version, the customer service number (tap to dial) and sharing the app. The
 * share result comes back on the main thread through AboutUsHandler.
 */
public class AboutUsFragment extends BaseFragment implements View.OnClickListener, PlatformActionListener {

	public static final String TAG = AboutUsFragment.class.getName();

	private AboutUsHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
		// The handler is built with this fragment, so share results posted to it can call back
		// into onShareSuccess.
		handler = new AboutUsHandler(getActivity(), this);
		rootView.findViewById(R.id.action_bar_back).setOnClickListener(new BackClickListener(this));
		((TextView) rootView.findViewById(R.id.action_bar_title)).setText(R.string.label_tv_about_us);
		// getPackageInfo can throw when the package is not found; the version field then keeps
		// whatever text the layout gave it.
		try {
			((TextView) rootView.findViewById(R.id.tv_version)).setText(
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			// no version to show
		}
		rootView.findViewById(R.id.tv_service_tel).setOnClickListener(this);
		rootView.findViewById(R.id.btn_share).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only the number and the share button are given this listener, so every other click here
		// comes from the share button.
		if (v.getId() == R.id.tv_service_tel) {
			// ACTION_DIAL opens the dialer with the number filled in and leaves the call to the
			// user.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.about_us_customer_service_tel))));
		} else {
			OnekeyShare share = new OnekeyShare();
			share.setTitle(getString(R.string.app_name));
			share.setUrl(AppConstants.SHARE_URL);
			// This fragment is the share callback, so the onComplete, onError and onCancel methods
			// below receive the outcome.
			share.setCallback(this);
			share.show(context);
		}
	}

	final void onShareSuccess() {
		ToastUtils.show(context, getString(R.string.share_success), 2000);
	}

	/**
	 * arg1 carries the outcome: 1 from onComplete and 2 from onError; the message goes to the
	 * AboutUsHandler made in onCreateView.
	 */
	private void sendShareResult(int result) {
		Message msg = handler.obtainMessage();
		msg.arg1 = result;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		sendShareResult(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		sendShareResult(2);
	}

	/**
	 * A cancel sends no message, so no toast follows it.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}
}
