// Stand-in for ShareSDK's OnekeyShare: there are no share platforms here, so show() reports a cancelled share (and keeps its link for tests).
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

	/** Action code of a share. */
	private static final int ACTION_SHARE = 9;

	private PlatformActionListener callback;

	private String title, text, url, imageUrl;

	/** For tests only: the link of the last share shown. */
	public static String lastUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		lastUrl = url;
		if (callback != null) {
			callback.onCancel(null, ACTION_SHARE);
		}
	}
}
