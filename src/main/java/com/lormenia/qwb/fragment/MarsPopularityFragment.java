/*
 * The popularity page of the 火星 tab. It sends list type "3" and adds a MarsTopHeadView above its
 * rows. Its reply handler gets 1 for the first page and 2 for later ones, and the handler can hide
 * or show the header through setHeadViewShown.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.ResponseHandlerInterface;
import com.lormenia.qwb.widget.MarsTopHeadView;

import zrc.widget.ab;

/**
 * 火星 - 人气: companions by popularity; the top three stand in the header.
 */
public class MarsPopularityFragment extends MarsPageFragment {

	/**
	 * Null until addHeader runs in onCreateView, so setHeadViewShown must not be called before
	 * that.
	 */
	MarsTopHeadView headView;

	@Override
	void addHeader() {
		headView = new MarsTopHeadView(context);
		// Called from the base onCreateView before setAdapter, the order the header needs.
		listView.a(headView);
	}

	void setHeadViewShown(boolean shown) {
		headView.setVisibility(shown ? android.view.View.VISIBLE : android.view.View.GONE);
	}

	final void loadMoreList() {
		// Exposes the base's final loadMore to callers outside the class.
		loadMore();
	}

	@Override
	String listType() {
		return "3";
	}

	@Override
	ab topListener() {
		return new MarsPopularityTopListener(this);
	}

	@Override
	ab bottomListener() {
		return new MarsPopularityBottomListener(this);
	}

	@Override
	ResponseHandlerInterface responseHandler() {
		// Chosen when the handler is built, that is, right after refreshList or loadMore set page.
		// Page 1 gives 1, and pages 2, 3 and so on give 2.
		return new MarsPopularityResponseHandler(this, page == 1 ? 1 : 2);
	}

	@Override
	Runnable updateTask() {
		return new MarsPopularityUpdateTask(this);
	}

	@Override
	Runnable deferredUpdate(boolean isEmpty, boolean hasMore) {
		return new MarsPopularityDeferredUpdate(this, isEmpty, hasMore);
	}
}
