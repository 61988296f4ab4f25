/*
 * Checks that the leave-confirm dialog raised by the game info page's back button survives an
 * activity recreation and still works. When it is confirmed on the restored activity, it still
 * pops the page. The page goes on the back stack before back is tapped, so a count of zero
 * afterwards shows the confirm popped it.
 */
package com.lormenia.qwb.fragment;

import static com.lormenia.qwb.activity.AccountScreensTest.loggedIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.ActivityMode;
import com.lormenia.qwb.activity.MyMarsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Filling in a game: leaving asks first. */
public class CompleteGameInfoFragmentTest extends ServerTestBase {

	@Test
	public void theLeaveQuestionOutlivesARotationAndStillLeaves() throws Exception {
		loggedIn(1);
		ActivityController<MyMarsActivity> controller = Robolectric.buildActivity(MyMarsActivity.class,
				new Intent().putExtra("flag", ActivityMode.MY_MARS)).setup();
		FragmentManager fm = controller.get().getSupportFragmentManager();
		CompleteGameInfoFragment page = CompleteGameInfoFragment.newInstance();
		fm.beginTransaction().add(R.id.left_menu_frame, page).addToBackStack(null).commit();
		fm.executePendingTransactions();
		page.getView().findViewById(R.id.action_bar_back).performClick();
		fm.executePendingTransactions();

		// Recreate acts like a rotation, so the dialog has to be looked up again in the new
		// activity's fragment manager.
		controller.recreate();
		FragmentManager restored = controller.get().getSupportFragmentManager();
		((BaseMyDialog) restored.findFragmentByTag("dialog")).onConfirm();
		// Runs the pop queued by onConfirm so the assertions see the settled state.
		restored.executePendingTransactions();

		assertEquals(0, restored.getBackStackEntryCount());
		assertEquals(null, restored.findFragmentByTag("dialog"));
	}
}
