// Stand-in for the Easemob chat SDK's EMGroup: a chat group's name.
package com.easemob.chat;

public class EMGroup {

	private final String groupName;

	EMGroup(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}
}
