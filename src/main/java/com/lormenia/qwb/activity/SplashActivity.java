/*
 * Shows the launch screen and decides how long it stays. onCreate first picks the delay in
 * showCachedStartPage: 4000 ms when a cached start-page image of at least 50000 bytes exists,
 * which is then shown in place of the default layout, and 2000 ms otherwise. It then posts
 * SplashJumpRunnable with that delay and asks the server for the start-page config.
 * downloadStartPage and saveAndLoadStartPage are the steps that fetch a download URL, record the
 * image path in preferences and download the image.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.service.FileDownloader;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 启动画面
 */
public class SplashActivity extends BaseActivity {
	
	private static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * Static, so the value outlives this instance; showCachedStartPage sets it on every branch
	 * before onCreate reads it.
	 */
	private static long splashDelay = 2000;
	int lastVersionCode ;
	
	RelativeLayout splashLayout;
	ImageView imageView;
	
	private DisplayImageOptions displayOptions;
	
	private ImageView sloganView;
	
	private void loadStartPageConfig(){
		RequestParams params = new RequestParams();
		params.put("ac", "app_start_page");
		NetworkUtils.post(params, new StartPageConfigHandler(this));
	}
	
	/**
	 * Static bridge that lets code outside this class reach downloadStartPage, which is private.
	 */
	static void access$2600(SplashActivity activity, String fileUrl, String fileName) {
		activity.downloadStartPage(fileUrl, fileName);
	}
	
	private void downloadStartPage(String fileUrl, final String fileName){
		ImageUtils.fetchDownloadUrl(fileUrl, fileName, new StartPageUrlCallback(this, fileName));
	}
	
	/**
	 * An empty saved path, or a cache file that is missing, is not a plain file or is under 50000
	 * bytes, keeps the 2000 ms delay and the default layout.
	 */
	private void showCachedStartPage(){
		String starPage = prefs.getString("app_start_page", "");
		if (TextUtils.isEmpty(starPage)) {
			splashDelay = 2000;
		} else {
			File cacheFile = ClickUtils.getStartPageFile(prefs, context);
			if (cacheFile != null 
					&& cacheFile.exists()
					&& cacheFile.isFile()
					&& cacheFile.length() >= 50000) {
				splashDelay = 4000;
				splashLayout.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				String localFile = "file://" + cacheFile.getAbsolutePath();
				Logger.logDebug("-----------cacheFile--------------" + cacheFile.getAbsolutePath()+ ":--" + prefs.getString("app_start_page", "")+localFile);
				displayOptions = ImageLoaderUtils.getOptions();
				imageLoader.displayImage(localFile, imageView, displayOptions, new StartPageImageListener(this));
			} else {
				splashDelay = 2000;
			}
		}
	}
	
	/**
	 * Saves the path before downloading, so the preference names the file even while the download
	 * is unfinished. The downloader is built once with targetUrl as its only URL; later calls
	 * reuse it, and their targetUrl is not used.
	 */
	final void saveAndLoadStartPage(String targetUrl, String startPagePath){
		prefs.putString("app_start_page", startPagePath);
		Logger.logDebug("---load now--loadStartPager" + startPagePath);
		if (startPageLoader == null) { 
			ArrayList<String> startPageUrls = new ArrayList<String>();
			startPageUrls.clear();
			startPageUrls.add(targetUrl);
			startPageLoader = new FileDownloader(ImageUtils2.getImageCachePath(context), startPageUrls, new StartPageDownloadListener(this));
		}
		startPageLoader.download(startPagePath);
	}
	
	private FileDownloader startPageLoader;
	
	
	/**
	 * 跳转到主页面
	 */
	final void toMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	/**
	 * 跳转到向导页面
	 */
	final void toGuideActivity() {
		startActivity(new Intent(this, GuideActivity.class));
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		//在线更新
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.activity_splash);
		splashLayout = (RelativeLayout) findViewById(R.id.flSplash);
		imageView = (ImageView) findViewById(R.id.iv_image);
		sloganView = (ImageView) findViewById(R.id.iv_slogan);
		
		// Must run after the views are found, since it toggles them, and before postDelayed below,
		// since it sets splashDelay.
		showCachedStartPage();
		
		TCAgent.onEvent(this, "打开app");
		SharedPreferences sp = getSharedPreferences("first_pref", MODE_PRIVATE);
		lastVersionCode = sp.getInt("VERSION_CODE", 0);
		
		getWindow().getDecorView().postDelayed(new SplashJumpRunnable(this), splashDelay);
		
		loadStartPageConfig();
}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, including Back, so the splash cannot be left early by a key press.
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first.
		ChatHelper.startSyncThread();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sloganView.getLayoutParams();
        // For a 1080×1920 screen: width 1080*2/5 = 432, height 432*319/333 = 413 after integer
        // division, and top margin 1920*4/19 = 404 pixels. This is recomputed on each focus
        // change.
        lp.width = ScreenUtils.getDisplayMetrics(this).widthPixels *2/5;
        lp.height = lp.width * 319 /333;
        lp.setMargins(0, ScreenUtils.getDisplayMetrics(this).heightPixels * 4 /19, 0, 0);
        sloganView.setLayoutParams(lp);
    }
}
