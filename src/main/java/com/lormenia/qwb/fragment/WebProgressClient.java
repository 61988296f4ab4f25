/*
 * Feeds a web view's events into the fragment's views: load progress, from 0 to 100, becomes the
 * progress bar's secondary progress, and each received page title becomes the title text.
 */
package com.lormenia.qwb.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {

    final WebFragment fragment;

    WebProgressClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.progressBar.setSecondaryProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        fragment.titleView.setText(title);
    }
}
