/*
 * Implements RoutePlanObserver.IJumpToDownloadListener for BNavigatorActivity, declaring no
 * methods of its own and holding only the activity reference.
 */
package com.lormenia.qwb.activity;

import com.baidu.navisdk.ui.widget.RoutePlanObserver;

/**
 * Offers of offline-map downloads to BNavigatorActivity. The stand-in route planner plans no
 * routes and makes no offers.
 */
class JumpToDownloadListener implements RoutePlanObserver.IJumpToDownloadListener {

	final BNavigatorActivity activity;

	JumpToDownloadListener(BNavigatorActivity activity) {
		this.activity = activity;
	}
}
