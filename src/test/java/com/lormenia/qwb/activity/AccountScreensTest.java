/*
 * End-to-end tests of registration, password reset, phone binding, password change and phone
 * change, driving each screen with the tap and type helpers against the local server. Each test
 * builds its activity and fills its fields. It waits on Store for the verification code the server
 * issued before typing it, then waits for the activity to finish before checking both the server's
 * stored user and the app's UserInfo. loggedIn seeds the server's session map and the app's user
 * in one step, so screens that need a logged-in user can start directly.
 */
package com.lormenia.qwb.activity;

import static com.lormenia.qwb.activity.LoginAndRegisterActivityTest.tap;
import static com.lormenia.qwb.activity.LoginAndRegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.FindPwd1Fragment;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** The account screens after the login page, against the server stand-in. */
public class AccountScreensTest extends ServerTestBase {

	/** Logs a stored user in on the server and in the app, as a login would. */
	public static JsonObject loggedIn(int uid) {
		// The uid must name a user already in Store, since its fields are read below.
		JsonObject u = Store.find("users", "uid", uid);
		// Tokens take the form token-<uid>, so the server maps token-1 to uid 1 and the app sends
		// the same string.
		Store.sessions.put("token-" + uid, uid);
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.token = "token-" + uid;
		user.username = u.get("username").getAsString();
		user.nickname = u.get("nickname").getAsString();
		user.sex = u.get("sex").getAsString();
		QwbApp.getInstance().setUserInfo(user);
		// Returns the server's own object, so a test can later read fields the server writes into
		// it, such as birth.
		return u;
	}

	public static View fragmentView(FragmentActivity activity, String tag) {
		// Throws NullPointerException if no fragment has the tag, which is why callers run pending
		// transactions first after a step replaces the fragment.
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	@Test
	public void aQqUserFinishesRegistrationWithPhoneAndIsLoggedIn() throws Exception {
		// The registration is expected to read the third-party id and platform from these prefs;
		// the new user is later found by that id as openid.
		PrefsHelper prefs = new PrefsHelper(QwbApp.getInstance());
		prefs.putString("userId", "qq-openid-2");
		prefs.putString("platform", "QQ");
		Intent intent = new Intent(QwbApp.getInstance(), RegisterFinishActivity.class)
				.putExtra("flag", "thirdregister").putExtra("nickname", "QQ玩家").putExtra("sex", 0);
		RegisterFinishActivity activity = Robolectric.buildActivity(RegisterFinishActivity.class, intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		type(screen, R.id.et_tel, "13900000008");
		tap(screen, R.id.btn_get_register_code);
		// The code is read from the server's Store instead of an SMS, and waitFor returns once the
		// request has been handled.
		waitFor(() -> Store.codes.containsKey("13900000008"));
		type(screen, R.id.et_verification_code, Store.codes.get("13900000008"));
		type(screen, R.id.et_pwd, "qqpass1");
		tap(screen, R.id.action_bar_join);
		waitFor(activity::isFinishing);

		JsonObject u = Store.find("users", "openid", "qq-openid-2");
		assertEquals("13900000008", u.get("username").getAsString());
		assertEquals("QQ玩家", u.get("nickname").getAsString());
		// The app's user carries the new phone as username and a non-empty token, so it is logged
		// in after registering.
		assertEquals("13900000008", QwbApp.getInstance().getUserInfo().username);
		assertFalse(TextUtils.isEmpty(QwbApp.getInstance().getUserInfo().token));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theQqProfileStepLeadsToThePhoneStep() throws Exception {
		// An 8 x 8 PNG is written where the cacheFilePath pref points, so the screen has an avatar
		// file to read.
		File avatar = new File(QwbApp.getInstance().getCacheDir(), "third_avatar.jpg");
		try (FileOutputStream out = new FileOutputStream(avatar)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PrefsHelper prefs = new PrefsHelper(QwbApp.getInstance());
		prefs.putString("icon_url", "http://127.0.0.1/img/qq.png");
		prefs.putString("cacheFilePath", avatar.getPath());
		prefs.putString("thirdnickname", "QQ玩家");
		prefs.putString("thirdsex", "0");
		ThirdRegisterActivity activity = Robolectric.buildActivity(ThirdRegisterActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		tap(screen, R.id.rl_birthday);
		// The birthday picker opens as a popup window, and its confirm button accepts the date it
		// shows.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.btn_confirm);
		tap(screen, R.id.action_bar_join);

		// No server round trip comes first: the join tap starts RegisterFinishActivity at once.
		// Sex must arrive as the int 0 from the "0" pref, while the default 3 would show that the
		// extra is missing.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterFinishActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("thirdregister", next.getStringExtra("flag"));
		assertEquals("QQ玩家", next.getStringExtra("nickname"));
		assertEquals(0, next.getIntExtra("sex", 3));
	}

	@Test
	public void resetAForgottenPassword() throws Exception {
		// ContainerActivity is expected to show FindPwd1Fragment for this flag.
		Intent intent = new Intent(QwbApp.getInstance(), ContainerActivity.class).putExtra("flag", "findpwd1");
		ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		View step1 = fragmentView(activity, FindPwd1Fragment.TAG);
		type(step1, R.id.et_tel, "13800000002");
		tap(step1, R.id.btn_get_register_code);
		waitFor(() -> Store.codes.containsKey("13800000002"));
		type(step1, R.id.et_verification_code, Store.codes.get("13800000002"));
		tap(step1, R.id.action_bar_join);
		// The join tap replaces the fragment by a transaction, and running pending ones makes
		// findpwd2 findable now.
		activity.getSupportFragmentManager().executePendingTransactions();
		View step2 = fragmentView(activity, "findpwd2");
		type(step2, R.id.et_pwd, "newpass2");
		tap(step2, R.id.action_bar_join);
		waitFor(activity::isFinishing);

		// The reset of 13800000002 is checked on uid 2, the stored user this test expects that
		// phone to belong to.
		assertEquals("newpass2", Store.find("users", "uid", 2).get("password").getAsString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bindAPhoneToAQqAccount() throws Exception {
		// A copy of user 2 with a new uid, an empty username and its own openid makes a
		// third-party user with no phone; deepCopy leaves user 2 unchanged.
		JsonObject u = Store.find("users", "uid", 2).deepCopy();
		u.addProperty("uid", 3001);
		u.addProperty("username", "");
		u.addProperty("openid", "wx-openid-3");
		Store.list("users").add(u);
		loggedIn(3001);
		BindingPhoneActivity activity = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		type(screen, R.id.et_tel, "13900000011");
		tap(screen, R.id.btn_get_bind_code);
		waitFor(() -> Store.codes.containsKey("13900000011"));
		type(screen, R.id.et_verification_code, Store.codes.get("13900000011"));
		tap(screen, R.id.btn_bind);
		waitFor(activity::isFinishing);

		assertEquals("13900000011", Store.find("users", "uid", 3001).get("username").getAsString());
		assertEquals("13900000011", QwbApp.getInstance().getUserInfo().username);
		// Binding keeps the session, so the token is still token-3001.
		assertEquals("token-3001", QwbApp.getInstance().getUserInfo().token);
	}

	@Test
	public void changeMyPassword() throws Exception {
		loggedIn(1);
		ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		type(screen, R.id.et_old_psw, "123456");
		type(screen, R.id.et_new_psw, "abcdef");
		type(screen, R.id.et_new_psw_affirm, "abcdef");
		tap(screen, R.id.btn_submit);
		waitFor(activity::isFinishing);

		assertEquals("abcdef", Store.find("users", "uid", 1).get("password").getAsString());
		// logged in again with the new password: a new session
		waitFor(() -> !"token-1".equals(QwbApp.getInstance().getUserInfo().token));
		assertNotEquals("token-1", QwbApp.getInstance().getUserInfo().token);
		// The new token must be a session the server knows, and it must map to uid 1.
		assertEquals(Integer.valueOf(1), Store.sessions.get(QwbApp.getInstance().getUserInfo().token));
	}

	@Test
	public void changeMyPhoneNumber() throws Exception {
		loggedIn(1);
		ChangeCellPhoneActivity activity = Robolectric.buildActivity(ChangeCellPhoneActivity.class).setup().get();
		// The old-number step is found by the tag old, and the new-number step by the tag new once
		// pending transactions have run.
		View old = fragmentView(activity, "old");
		type(old, R.id.et_phone, "13800000001");
		tap(old, R.id.btn_get_register_code);
		waitFor(() -> Store.codes.containsKey("13800000001"));
		type(old, R.id.et_identify_code, Store.codes.get("13800000001"));
		tap(old, R.id.action_bar_tv_right);
		activity.getSupportFragmentManager().executePendingTransactions();
		View next = fragmentView(activity, "new");
		type(next, R.id.et_phone, "13900000012");
		tap(next, R.id.btn_get_register_code);
		waitFor(() -> Store.codes.containsKey("13900000012"));
		type(next, R.id.et_identify_code, Store.codes.get("13900000012"));
		tap(next, R.id.action_bar_tv_right);
		waitFor(activity::isFinishing);

		// Both the stored user and the app hold the new phone as username.
		assertEquals("13900000012", Store.find("users", "uid", 1).get("username").getAsString());
		assertEquals("13900000012", QwbApp.getInstance().getUserInfo().username);
	}
}
