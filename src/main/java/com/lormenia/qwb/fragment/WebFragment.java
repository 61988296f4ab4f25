/*
 * newInstance puts url and title into the arguments, which onCreateView reads; the one-argument
 * form passes an empty title. The view is inflated with JavaScript on and a WebProgressClient that
 * is given this fragment, and progressBar and titleView are package-visible to such helpers.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormenia.qwb.R;

/**
 * A web page with the title bar; the page's own title replaces the given one once it has loaded.
 */
public class WebFragment extends BaseFragment {

	ProgressBar progressBar;
	TextView titleView;

	public static WebFragment newInstance(String url) {
		return newInstance(url, "");
	}

	public static WebFragment newInstance(String url, String title) {
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Unlike pages that keep rootView, this one inflates a new view and reloads the URL on
		// every call.
		rootView = inflater.inflate(R.layout.fragment_web, container, false);
		rootView.findViewById(R.id.action_bar_back).setOnClickListener(new BackClickListener(this));
		titleView = (TextView) rootView.findViewById(R.id.action_bar_title);
		// The arguments must be set, so create the fragment through newInstance; a plain
		// constructor call leaves getArguments() null and this line throws.
		titleView.setText(getArguments().getString("title"));
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		WebView webView = (WebView) rootView.findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.loadUrl(getArguments().getString("url"));
		return rootView;
	}
}
