package com.lormenia.qwb.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.lormenia.qwb.QwbApp;

/**
 * The app's chat (Easemob) session. The chat account is the user's username in lower case, so a
 * user without a bound phone has none.
 */
public class ChatHelper {

	/** Message sent to the login handler once the chat session is open. */
	public static final int LOGIN_SUCCESS = 1;

	/**
	 * Opens the chat session for the logged-in user, then tells the handler (if any) with
	 * LOGIN_SUCCESS. Without a chat account nothing happens.
	 */
	public static void login2(Context context, Handler handler) {
		String userName = QwbApp.getInstance().getUserName();
		if (TextUtils.isEmpty(userName)) {
			return;
		}
		EMChatManager.getInstance().login(userName);
		if (handler != null) {
			handler.sendEmptyMessage(LOGIN_SUCCESS);
		}
	}

	public static void logoutHuanxin() {
		EMChatManager.getInstance().logout();
	}

	/** At start-up, reopens the chat session of a user who is still logged in. */
	public static void startSyncThread() {
		if (!EMChatManager.getInstance().isConnected()) {
			ThreadUtils.post(new Runnable() {
				@Override
				public void run() {
					login2(null, null);
				}
			});
		}
	}

	public static boolean isLoggedIn() {
		return EMChatManager.getInstance().isConnected();
	}

	public static int getUnreadCount() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}
}
