/*
 * The constant names themselves are the strings passed, so renaming one changes the "type"
 * argument the fragment receives.
 */
package com.lormenia.qwb.fragment;

/**
 * Which topics CircleTopicListFragment lists, passed by name as its "type" argument: the hot ones,
 * the user's own, or those of the user in "USERID".
 */
public enum TopicListType {
	HotList,
	ReLeaseList,
	UserList
}
