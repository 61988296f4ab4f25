/*
 * Tests the city picker. The city list comes from the server and shows a header of hot cities
 * followed by the cities sorted by pinyin. Picking a city by row or by search must finish the
 * screen with RESULT_OK and return the city in the "city" extra. It must also store the city as
 * the app's selected city and broadcast the LocationChangedReceiver action last; assertPicked
 * bundles these checks. With the server stopped, the net_error toast must appear.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.City;
import com.lc.flowlayout.FlowLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.QwbServer;

/** Pick my city from the server's list (ac=area_control) or by searching it. */
public class SelectCityActivity2Test extends ServerTestBase {

	private static void assertPicked(Activity activity, String city) {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(city, shadowOf(activity).getResultIntent().getStringExtra("city"));
		assertEquals(city, QwbApp.getInstance().getSelectedCity());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, so earlier broadcasts sent during setup do not
		// affect the result.
		assertEquals("com.lormenia.qwb.receiver.LocationChangedReceiver", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void citiesComeSortedByPinyinWithHotTagsAndAPickIsReturned() throws Exception {
		SelectCityActivity2 activity = Robolectric.buildActivity(SelectCityActivity2.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.city_list);
		// A count of 4 is the header row plus three cities.
		waitFor(() -> list.getCount() == 4);
		// position 0 is the header with the hot cities
		assertEquals("开封市", ((City) list.getItemAtPosition(1)).city);
		assertEquals("洛阳市", ((City) list.getItemAtPosition(2)).city);
		assertEquals("郑州市", ((City) list.getItemAtPosition(3)).city);
		// The two children of fl_2 are the hot-city tags.
		assertEquals(2, ((FlowLayout) activity.findViewById(R.id.fl_2)).getChildCount());

		// Position 2 is the second city after the header, 洛阳市.
		shadowOf(list).performItemClick(2);
		assertPicked(activity, "洛阳市");
	}

	@Test
	public void typingPinyinFindsTheCity() throws Exception {
		SelectCityActivity2 activity = Robolectric.buildActivity(SelectCityActivity2.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.city_list);
		waitFor(() -> list.getCount() == 4);
		activity.findViewById(R.id.rl_keyword).performClick();
		// The search view appears through the fragment manager after the click, so pending
		// transactions must run before et_keyword can be found.
		activity.getSupportFragmentManager().executePendingTransactions();

		((EditText) activity.findViewById(R.id.et_keyword)).setText("zheng");
		ListView results = (ListView) activity.findViewById(R.id.listview);
		assertEquals(1, results.getCount());
		assertEquals("郑州市", ((City) results.getItemAtPosition(0)).city);
		shadowOf(results).performItemClick(0);
		assertPicked(activity, "郑州市");
	}

	@Test
	public void withoutTheServerTheNetworkErrorShows() throws Exception {
		// The server is stopped before launch, so the city request fails and the net_error toast
		// must be shown.
		QwbServer.stop();
		SelectCityActivity2 activity = Robolectric.buildActivity(SelectCityActivity2.class).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}
}
