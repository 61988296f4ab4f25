/*
 * Handles the team member reply through ListPageCallback. take copies reply.data into
 * TeamMemberFragment.memberList and returns that same list to the base.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.TeamMember;

import java.util.List;

/**
 * Reply to corpsnew/teamusers: code 100 lists the members; other codes show
 * msg and list nothing.
 */
class MemberCallback extends ListPageCallback<TeamMemberFragment, TeamMember> {

	MemberCallback(TeamMemberFragment fragment, String tag) {
		super(fragment, tag, true, fragment, TeamMember.class);
	}

	@Override
	List<?> take(TeamMember reply, String json) {
		// A null data field leaves memberList null too.
		fragment.memberList = reply.data;
		return reply.data;
	}
}
