// Stand-in for the Easemob chat SDK's EMGroupManager: the groups known on this device, kept in memory.
// There is no chat server here, so a group unknown locally cannot be fetched.
package com.easemob.chat;

import com.easemob.f.g;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final Hashtable<String, EMGroup> groups = new Hashtable<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups.values());
	}

	public EMGroup getGroup(String groupId) {
		return groupId == null ? null : groups.get(groupId);
	}

	/** Answers the local group; with no chat server to ask, an unknown group fails with g. */
	public EMGroup getGroupFromServer(String groupId) throws g {
		EMGroup group = getGroup(groupId);
		if (group == null) {
			throw new g("no chat server to fetch group " + groupId);
		}
		return group;
	}
}
