/*
 * Signs in as uid 2, marks seeded bar 1 as owned by that user, and opens the net bar management
 * screen, whose fragment must list exactly that one bar. The join action must then bring up the
 * claim fragment, and a keyword search there must return a single bar by name. Every change to the
 * static Store is made before the activity is built, so the first load already sees it.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.NetBarManageActivity;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** An owner's net bars, and the search for a bar to claim. */
public class NetBarManageTest extends ServerTestBase {

	@Test
	public void seeMyBarsAndSearchOneToClaim() throws Exception {
		// The session is registered before setup(), because the manage list is requested while the
		// activity is being created.
		Store.sessions.put("token-2", 2);
		UserInfo user = new UserInfo();
		user.uid = 2;
		user.token = "token-2";
		QwbApp.getInstance().setUserInfo(user);
		QwbApp.getInstance().setSelectedCity("洛阳市");
		// Setting owner_uid on bar 1 is what puts it in uid 2's list, and the assertions below
		// expect it to be the only bar there.
		Store.find("bars", "id", 1).addProperty("owner_uid", 2);
		NetBarManageActivity activity = Robolectric.buildActivity(NetBarManageActivity.class).setup().get();
		NetBarManageFragment manage = (NetBarManageFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(NetBarManageFragment.fragmentTag);
		// netBars stays null until the response has been applied, so the test polls instead of
		// reading it right after setup().
		waitFor(() -> manage.netBars != null);
		assertEquals(1, manage.netBars.size());
		assertEquals(1, manage.netBars.get(0).id);

		activity.findViewById(R.id.action_bar_join).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(NetBarClaimFragment.fragmentTag) != null);
		NetBarClaimFragment claim = (NetBarClaimFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(NetBarClaimFragment.fragmentTag);
		EditText search = (EditText) claim.getView().findViewById(R.id.et_search);
		search.setText("老街");
		// onEditorAction is called directly with action id 0 and an Enter key-down event, as if
		// the keyboard's action key had been pressed.
		claim.onEditorAction(search, 0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The search answers asynchronously, so a count of 1 is the sign that the results have
		// reached the adapter.
		waitFor(() -> claim.adapter.getCount() == 1);
		assertEquals("老街网吧", ((NetBar) claim.adapter.getItem(0)).name);
	}
}
