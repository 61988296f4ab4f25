/*
 * Shows page-load progress as the progress bar's secondary progress. When a title view is set, it
 * shows either the page title or a fixed title.
 */
package com.lormenia.qwb.utils;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressWebChromeClient extends WebChromeClient {

	private ProgressBar	progressBar;
	private TextView	titleView;
	private String		fixedTitle;

	public ProgressWebChromeClient(ProgressBar progressBar)
	{
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		super.onProgressChanged(view, newProgress);
		// Only secondary progress moves; the primary value is not touched here.
		progressBar.setSecondaryProgress(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
		if (titleView != null) {
			// A non-empty fixedTitle wins over whatever title the page reports.
			titleView.setText(TextUtils.isEmpty(fixedTitle) ? title : fixedTitle);
		}
	}

}
