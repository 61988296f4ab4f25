/*
 * Opens the map screen with a city and an address in its intent, waits for the bar list to load,
 * and checks that both the marker data in headPhoto and the info view name the bar at that
 * address.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The net bars of a city on the map (nearbyList); the bar at the given address is shown. */
public class BaiduMapActivityTest extends ServerTestBase {

	@Test
	public void theBarAtTheAddressIsShownOnTheMap() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class);
		intent.putExtra("location", "花园路1号");
		intent.putExtra("city", "郑州市");
		BaiduMapActivity activity = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
		// netBarList stays null until the reply has been handled, so a non-null list means loading
		// is done.
		waitFor(() -> activity.netBarList != null);
		assertEquals(2, activity.netBarList.size());
		assertEquals("极速网咖", activity.headPhoto.name);
		assertEquals("极速网咖", ((TextView) activity.infoView.findViewById(R.id.tv_netbar_name)).getText().toString());
	}
}
