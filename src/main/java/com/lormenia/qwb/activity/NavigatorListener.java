/*
 * Implements IBNavigatorListener for BNavigatorActivity, adding no methods of its own and keeping
 * only a reference to the activity.
 */
package com.lormenia.qwb.activity;

import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

/**
 * Navigator events of BNavigatorActivity. The navigation stand-in sends none (Back leaves the
 * screen through BNavigator itself), so there is nothing to handle here.
 */
class NavigatorListener implements IBNavigatorListener {

	final BNavigatorActivity activity;

	NavigatorListener(BNavigatorActivity activity) {
		this.activity = activity;
	}
}
