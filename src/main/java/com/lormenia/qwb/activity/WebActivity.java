/*
 * Shows a web page in a WebView for the URL passed under offical_action_url. The back arrow steps
 * back through page history, and a Close text finishes the activity at once. onCreate builds the
 * action bar, reads the extras (which also fetches the WebController), then wires the WebView and
 * loads the URL, and that order must hold. The activity also serves the page's file pickers:
 * openImageChooser prepares a temporary image path and starts a system chooser, and
 * onActivityResult compresses the picked image and passes its Uri to the stored callback that
 * matches the request code. Opening a page also clears a stored action id from preferences.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Inform;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ProgressWebViewClient;
import com.lormenia.qwb.utils.StorageUtils;
import com.lormenia.qwb.utils.WebController;
import com.lormenia.qwb.widget.ToastUtils;

import java.io.File;

public class WebActivity extends BaseSlidingFinishActivity implements View.OnClickListener {

	private static final String TAG = WebActivity.class.getSimpleName();
	private WebView webView;
	private String url;
	private int actionId;
	private WebController webHelper;
	/**
	 * Request codes that pick which stored callback is answered: 1 for the single-Uri callback, 2
	 * for the Uri-array callback.
	 */
	private final int requestCodeFile = 1;
	private final int requestCodeFiles = 2;
	ValueCallback<Uri> filePathCallback;
	ValueCallback<Uri[]> filePathCallbacks;
	ProgressBar progressBar;
	String title = "";
	/**
	 * Target file for the compressed image; openImageChooser sets it and getImageUriFromResult
	 * swaps its extension.
	 */
	String imagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initActionBar();
		readIntentExtras();
		setupWebView();
		clearBattleAction();
	}

	// Removes the stored id of this action and decrements the stored action count
	private void clearBattleAction() {
		// Runs only with a network available. The -1 default marks a missing key, so an action id
		// that was never stored leaves the count unchanged.
		if (NetworkUtils.isNetworkAvailable(this)) {
			int save = preferences.getInt("id" + actionId, -1);
			if (save != -1) {
				preferences.remove("id" + actionId);
				int allActionId = preferences.getInt("allActionID_count", -1);
				// Example: with actionId 5, stored key id5 and count 5, id5 is removed and the
				// count becomes 4.
				if (allActionId != -1) {
					allActionId -= 1;
					preferences.putInt("allActionID_count", allActionId);
				}
			}

		}
	}

	private void setupWebView() {
		progressBar = (ProgressBar) findViewById(R.id.base_loading_progressbar);
		webView = (WebView) findViewById(R.id.web_view);
		ViewStub vs = (ViewStub) findViewById(R.id.vs_right_text);
		View inflater = vs.inflate();
		TextView tv_right = (TextView) inflater.findViewById(R.id.action_bar_tv_right);
		tv_right.setText(R.string.close);
		tv_right.setOnClickListener(this);
		// webHelper must already have been set by readIntentExtras; the view is handed to it
		// before its settings are initialised.
		webHelper.setWebView(webView);
		try {
			webHelper.initSettings();
			webView.setWebChromeClient(new WebActivityChromeClient(this));
			webView.setWebViewClient(new ProgressWebViewClient(this, progressBar));
			// Only http or https URLs load; anything else, null included, shows the default page
			// and a toast asking the user to check the address.
			if (URLUtil.isNetworkUrl(url)) {
				webHelper.loadUrl(url);
			} else {
				webHelper.showDefaultPage();
				ToastUtils.show(context, "请确认网址输入正确。", 2000);
			}

		} catch (Exception e) {
			// Any setup exception is only printed, and setup stops at the step that failed.
			e.printStackTrace();
		}
	}

	/**
	 * Opens the page at url. The id, when given, is read back as a number (0 if it is not one);
	 * the inform, when given, travels under "inform".
	 */
	public static void start(Context context, WebFlag flag, String url, String id, Inform inform) {
		Intent intent = new Intent(context, WebActivity.class);
		// The key spelling offical_action_url must match readIntentExtras.
		intent.putExtra("offical_action_url", url);
		intent.putExtra("flag", flag);
		if (id != null) {
			intent.putExtra("id", NumberUtils.parseIntSafe(id));
		}
		if (inform != null) {
			intent.putExtra("inform", inform);
		}
		context.startActivity(intent);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		url = intent.getStringExtra("offical_action_url");
		// An id of 0 is used when none was passed, and clearBattleAction then looks up id0.
		actionId = intent.getIntExtra("id", 0);
		if (intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
		}
		webHelper = com.lormenia.qwb.utils.WebController.getInstance();
	}

	@Override
	protected void initActionBar() {
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.action_bar_title);
	}

	final void openImageChooser(int requestCode) {
		// The temp directory is created if missing, and any old compress.png is deleted, so the
		// next compression starts without an existing file.
		imagePath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
		File tempFile = new File(imagePath);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		imagePath = imagePath + File.separator + "compress.png";
		File file = new File(imagePath);
		if (file.exists()) {
			file.delete();
		}

		Intent i = new Intent();
		i.setType("image/*");
		i.setAction(Intent.ACTION_GET_CONTENT);

		// The request code decides which callback onActivityResult answers.
		startActivityForResult(Intent.createChooser(i, null), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With neither callback pending, there is nothing to answer.
		if ((filePathCallback == null && filePathCallbacks == null))
			return;
		Uri result;
		switch (requestCode) {
			case requestCodeFiles:
				result = getImageUriFromResult(data);
				if (filePathCallbacks != null) {
					// A cancelled pick (null data) sends null. The field is then cleared so each
					// callback is answered at most once.
					filePathCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
					filePathCallbacks = null;
				}
				break;
			case requestCodeFile:
				result = getImageUriFromResult(data);
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(result);
					filePathCallback = null;
				}
				break;
		}

	}

	private Uri getImageUriFromResult(Intent data) {
		if (data != null) {
			String path = ImageUtils2.getRealPathFromUri(WebActivity.this, data.getData());
			// The picked file's extension replaces that of imagePath; for /x/photo.jpg and
			// .../temp/compress.png the target becomes .../temp/compress.jpg.
			String[] split = path.split("\\.");
			String endName = null;
			if (split != null) {
				endName = split[split.length - 1];
			}
			if (endName != null) {
				imagePath = imagePath.split("\\.")[0] + "." + endName;
			}

			Logger.logError("path===" + path + ",compress=" + imagePath + ",endName=" + endName);
			// The page receives the compressed copy, not the original file.
			File file = StorageUtils.compressImage(path, imagePath);
			return Uri.fromFile(file);
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: it steps back in WebView history when possible and otherwise
		// finishes; every other key returns false.
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			processed = true;
		}
		return processed;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls destroy on the WebController obtained in readIntentExtras.
		webHelper.destroy();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		// The back arrow follows web history through onBackPressed; the Close text finishes
		// directly.
		switch (view.getId()) {
			case R.id.action_bar_back:
				KeyboardUtils.hideKeyboard(backButton, context);
				onBackPressed();
				break;
			case R.id.action_bar_tv_right:
				finish();
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this, TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this, TAG);
	}

}
