/*
 * Edits the resume tab of the personal info screen and saves it to the store. savedResume must run
 * first: it seeds a cv on user 1's record and logs that user in. resumeTab then opens
 * PersonalInfoActivity on the resume tab and waits until the stored phone appears. contentEdits
 * holds the text fields in order, with index 0 the name and index 1 the phone.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.PersonalInfoActivity;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Write my gaming resume on the resume tab of my personal info. */
public class UserMyResumeFragmentTest extends ServerTestBase {

	/**
	 * Returns the live store record, so tests can read the cv the server wrote after saving.
	 */
	private JsonObject savedResume() {
		JsonObject cv = new JsonObject();
		cv.addProperty("img", "/img/cv1.png");
		cv.addProperty("username", "张三");
		cv.addProperty("sex", "1");
		cv.addProperty("birth", "1995-05-20");
		cv.addProperty("tel", "13800000001");
		cv.addProperty("email", "z@example.com");
		cv.addProperty("abstracts", "打野位");
		cv.addProperty("postscript", "");
		JsonObject u = Store.find("users", "uid", 1);
		u.add("cv", cv);
		Store.sessions.put("token-1", 1);
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		user.username = "13800000001";
		QwbApp.getInstance().setUserInfo(user);
		return u;
	}

	private UserMyResumeFragment resumeTab() throws Exception {
		Intent intent = new Intent(QwbApp.getInstance(), PersonalInfoActivity.class)
				.putExtra("flag", PersonalInfoActivity.PersonalInfoType.MY_RESUME);
		PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
		PersonalInfoFragment info = (PersonalInfoFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(PersonalInfoFragment.TAG);
		UserMyResumeFragment resume = (UserMyResumeFragment) info.getChildFragmentManager()
				.findFragmentByTag(UserMyResumeFragment.TAG);
		// The phone field at index 1 is filled only once the load request returns. Waiting on it
		// means the whole stored cv is shown.
		waitFor(() -> "13800000001".equals(resume.contentEdits.get(1).getText().toString()));
		return resume;
	}

	@Test
	public void editAndSaveMyResume() throws Exception {
		JsonObject u = savedResume();
		UserMyResumeFragment resume = resumeTab();
		assertEquals("张三", resume.contentEdits.get(0).getText().toString());
		// The stored sex "1" is shown as "女".
		assertEquals("女", resume.sexView.getText().toString());

		((EditText) resume.introductionEdit).setText("中单，钻石段位");
		resume.getView().findViewById(R.id.btn_save).performClick();
		// A successful save finishes the activity, which is the test's signal that the request
		// completed.
		waitFor(() -> resume.getActivity().isFinishing());

		JsonObject cv = u.getAsJsonObject("cv");
		assertEquals("中单，钻石段位", cv.get("abstracts").getAsString());
		// Sex, birth date and image are kept through a save that changed only the introduction.
		assertEquals("1", cv.get("sex").getAsString());
		assertEquals("1995-05-20", cv.get("birth").getAsString());
		// Suffix match, since the returned image URL may carry a prefix before the stored path.
		assertTrue(cv.get("img").getAsString().endsWith("/img/cv1.png"));
	}

	@Test
	public void aResumeWithoutAPhoneIsNotSent() throws Exception {
		JsonObject u = savedResume();
		UserMyResumeFragment resume = resumeTab();
		// Clearing the phone makes the save stop before sending, with a toast instead.
		resume.contentEdits.get(1).setText("");
		resume.getView().findViewById(R.id.btn_save).performClick();

		// There is no wait, because the empty-phone check happens at once on click.
		assertEquals(resume.getString(R.string.phone_null_notice), ShadowToast.getTextOfLatestToast());
		assertFalse(resume.getActivity().isFinishing());
		// The stored phone is unchanged, which shows nothing was sent.
		assertEquals("13800000001", u.getAsJsonObject("cv").get("tel").getAsString());
	}
}
