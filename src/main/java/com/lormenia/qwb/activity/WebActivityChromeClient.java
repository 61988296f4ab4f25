/*
 * WebChromeClient for WebActivity that forwards load progress to the progress bar's secondary
 * progress and sets the title bar text. It also routes page file inputs to the activity's image
 * chooser, storing the page's callback so the picked image can be returned.
 */
package com.lormenia.qwb.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows WebActivity's load progress and title, and answers page file inputs with its image picker.
 */
class WebActivityChromeClient extends WebChromeClient {

	private final WebActivity activity;

	WebActivityChromeClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.progressBar.setSecondaryProgress(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// A "title" extra takes the place of the page title.
		activity.titleText.setText(!TextUtils.isEmpty(activity.title) ? activity.title : title);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// API 21 and later take this path with a Uri array callback, which is kept before
		// openImageChooser gets 2; returning true tells WebView that the chooser will answer.
		activity.filePathCallbacks = filePathCallback;
		activity.openImageChooser(2);
		return true;
	}

	/**
	 * Not an override: older WebViews call this hidden method by name with a single-Uri callback,
	 * which is why request 1 is used.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		activity.filePathCallback = uploadMsg;
		activity.openImageChooser(1);
	}
}
