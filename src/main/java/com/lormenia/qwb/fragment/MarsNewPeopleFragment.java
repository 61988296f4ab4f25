/*
 * The new-people page of the 火星 tab. It sends list type "2" and supplies its own pull hooks, reply
 * handler and update tasks to MarsPageFragment.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.ResponseHandlerInterface;

import zrc.widget.ab;

/**
 * 火星 - 新人: the newest companions first.
 */
public class MarsNewPeopleFragment extends MarsPageFragment {

	@Override
	String listType() {
		return "2";
	}

	@Override
	ab topListener() {
		return new MarsNewPeopleTopListener(this);
	}

	@Override
	ab bottomListener() {
		return new MarsNewPeopleBottomListener(this);
	}

	@Override
	ResponseHandlerInterface responseHandler() {
		return new MarsNewPeopleResponseHandler(this);
	}

	@Override
	Runnable updateTask() {
		return new MarsNewPeopleUpdateTask(this);
	}

	@Override
	Runnable deferredUpdate(boolean isEmpty, boolean hasMore) {
		return new MarsNewPeopleDeferredUpdate(this, isEmpty, hasMore);
	}
}
