/*
 * JavaScript is enabled and the activity itself is bound as "qwb", so the page's share call
 * crosses into Java. From there it reaches the static callback on the UI thread. The progress bar
 * is driven by both the WebView client and the Chrome client.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ProgressWebChromeClient;
import com.lormenia.qwb.utils.ProgressWebViewClient;

/**
 * The points mall: shows the "url" extra in a WebView under a title bar coloured by the
 * "navColor" and "titleColor" extras. The page shares through share() of its "qwb" object, which
 * goes to callback. Closing returns a result, so the opener reloads the points.
 */
public class CreditMallActivity extends BaseSlidingFinishActivity {

	/** Told when the page asks to share; the opener sets it. */
	public static ShareListener callback;

	/**
	 * Kept as a field because share's runnable and onBackPressed use it after onCreate has
	 * returned.
	 */
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initActionBar();
		Intent intent = getIntent();
		((View) titleText.getParent()).setBackgroundColor(Color.parseColor(intent.getStringExtra("navColor")));
		titleText.setTextColor(Color.parseColor(intent.getStringExtra("titleColor")));
		titleText.setText(R.string.label_btn_credit_mall);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.base_loading_progressbar);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ProgressWebViewClient(this, progressBar));
		webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
		// On API 17 and later, the page can reach only methods annotated @JavascriptInterface; in
		// this class, that is share alone.
		webView.addJavascriptInterface(this, "qwb");
		webView.loadUrl(intent.getStringExtra("url"));
	}

	/** Called by the page (on a background thread); the listener runs on the main thread. */
	@JavascriptInterface
	public void share(final String link, final String thumb, final String title, final String subTitle) {
		// callback is read when the page calls share. When it is null, the share request is
		// dropped silently.
		if (callback != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.onShare(webView, link, thumb, title, subTitle);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView's history first, and only closes the screen when there is nothing
		// left to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		// Every way of closing goes through this override, so the opener always gets RESULT_OK
		// with an empty intent.
		setResult(RESULT_OK, new Intent());
		super.finish();
	}
}
