/*
 * Lists the specials of one SpecialType near the user, page by page, and opens a special's detail
 * screen when one is tapped. The type comes from the arguments, and its ptype filters the server
 * search, along with the current city and coordinates. The list, paging and empty-view states come
 * from BaseFragmentByListView through loadPage and showList.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.SpecialDetailActivity;
import com.lormenia.qwb.adapter.SpecialAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.Special;
import com.lormenia.qwb.model.SpecialListArray;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import org.json.JSONObject;


import zrc.widget.ZrcListView;

/**
 * 网吧活动列表: the specials of one SpecialType in the current city. Tapping one opens its page.
 */
public class SpecialListFragment extends BaseFragmentByListView implements ZrcListView.OnItemClickListener {

	/**
	 * Joined with the type's name for page tracking, e.g. "SpecialListFragmentHOURS", so each kind
	 * is tracked as its own page.
	 */
	static final String TAG = SpecialListFragment.class.getSimpleName();
	SpecialType type;

	public static SpecialListFragment newInstance(SpecialType type) {
		SpecialListFragment instance = new SpecialListFragment();
		Bundle b = new Bundle();
		b.putSerializable("flag", type);
		instance.setArguments(b);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = (SpecialType) getArguments().getSerializable("flag");
		// The adapter is made in onCreate, before initContent sets up the list.
		adapter = new SpecialAdapter(context);
	}

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup parent) {
	}

	@Override
	public void initContent(LayoutInflater inflater, ViewGroup parent) {
		super.initContent(inflater, parent);
		listView.setOnItemClickListener(this);
		initListView(10, true);
	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
		// The empty view gets one picture and text for no items and another for a failed refresh.
		emptyView = new MyNoneDataViewByCenterImg(context);
		emptyViewController = (EmptyStateView) emptyView;
		emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_items,
				R.drawable.ic_erroe_icon, R.string.refreshFailure);
		// Index 0 places the empty view beneath the list in the frame.
		contentFrame.addView(emptyView, 0);
	}

	/** Each showing of the page (see lazyLoad) reloads it from the first page. */
	@Override
	public void refreshOnShow() {
		listView.m();
	}

	/**
	 * The specials search of the current city (what=act); ptype keeps one kind of special.
	 */
	@Override
	protected void loadPage(int page) {
		// With no network, no request is sent; showListWithMessage gets a null list and net_error.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showListWithMessage(null, R.string.net_error);
			return;
		}
		com.loopj.android.http.RequestParams params = createParams();
		params.put("ac", "search");
		params.put("what", "act");
		// The search is by city and district, using the city and coordinates from LocationUtils.
		params.put("type", "city_district");
		params.put("city", LocationUtils.getCity(context));
		// Only specials of this kind are returned.
		params.put("ptype", type.ptype);
		params.put("lng", LocationUtils.getLongitude(context));
		params.put("lat", LocationUtils.getLatitude(context));
		NetworkUtils.post(context, params, new ResponseHandler(TAG) {
			@Override
			protected boolean onExecuteSuccess(JSONObject resultObj) {
				// The page's items come from dataAct of the parsed SpecialListArray; returning
				// true marks the reply as handled.
				showList(ParseUtils.parseObject(resultObj, SpecialListArray.class).dataAct);
				return true;
			}
		});
	}

	@Override
	public void onItemClick(ZrcListView parent, View v, int position, long id) {
		// The tapped position counts the header rows, so they are subtracted to get the adapter
		// index.
		Special special = (Special) adapter.getItem(position - parent.getHeaderViewsCount());
		Intent intent = new Intent(context, SpecialDetailActivity.class);
		// The detail screen gets the special's id as "barId" and its small logo URL as "logo".
		intent.putExtra("barId", special.id);
		intent.putExtra("logo", special.logoUrl_s);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG + type.name());
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG + type.name());
	}
}
