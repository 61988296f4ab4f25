// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, not served by any registry): a FragmentActivity with a SlidingMenu,
// b() (getSlidingMenu).
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	public SlidingMenu b() {
		if (slidingMenu == null) {
			// Never attached to the window, unlike the real activity's menu.
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}
}
