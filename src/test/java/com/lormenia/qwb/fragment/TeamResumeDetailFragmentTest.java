/*
 * Opens TeamResumeDetailFragment in preview_resume mode for uid 1, with an empty second argument.
 * When a session exists and a cv is stored on user 1, the page must finish with resultCode 100 and
 * show the name, the sex, the phone and the introduction. Without a session it must finish with
 * resultCode 1, show the toast 请先登录, and leave the name text as it was.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Preview my gaming resume as the server keeps it. */
public class TeamResumeDetailFragmentTest extends ServerTestBase {

	/**
	 * The user info is always set, even when logged out, so only the Store session decides whether
	 * token-1 is recognised.
	 */
	private TeamResumeDetailFragment preview(boolean loggedIn) {
		if (loggedIn) {
			Store.sessions.put("token-1", 1);
		}
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TeamResumeDetailFragment page = (TeamResumeDetailFragment) TeamResumeDetailFragment
				.newInstance(TeamResumeDetailFragment.ResumeMode.preview_resume, "");
		// commitNow creates the view at once, so the test can read nameText before the request
		// answers.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return page;
	}

	@Test
	public void previewMyResume() throws Exception {
		JsonObject cv = new JsonObject();
		cv.addProperty("username", "张三");
		cv.addProperty("sex", "0");
		cv.addProperty("tel", "13800000001");
		cv.addProperty("email", "z@example.com");
		cv.addProperty("abstracts", "打野位");
		// The cv is attached to user 1's stored record before the page loads, so the first request
		// returns it.
		Store.find("users", "uid", 1).add("cv", cv);
		TeamResumeDetailFragment page = preview(true);
		waitFor(() -> page.resultCode == 100);

		assertEquals("张三", page.nameText.getText().toString());
		// The sex "0" is shown as 男, and no age is stored, so the combined field holds that one
		// character.
		assertEquals("男", page.sexAgeText.getText().toString());
		assertEquals("13800000001", page.phoneText.getText().toString());
		assertEquals("打野位", page.introduceText.getText().toString());
	}

	@Test
	public void withoutALoginNoResumeIsShown() throws Exception {
		TeamResumeDetailFragment page = preview(false);
		// The text is captured before the load ends so the test can show that the failed request
		// left it unchanged.
		String before = page.nameText.getText().toString();
		waitFor(() -> page.resultCode == 1);

		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(before, page.nameText.getText().toString());
	}
}
