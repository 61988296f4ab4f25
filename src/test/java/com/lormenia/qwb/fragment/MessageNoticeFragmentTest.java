/*
 * Adds one notice to the Store, hosts MessageNoticeFragment in a bare activity, and checks that
 * the fetched list shows it.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.NoticeList;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** Infoauth/getNoticeListByPc fills the notice list. */
public class MessageNoticeFragmentTest extends ServerTestBase {

	@Test
	public void theNoticesAreListed() throws Exception {
		JsonObject n = new JsonObject();
		n.addProperty("id", "5");
		n.addProperty("title", "维护通知");
		n.addProperty("ctime", "2016-05-01");
		n.addProperty("content", "<p>x</p>");
		Store.list("notices").add(n);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MessageNoticeFragment fragment = new MessageNoticeFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		waitFor(() -> fragment.adapter.getCount() > 0);
		// The added notice is expected as the last row, after any notices already in the Store.
		assertEquals("维护通知", ((NoticeList.DataBean) fragment.adapter.getItem(fragment.adapter.getCount() - 1)).title);
	}
}
