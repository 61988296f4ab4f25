/*
 * Hosts NewsDetailFragment with an id argument and checks the URL its web view loaded last. A
 * seeded id loads files/news<id>.html from the server's base URL. An id with no news loads the
 * bundled weberror.html asset.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.QwbServer;

/** Circlenew/detail loads the news page into the screen's web view. */
public class NewsDetailFragmentTest extends ServerTestBase {

	/**
	 * Builds a new host activity on every call and adds the fragment with commitNow, so the web
	 * view exists before it is returned.
	 */
	private static WebView open(String id) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NewsDetailFragment fragment = new NewsDetailFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		fragment.setArguments(args);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return (WebView) fragment.getView().findViewById(R.id.web_view);
	}

	@Test
	public void aSeededNewsPageIsShown() throws Exception {
		WebView web = open("2");
		// The URL is loaded only after the detail request answers, so it is null until then.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(QwbServer.baseUrl() + "/files/news2.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void anUnknownNewsShowsTheErrorPage() throws Exception {
		// No news is seeded under id "99", and that is what sends the page to the error asset.
		WebView web = open("99");
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("file:///android_asset/weberror.html", shadowOf(web).getLastLoadedUrl());
	}
}
