/*
 * A process-wide singleton that holds one WebView reference and applies settings, clients, the
 * JavaScript bridge and page loads to it. A screen must call setWebView before any other method,
 * because each one uses the field directly. destroy clears the field, after which only setWebView
 * and destroy work until a new view is set.
 */
package com.lormenia.qwb.utils;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormenia.qwb.callback.web.WebViewCallback;

/**
 * The web view of the screen on top: settings, clients, loading and release. One screen uses it at
 * a time; each sets its own web view first.
 */
public class WebController {

	/** Shown for an address that cannot be loaded (as ProgressWebViewClient does on errors). */
	private static final String		ERROR_PAGE	= "file:///android_asset/weberror.html";

	private static WebController	instance;

	private WebView					webView;

	public static synchronized WebController getInstance()
	{
		if (instance == null)
			instance = new WebController();
		return instance;
	}

	public void setWebView(WebView webView)
	{
		this.webView = webView;
	}

	/** JavaScript and DOM storage on, pages fitted to the view's width. */
	@SuppressLint("SetJavaScriptEnabled")
	public void initSettings()
	{
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("UTF-8");
	}

	public void setClients(WebViewClient webViewClient, WebChromeClient chromeClient)
	{
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
	}

	public void loadUrl(String url)
	{
		webView.loadUrl(url);
	}

	/** Loads url with the id of the item it is about as its "id" parameter. */
	public void loadUrl(String url, String id)
	{
		// Appends id as a query parameter encoded by Uri.Builder: page.html with id 7 becomes
		// page.html?id=7, and any existing query parameters are kept.
		webView.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("id", id).build().toString());
	}

	/** The page reaches the callback as its "qwb" object. */
	@SuppressLint("JavascriptInterface")
	public void setCallback(WebViewCallback callback)
	{
		// The bridge is attached to the current web view only, so a view set later needs
		// setCallback again. The page sees it after its next load.
		webView.addJavascriptInterface(callback, "qwb");
	}

	public void showDefaultPage()
	{
		webView.loadUrl(ERROR_PAGE);
	}

	/** Stops and frees the web view; the screen sets a new one before the next use. */
	public void destroy()
	{
		if (webView != null) {
			// Loading is stopped before destroy, and the field is cleared so a second destroy does
			// nothing.
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
	}

}
