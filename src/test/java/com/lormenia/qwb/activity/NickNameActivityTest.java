/*
 * Tests the profile text editor for nickname and id card. loggedIn reads a seeded user from Store,
 * registers the session "token-<uid>" on the server and installs a matching UserInfo in QwbApp.
 * Each test then opens NickNameActivity with a flag extra that chooses which field is edited,
 * saves, and checks the server record, the app's UserInfo and the result code: 401 for nickname,
 * 402 for id card. The negative cases cover an emptied field disabling save and a missing session
 * producing a refusal toast.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Edit my nickname against the server stand-in. */
public class NickNameActivityTest extends ServerTestBase {

	/** Logs stored user uid in on the server and in the app, as a login would. */
	static JsonObject loggedIn(int uid) {
		// The user must already be seeded in the users list, because its username and nickname are
		// copied into the app's UserInfo below.
		JsonObject u = Store.find("users", "uid", uid);
		// The token format must match the one set on UserInfo, so that requests from the app map
		// back to this uid.
		Store.sessions.put("token-" + uid, uid);
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.token = "token-" + uid;
		user.username = u.get("username").getAsString();
		user.nickname = u.get("nickname").getAsString();
		QwbApp.getInstance().setUserInfo(user);
		// Returning the stored object lets callers read the server's later edits from it, as
		// changeMyNickname does after saving.
		return u;
	}

	private static NickNameActivity nickNameScreen() {
		// The "nick_name" flag selects nickname editing; setMyIdCard passes "idcard" instead and
		// saves through the same button.
		Intent intent = new Intent(QwbApp.getInstance(), NickNameActivity.class).putExtra("flag", "nick_name");
		return Robolectric.buildActivity(NickNameActivity.class, intent).setup().get();
	}

	@Test
	public void changeMyNickname() throws Exception {
		JsonObject u = loggedIn(1);
		NickNameActivity activity = nickNameScreen();
		((EditText) activity.findViewById(R.id.et_nick_name)).setText("新昵称");
		activity.findViewById(R.id.btn_save_nick_name).performClick();
		waitFor(activity::isFinishing);

		// Both the server record and the in-memory UserInfo must change. The caller receives
		// result code 401 and the new value in the "nickname" extra.
		assertEquals("新昵称", u.get("nickname").getAsString());
		assertEquals("新昵称", QwbApp.getInstance().getUserInfo().nickname);
		assertEquals(401, shadowOf(activity).getResultCode());
		assertEquals("新昵称", shadowOf(activity).getResultIntent().getStringExtra("nickname"));
	}

	@Test
	public void setMyIdCard() throws Exception {
		JsonObject u = loggedIn(1);
		Intent intent = new Intent(QwbApp.getInstance(), NickNameActivity.class).putExtra("flag", "idcard");
		NickNameActivity activity = Robolectric.buildActivity(NickNameActivity.class, intent).setup().get();
		// Runs 500 ms of queued main-thread work before the id card field is filled in.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		((EditText) activity.findViewById(R.id.et_id_card)).setText("11010519491231002X");
		activity.findViewById(R.id.btn_save_nick_name).performClick();
		waitFor(activity::isFinishing);
		assertEquals("11010519491231002X", u.get("idCard").getAsString());
		assertEquals(402, shadowOf(activity).getResultCode());
	}

	@Test
	public void anEmptyNicknameCannotBeSaved() throws Exception {
		JsonObject u = loggedIn(1);
		NickNameActivity activity = nickNameScreen();
		// Clearing the field through the delete control must leave save disabled, and the server
		// nickname stays at its seeded value.
		activity.findViewById(R.id.tv_delete).performClick();

		assertFalse(activity.findViewById(R.id.btn_save_nick_name).isEnabled());
		assertEquals("小明", u.get("nickname").getAsString());
	}

	@Test
	public void withoutALoginTheServerRefusesTheNickname() throws Exception {
		loggedIn(1);
		// Dropping every session after loggedIn leaves the app believing it is logged in while the
		// server no longer knows the token.
		Store.sessions.clear();
		NickNameActivity activity = nickNameScreen();
		((EditText) activity.findViewById(R.id.et_nick_name)).setText("新昵称");
		activity.findViewById(R.id.btn_save_nick_name).performClick();
		// The refusal shows as a toast only. The screen stays open and the local nickname keeps
		// its seeded value.
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals("小明", QwbApp.getInstance().getUserInfo().nickname);
	}
}
