package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** Job 67 (news detail): circlenew/detail loads the news page into the screen's web view. */
public class NewsDetailFragmentTest extends ServerTestBase {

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
	public void theNewsPageIsShown() throws Exception {
		JsonObject n = new JsonObject();
		n.addProperty("id", 3);
		n.addProperty("content_url", "http://127.0.0.1/news/3.html");
		Store.list("circleNews").add(n);
		WebView web = open("3");
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://127.0.0.1/news/3.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void anUnknownNewsShowsTheErrorPage() throws Exception {
		WebView web = open("99");
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("file:///android_asset/weberror.html", shadowOf(web).getLastLoadedUrl());
	}
}
