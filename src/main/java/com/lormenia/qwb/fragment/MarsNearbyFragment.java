/*
 * The nearby page of the 火星 tab. It sends list type "1" and supplies its own pull hooks, reply
 * handler and update tasks to MarsPageFragment.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.ResponseHandlerInterface;

import zrc.widget.ab;

/**
 * 火星 - 附近: companions sorted by distance.
 */
public class MarsNearbyFragment extends MarsPageFragment {

	@Override
	String listType() {
		return "1";
	}

	@Override
	ab topListener() {
		return new MarsNearbyTopListener(this);
	}

	@Override
	ab bottomListener() {
		return new MarsNearbyBottomListener(this);
	}

	@Override
	ResponseHandlerInterface responseHandler() {
		return new MarsNearbyResponseHandler(this);
	}

	@Override
	Runnable updateTask() {
		return new MarsNearbyUpdateTask(this);
	}

	@Override
	Runnable deferredUpdate(boolean isEmpty, boolean hasMore) {
		return new MarsNearbyDeferredUpdate(this, isEmpty, hasMore);
	}
}
