// Stand-in for the Baidu navigation SDK's route plan observer, which would offer offline-map downloads.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;

public class RoutePlanObserver {

	public interface IJumpToDownloadListener {
	}

	final Activity activity;
	final IJumpToDownloadListener jumpToDownloadListener;

	public RoutePlanObserver(Activity activity, IJumpToDownloadListener jumpToDownloadListener) {
		this.activity = activity;
		this.jumpToDownloadListener = jumpToDownloadListener;
	}
}
