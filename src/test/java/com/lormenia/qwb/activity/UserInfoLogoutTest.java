/*
 * Logs user 1 in, opens the profile screen, taps log-out and then the confirm item in the popup
 * that the first tap shows, and checks that the server session, the app's cached token and the
 * next screen all reflect the logout.
 */
package com.lormenia.qwb.activity;

import static com.lormenia.qwb.activity.AccountScreensTest.loggedIn;
import static com.lormenia.qwb.activity.LoginAndRegisterActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** Log out from the profile screen. */
public class UserInfoLogoutTest extends ServerTestBase {

	@Test
	public void logOutFromMyProfile() throws Exception {
		loggedIn(1);
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		tap(activity.getWindow().getDecorView(), R.id.btn_login_out);
		// The confirm button lives in the latest popup window, so it can only be found after the
		// first tap has shown that popup.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_login_out_confrim);
		// The logout completes after the tap returns; the activity finishing marks that point, so
		// the checks below wait for it.
		waitFor(activity::isFinishing);

		assertNull(Store.sessions.get("token-1"));
		assertTrue(TextUtils.isEmpty(QwbApp.getInstance().getUserInfo().token));
		assertEquals(LoginAndRegisterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
