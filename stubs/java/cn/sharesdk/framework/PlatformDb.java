// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform (all null when none).
package cn.sharesdk.framework;

public class PlatformDb {

	private final String userId;
	private final String userName;
	private final String userIcon;
	private final String userGender;

	public PlatformDb(String userId, String userName, String userIcon, String userGender) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.userGender = userGender;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
