/*
 * Links a web page to the activity hosting it: when the page calls close, the activity given at
 * construction is finished.
 */
package com.lormenia.qwb.callback.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * What a page of the app's web screens can ask of the app (as its "qwb" object, see
 * WebController.setCallback): close() closes the screen, e.g. once a form is sent.
 */
public class WebViewCallback {

	/**
	 * The screen that close ends; held for the whole life of this object.
	 */
	private final Activity activity;

	public WebViewCallback(Activity activity) {
		this.activity = activity;
	}

	/** Called by the page on a background thread; finish is safe from any thread. */
	@JavascriptInterface
	public void close() {
		activity.finish();
	}
}
