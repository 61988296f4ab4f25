/*
 * Callback interface with one method that receives the WebView asking to share and its four share
 * fields.
 */
package com.lormenia.qwb.activity;

import android.webkit.WebView;

/**
 * Told when a web page asks to share: its link, thumbnail address, title and subtitle.
 */
public interface ShareListener {

	void onShare(WebView v, String link, String thumb, String title, String subTitle);
}
