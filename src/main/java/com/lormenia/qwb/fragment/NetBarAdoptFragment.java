/*
 * Hosts a WebView page named by the host activity's intent and lets that page pick an image, which
 * is compressed before being handed back. initArguments reads the URL and id in onCreate,
 * onCreateView builds the view once and loads the page through the WebController instance, and
 * both the back key and the back button step through web history before closing the activity.
 * openFileChooser prepares a temp path and starts a chooser; onActivityResult matches the request
 * code to the pending file callback, resolves the file with resolveChosenFile and clears that
 * callback.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.web.WebViewCallback;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ProgressWebViewClient;
import com.lormenia.qwb.utils.StorageUtils;
import com.lormenia.qwb.utils.WebController;

import java.io.File;

public class NetBarAdoptFragment extends BaseBackFragment implements View.OnClickListener {
    private String url;
    private int netbarId;
    private WebView webView;
    ProgressBar progressBar;
    private WebViewCallback webCallback;
    public static final String pageTag = NetBarAdoptFragment.class.getSimpleName();
    private WebController webController;
    /**
     * Pending single-file answer; cleared after one delivery in onActivityResult.
     */
    ValueCallback<Uri> filePathCallback;
    /**
     * Pending multi-file answer; it receives an array of at most one Uri.
     */
    ValueCallback<Uri[]> filePathsCallback;
    private final int fileChooserRequestCode = 1;
    /**
     * Request code 2, distinct from 1, so onActivityResult can tell which callback form to answer.
     */
    private final int fileChooserArrayRequestCode = 1 << 1;
    String fileName = "";
    /**
     * Target of the compressed copy; openFileChooser sets it and resolveChosenFile rewrites its
     * extension, so the chooser must be opened before a result is resolved.
     */
    String compressPath = "";

    private Uri resolveChosenFile(Intent data) {
        Uri uri = null;
        if (data != null) {
            String path = ImageUtils2.getRealPathFromUri(context,data.getData());
            // The extension is the last dot-separated part, e.g. "jpg" for "/sdcard/DCIM/a.jpg".
            String[] types = path.split("\\.");
            String endName = null;
            if(types != null){
                endName = types[types.length-1];
            }

            if (endName != null) {
                String[] compress = compressPath.split("\\.");
                // The target keeps its name but takes that extension; with no other dot in the
                // path, ".../QWB/temp/compress.png" becomes ".../QWB/temp/compress.jpg".
                compressPath = compress[0]+"."+endName;
            }
            Logger.logError("path===" + path + ",compress=" + compressPath+",endName="+endName);
            // The page receives a file Uri for the file compressImage returns, not for the picked
            // original.
            uri = Uri.fromFile(StorageUtils.compressImage(path,compressPath));
        }
        // Null when no data came back, e.g. a cancelled chooser.
        return uri;
    }

    public NetBarAdoptFragment() {
    }

    public static NetBarAdoptFragment newInstance() {
        return new NetBarAdoptFragment();
    }


    private void initArguments() {
        final Intent intent = activity.getIntent();
        url = intent.getStringExtra("offical_action_url");
        netbarId = intent.getIntExtra("id", 0);
        webCallback = new WebViewCallback(activity);
        webController = WebController.getInstance();
    }

    void openFileChooser(int requestCode) {
        // The temp folder is created under external storage on first use.
        compressPath = Environment.getExternalStorageDirectory()
                .getPath()
                + "/QWB"
                + "/temp";
        File file = new File(compressPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        compressPath = compressPath +File.separator+ "compress.png";
        File compressFile = new File(compressPath);
        // A compress file left from an earlier pick is deleted before the new pick.
        if (compressFile.exists()) {
            compressFile.delete();
        }

        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);

        // Started from the fragment, so the result reaches this fragment's onActivityResult with
        // the same request code.
        startActivityForResult(Intent.createChooser(i, null),
                requestCode);
    }

    private void initWebView() throws Exception {
        webController.setWebView(webView);
        webController.initSettings();
        webView.setWebViewClient(new ProgressWebViewClient(context, progressBar));
        webView.setWebChromeClient(new NetBarAdoptChromeClient(this));
        // Only http or https URLs are loaded, with the netbar id passed as a string; anything
        // else, including null, shows the default page.
        if (URLUtil.isNetworkUrl(url)) {
            webController.setCallback(webCallback);
            webController.loadUrl(url, netbarId + "");
        } else {
            webController.showDefaultPage();
        }
    }

    private void goBackOrFinish() {
        // Steps back through web history first and closes the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            // Back is always consumed; other keys are reported as not handled.
            return true;
        }

        return false;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are ignored when no file callback is pending.
        if (filePathCallback != null || filePathsCallback != null) {
            switch (requestCode) {
                case fileChooserRequestCode:
                    final Uri uri = resolveChosenFile(data);
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(uri);
                        filePathCallback = null;
                    }
                    break;

                case fileChooserArrayRequestCode:
                    final Uri uriArray = resolveChosenFile(data);
                    if (filePathsCallback != null) {
                        // A null result is passed as null rather than an empty array.
                        filePathsCallback.onReceiveValue(uriArray == null ? null : new Uri[]{uriArray});
                        filePathsCallback = null;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                // Hides the keyboard before navigating back.
                KeyboardUtils.hideKeyboard(backImageView,context);
                goBackOrFinish();
                break;
            case R.id.action_bar_tv_right:
                // The close text ends the activity directly, skipping web history.
                activity.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from the host activity's intent, not from fragment arguments.
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; a ViewStub can be inflated just once, so the close text is added only
        // on this path.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_web, container, false);
            initActionBar();
            backImageView.setOnClickListener(this);
            progressBar = (ProgressBar) rootView.findViewById(R.id.base_loading_progressbar);
            webView = (WebView) rootView.findViewById(R.id.web_view);
            try {
                initWebView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.vs_right_text);
            TextView moreTxt = (TextView) stub.inflate().findViewById(R.id.action_bar_tv_right);
            moreTxt.setText(R.string.close);
            moreTxt.setOnClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebController obtained through getInstance when the fragment is destroyed.
        webController.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, pageTag);
    }
}
