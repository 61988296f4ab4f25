/*
 * Covers two news screens. The first test opens NewsActivity in news mode and expects three list
 * rows and two header circles. Tapping the second circle must make its id the newsId and leave one
 * topic. Tapping that topic must start an intent that carries CircleTopicDetailFragment's tag and
 * the topic id. The second test raises one topic's readnum to 300. HotNewsFragment must then list
 * that topic first, with the count shown after its time in the row's second text.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.NewsActivity;
import com.lormenia.qwb.model.HotNews;
import com.lormenia.qwb.model.News;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** The news list (circlenew/home) with its circle header, and the hot news (circlenew/hottopics). */
public class NewsFragmentTest extends ServerTestBase {

	@Test
	public void tappingAHeaderCircleListsItsTopics() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class);
		// The flag extra holds a NewsFragment.ListType value and is stored as a Serializable enum.
		intent.putExtra("flag", NewsFragment.ListType.news);
		FragmentActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		NewsFragment fragment = (NewsFragment) activity.getSupportFragmentManager().findFragmentByTag(NewsFragment.TAG);
		waitFor(() -> fragment.adapter.getCount() == 3);
		assertEquals(3, fragment.adapter.getCount());
		assertEquals(2, fragment.circles.size());

		// The circle is found by view id 1 inside ll_container, and the test relies on that id
		// belonging to the second circle.
		View secondCircle = fragment.getView().findViewById(R.id.ll_container).findViewById(1);
		secondCircle.performClick();
		// The tap reloads the list for that circle, and the count falling from 3 to 1 shows that
		// the new load has been applied.
		waitFor(() -> fragment.adapter.getCount() == 1);
		assertEquals("2", fragment.newsId);
		assertEquals("新英雄上手体验", ((News.DataBean.TopicsBean) fragment.adapter.getItem(0)).topic_name);

		// list position 1 is the first topic (the header comes first): its topic page opens
		fragment.a(fragment.listView, null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CircleTopicDetailFragment.TAG, next.getStringExtra("fragmentTag"));
		assertEquals("3", next.getBundleExtra("fragmentBundle").getString("id"));
	}

	@Test
	public void hotNewsListsTheMostReadFirst() throws Exception {
		// Topic "1" gets the highest read count, so an ordering by reads must put it at position
		// 0.
		JsonObject read = Store.find("circleTopics", "id", "1");
		read.addProperty("readnum", "300");
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HotNewsFragment fragment = new HotNewsFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		waitFor(() -> fragment.adapter.getCount() == 3);
		assertEquals(3, fragment.adapter.getCount());
		assertEquals("1", ((HotNews.DataBean) fragment.adapter.getItem(0)).id);
		// getView with a null convertView and a null parent inflates a new row, so its text can be
		// read without a ListView.
		View row = fragment.adapter.getView(0, null, null);
		// The expected text is the topic's time, two spaces, then the read count of 300 set above.
		assertEquals("2026-12-01 20:00  300", ((android.widget.TextView) row.findViewById(android.R.id.text2)).getText().toString());
	}
}
