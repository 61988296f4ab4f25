/*
 * Keeps link navigation inside the WebView and ties the progress bar's visibility to page start
 * and finish; tel: links go to the system as ACTION_VIEW intents instead. Load errors replace the
 * page with a bundled error page, and SSL errors cancel the load.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class ProgressWebViewClient extends WebViewClient {

	private ProgressBar	progressBar;
	private Context		context;

	public ProgressWebViewClient(Context context, ProgressBar progressBar)
	{
		this.context = context;
		this.progressBar = progressBar;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		// If automatic image loading was off, it is switched on when a page finishes and stays on
		// for later loads.
		if (!view.getSettings().getLoadsImagesAutomatically()) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);

		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Loading the asset page starts a new load, so onPageStarted shows the progress bar again.
		view.loadUrl("file:///android_asset/weberror.html");

	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		super.onReceivedSslError(view, handler, error);
		// Cancelling stops loading a page whose certificate check failed.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.startsWith("tel:")) {
			Logger.logError("url--------:" + url);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		// Returning true marks the URL as handled here; every non-tel URL is then loaded again in
		// this same view.
		return true;
	}
}
