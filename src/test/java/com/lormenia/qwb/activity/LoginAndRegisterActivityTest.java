/*
 * Exercises the login screen against the test server's store. It covers phone and password login,
 * QQ sign-in through a test account, SMS registration with an invite code, and the failures for a
 * wrong password, an empty phone and a wrong code. Each test builds the activity, finds the login
 * or register fragment's view, fills in fields and taps buttons. It then waits for the
 * asynchronous outcome: a toast, a finish, a started activity, or a token on the app's user info.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.LoginFragment;
import com.lormenia.qwb.fragment.RegisterFragment;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.PrefsHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qwbserver.QwbServer;
import qwbserver.Store;

/** Log in with phone and password or QQ, and register with an SMS code, on the login screen. */
public class LoginAndRegisterActivityTest extends ServerTestBase {

	/**
	 * Set by loginPage and read by page, so loginPage must run first in each test.
	 */
	private LoginAndRegisterActivity activity;

	@After
	public void noTestAccount() {
		// Clears the QQ test account after every test, so a later test's sign-in does not pick it
		// up.
		Platform.setTestAccount(null, null);
	}

	/**
	 * Returns the view of the first attached fragment of the given type, and fails the test when
	 * none is shown.
	 */
	private View page(Class<? extends Fragment> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** Taps after the double-tap guard's interval; the guard's last tap may be from an earlier test's clock. */
	public static void tap(View page, int id) {
		try {
			// Resets the private static lastClickTime to 0 by reflection, so the next tap is not
			// treated as a repeat.
			Field last = ClickUtils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Then advances the main looper by a second, moving past the guard's interval and running
		// pending work before the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		page.findViewById(id).performClick();
	}

	public static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private View loginPage() {
		activity = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		return page(LoginFragment.class);
	}

	private static String token() {
		return QwbApp.getInstance().getUserInfo().token;
	}

	@Test
	public void phoneAndPasswordLogIn() throws Exception {
		View login = loginPage();
		type(login, R.id.et_tel, "13800000001");
		type(login, R.id.et_pwd, "123456");
		tap(login, R.id.btn_submit);
		waitFor(() -> activity.isFinishing());

		assertTrue(activity.isFinishing());
		assertFalse(TextUtils.isEmpty(token()));
		// The server's session map links the new token to user 1, the account for 13800000001.
		assertEquals(Integer.valueOf(1), Store.sessions.get(token()));
		assertEquals("13800000001", QwbApp.getInstance().getUserInfo().username);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qqSignInOfANewAccountOpensTheProfileStep() throws Exception {
		HashMap<String, Object> qqUser = new HashMap<>();
		qqUser.put("figureurl_qq_2", QwbServer.baseUrl() + "/img/qq.png");
		// The test account supplies the openid and nickname; qqUser supplies the picture URL on
		// the test server.
		Platform.setTestAccount(new PlatformDb("qq-openid-1", "QQ昵称", null, "m"), qqUser);
		View login = loginPage();
		tap(login, R.id.iv_qq);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals(ThirdRegisterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		PrefsHelper prefs = new PrefsHelper(activity);
		// The QQ id and nickname are kept in preferences for the profile step, and no token is set
		// because no account exists yet.
		assertEquals("qq-openid-1", prefs.getString("userId", ""));
		assertEquals("QQ昵称", prefs.getString("thirdnickname", ""));
		assertTrue(TextUtils.isEmpty(token()));
	}

	@Test
	public void registerWithAnSmsCodeAndGetLoggedIn() throws Exception {
		View login = loginPage();
		tap(login, R.id.action_bar_join);
		View register = page(RegisterFragment.class);
		type(register, R.id.et_tel, "13900000009");
		tap(register, R.id.btn_get_register_code);
		// The server records the code it sends for each phone, so the test reads the real code
		// back from Store.codes.
		waitFor(() -> Store.codes.containsKey("13900000009"));
		type(register, R.id.et_verification_code, Store.codes.get("13900000009"));
		type(register, R.id.et_pwd, "abc123");
		type(register, R.id.et_invite_code, "QWB001");
		tap(register, R.id.btn_submit);
		// Registration ends logged in, so a non-empty token on the app's user info shows the reply
		// has been handled.
		waitFor(() -> !TextUtils.isEmpty(token()));

		assertNotNull(Store.find("users", "username", "13900000009"));
		assertEquals("QWB001", Store.find("users", "username", "13900000009").get("invited_by").getAsString());
		assertEquals("13900000009", QwbApp.getInstance().getUserInfo().username);
		// a new user has no gender yet (3), so the gender screen follows
		assertEquals(GenderActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordLeavesTheUserLoggedOut() throws Exception {
		View login = loginPage();
		type(login, R.id.et_tel, "13800000001");
		type(login, R.id.et_pwd, "wrong1");
		tap(login, R.id.btn_submit);
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(TextUtils.isEmpty(token()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anEmptyPhoneIsNotSent() {
		View login = loginPage();
		type(login, R.id.et_pwd, "123456");
		tap(login, R.id.btn_submit);

		assertEquals(activity.getString(R.string.find_password_tel), ShadowToast.getTextOfLatestToast());
		// The empty phone is caught before any request is sent, so no session is created.
		assertTrue(Store.sessions.isEmpty());
	}

	@Test
	public void aWrongSmsCodeRegistersNobody() throws Exception {
		View login = loginPage();
		tap(login, R.id.action_bar_join);
		View register = page(RegisterFragment.class);
		type(register, R.id.et_tel, "13900000019");
		tap(register, R.id.btn_get_register_code);
		waitFor(() -> Store.codes.containsKey("13900000019"));
		// A code other than the stored one is refused: no user is created and no token is set.
		type(register, R.id.et_verification_code, "000000");
		type(register, R.id.et_pwd, "abc123");
		tap(register, R.id.btn_submit);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(Store.find("users", "username", "13900000019"));
		assertTrue(TextUtils.isEmpty(token()));
	}
}
