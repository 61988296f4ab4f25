/*
 * Shared logic of the companion list pages. A subclass names its list type and supplies its pull
 * listeners, reply handler and UI tasks. The base sets up the ZrcListView, builds the mars_list
 * request with the current gender filter, location and paging, and opens a companion's home page
 * on tap. refreshList and loadMore move page and then call request(). The reply handler is
 * expected to call postUiUpdate or onDataLoaded, which post the subclass's tasks through
 * ThreadUtils.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsHomePageActivity;
import com.lormenia.qwb.adapter.MarsListAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ThreadUtils;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ab;

/**
 * A page of MarsFragment: one list of companions (ac=mars/mars_list, by type), filtered by
 * MarsFragment.selectedSex. Taps open the companion's home page.
 */
abstract class MarsPageFragment extends BaseFragment implements zrc.widget.OnItemClickListener {

	ZrcListView listView;
	MarsListAdapter listAdapter;
	/**
	 * Filled by the reply handler and read by the update task.
	 */
	ArrayList<MarsArray.DataEntity> dataList;
	/** Pages are 1-based. */
	int page = 1;
	/**
	 * Reset by refreshList. Nothing shown here sets it back to true.
	 */
	boolean endReached;
	/** The gender filter of the last request; a page shown with another filter reloads. */
	private int sex = -1;

	/** The list type sent with mars/mars_list. */
	abstract String listType();

	abstract ab topListener();

	abstract ab bottomListener();

	abstract ResponseHandlerInterface responseHandler();

	abstract Runnable updateTask();

	abstract Runnable deferredUpdate(boolean isEmpty, boolean hasMore);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.listview_zrc_add_nodata_pager, container, false);
		listView = (ZrcListView) rootView.findViewById(R.id.mListView);
		SimpleHeader header = new SimpleHeader(context);
		// Header text, header circle and footer circle all use the same orange.
		header.setTextColor(0xFFFF6734);
		header.setCircleColor(0xFFFF6734);
		listView.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xFFFF6734);
		listView.setFootable(footer);
		// The subclass builds new listener objects here. Each one calls back into this fragment.
		listView.setOnRefreshStartListener(topListener());
		listView.setOnLoadMoreStartListener(bottomListener());
		listView.setOnItemClickListener(this);
		listAdapter = new MarsListAdapter(context);
		// Runs before setAdapter so a header such as the popularity top view is in place when the
		// adapter is attached.
		addHeader();
		listView.setAdapter(listAdapter);
		// Starts the first load as soon as the view exists, so a page fetches data even before it
		// is shown.
		listView.refresh();
		return rootView;
	}

	/** Lets a page put a header above its rows before the adapter is set. */
	void addHeader() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only when the page becomes visible, its view exists, and the filter changed
		// since the last request. For example, stored sex 2 with selectedSex 1 reloads, while 2
		// with 2 does nothing.
		if (isVisibleToUser && listView != null && sex != MarsFragment.selectedSex) {
			listView.refresh();
		}
	}

	final void refreshList() {
		// A refresh always restarts at page 1 and clears endReached before asking.
		page = 1;
		endReached = false;
		request();
	}

	final void loadMore() {
		// page is raised before the request, so the request and its handler already see the new
		// page.
		page++;
		request();
	}

	private void request() {
		// The filter is stored before sending, so setUserVisibleHint compares against what was
		// actually requested.
		sex = MarsFragment.selectedSex;
		RequestParams params = new RequestParams();
		params.put("ac", "mars");
		params.put("operate", "mars_list");
		params.put("type", listType());
		params.put("sex", String.valueOf(sex));
		params.put("city", QwbApp.getInstance().getCity(context));
		params.put("lng", String.valueOf(LocationUtils.getLongitude(context)));
		params.put("lat", String.valueOf(LocationUtils.getLatitude(context)));
		// The limit comes from PageConfig for the current page, while offset is always
		// PageConfig.offset.
		params.put("limit", String.valueOf(PageConfig.getLimit(page)));
		params.put("offset", String.valueOf(PageConfig.offset));
		// A fresh handler is made for every request, so handlers that capture page state capture
		// it per call.
		NetworkUtils.post(context, params, responseHandler());
	}

	/** A reply is in: rows arrived (postUiUpdate ran), else the list stops turning. */
	final void onDataLoaded() {
		// resultCode is the base fragment's field, set from the latest reply. Only non-100 replies
		// post the deferred update, with isEmpty true and hasMore false on page 1 and true after
		// it.
		if (resultCode != 100) {
			ThreadUtils.post(deferredUpdate(true, page != 1));
		}
	}

	final void postUiUpdate() {
		// The subclass's update task runs through ThreadUtils.post instead of inline in the reply
		// callback.
		ThreadUtils.post(updateTask());
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		// Subtracting the header count maps the list position to the adapter row. With the
		// popularity header, list position 1 is row 0.
		MarsArray.DataEntity mars = listAdapter.getItem(position - listView.getHeaderViewsCount());
		Intent intent = new Intent(context, MarsHomePageActivity.class);
		intent.putExtra("uid", mars.a_uid);
		intent.putExtra("name", mars.nickname);
		startActivity(intent);
	}
}
