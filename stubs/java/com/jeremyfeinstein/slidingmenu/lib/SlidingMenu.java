// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, not served by any registry): a layout whose first child is the
// content and whose second child, when added, is the secondary (right) menu, shown over the content or hidden.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private boolean secondaryShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Shows the secondary menu. */
	public void a() {
		show(true);
	}

	/** Shows the content. */
	public void b() {
		show(false);
	}

	/** Toggles between the content and the secondary menu. */
	public void c() {
		show(!secondaryShowing);
	}

	/** Whether the secondary menu is showing. */
	public boolean e() {
		return secondaryShowing;
	}

	private void show(boolean secondary) {
		secondaryShowing = secondary;
		if (getChildCount() > 1) {
			// Visibility switches at once, while the real SlidingMenu slides the menu in and out
			// with an animation.
			getChildAt(1).setVisibility(secondary ? View.VISIBLE : View.GONE);
		}
	}
}
