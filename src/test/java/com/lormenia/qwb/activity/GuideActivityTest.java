/*
 * Builds the guide and checks it has four pages, then looks for a pager child that carries a click
 * listener. There is none on the first page. On the last page, tapping that child opens the main
 * screen and finishes the guide.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormenia.qwb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Swipe through the first-run guide; a tap on the last page opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void theLastOfFourPagesOpensTheMainScreen() {
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());

		assertNull(tappablePage(pager));

		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page, false);
		}
		assertEquals(3, pager.getCurrentItem());
		tappablePage(pager).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Returns the first pager child that has a click listener, or null; only the pages the pager
	 * currently holds as children are searched.
	 */
	private static View tappablePage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}
}
