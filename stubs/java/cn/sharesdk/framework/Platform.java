// Stand-in for ShareSDK's Platform: a sign-in platform. There is no sign-in service here, so showUser reports
// an error unless a test has set an account with setTestAccount.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

	/** Action code of showUser. */
	public static final int ACTION_USER_INFOR = 8;

	private static PlatformDb testAccount;
	private static HashMap<String, Object> testUserInfo;

	private PlatformDb db = new PlatformDb(null, null, null, null);
	private PlatformActionListener listener;

	public abstract String getName();

	/** For tests only: the account and user info that later sign-ins answer with; null restores failure. */
	public static void setTestAccount(PlatformDb account, HashMap<String, Object> userInfo) {
		testAccount = account;
		testUserInfo = userInfo;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db = new PlatformDb(null, null, null, null);
	}

	/** No platform client to sign in through here, so the setting changes nothing. */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		if (listener == null) {
			return;
		}
		if (testAccount == null) {
			listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no sign-in service for " + getName()));
			return;
		}
		db = testAccount;
		listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(testUserInfo));
	}
}
