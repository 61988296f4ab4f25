/*
 * Web chrome client for the adopt page. It copies load progress into the progress bar's secondary
 * progress, sets the title text, and passes file-chooser requests to the fragment. The multi-URI
 * callback is stored in filePathsCallback with chooser mode 2. The single-URI overloads store it
 * in filePathCallback with mode 1.
 */
package com.lormenia.qwb.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NetBarAdoptChromeClient extends WebChromeClient {

    private final NetBarAdoptFragment fragment;

    NetBarAdoptChromeClient(NetBarAdoptFragment fragment) {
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
        // A non-empty fileName takes precedence over the page title.
        fragment.titleTextView.setText(!TextUtils.isEmpty(fragment.fileName) ? fragment.fileName : title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        fragment.filePathsCallback = filePathCallback;
        fragment.openFileChooser(2);
        // Returning true tells the WebView that the fragment will deliver the result through the
        // stored callback.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        // A new single-file request is ignored while an earlier filePathCallback is still set.
        if (fragment.filePathCallback == null) {
            fragment.filePathCallback = uploadMsg;
            fragment.openFileChooser(1);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }
}
