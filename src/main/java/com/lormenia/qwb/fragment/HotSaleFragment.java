/*
 * Shows a paged, pull-to-refresh list of nearby hot-sale offers. refreshData resets to page 1 and
 * loadMore moves to the next page. Both go through requestPage, which posts a location-based
 * request to a ListCallback, or falls back to loadCachedData when the network is unavailable.
 * updateEmptyState reads the inherited resultCode and the current page to toggle the empty view
 * and the list status. List and status changes are posted through ThreadUtils.runOnUiThread.
 * Tapping a row opens HotSaleDetailActivity.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.HotSaleDetailActivity;
import com.lormenia.qwb.adapter.HotSaleAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.HotSale;
import com.lormenia.qwb.model.HotSaleArray;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

public class HotSaleFragment extends BaseFragment implements zrc.widget.x {
	public static final String TAG = HotSaleFragment.class.getName();
	/**
	 * The short name is used for page tracking and passed to ListCallback, while TAG holds the
	 * fully qualified name.
	 */
	private final String tag = HotSaleFragment.class.getSimpleName();
	ZrcListView listView;
	ArrayList<HotSale> hotSales;
	com.lormenia.qwb.adapter.HotSaleAdapter adapter;
	private RelativeLayout emptyLayout;
	/**
	 * The cache key joins this prefix with the page number. For example, page 2 reads
	 * "hot_sale_list_2".
	 */
	private final String cacheKeyPrefix = "hot_sale_list_";
	public static HotSaleFragment newInstance() {
		return new HotSaleFragment();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hotSales = new ArrayList<HotSale>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused when the view is created again. It is detached from its old
		// parent first, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_seat_pay, container, false);
			setTitle(R.string.hot_sale_title);
			listView = (ZrcListView) rootView.findViewById(R.id.mListView);
			setupListView();
			listView.setOnItemClickListener(this);

			emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
			// The shared fragment_seat_pay layout is reused here, and its rl_1 section is hidden.
			rootView.findViewById(R.id.rl_1).setVisibility(View.GONE);
			TextView emptyText = (TextView)emptyLayout.findViewById(R.id.noItems);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyText.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			emptyText.setLayoutParams(params);
			if (isAdded()) {
				emptyText.setText(R.string.hot_sale_no_data);
			}
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;

	}

	private void setupListView() {
		zrc.widget.g mHeaderBase = new zrc.widget.g(context);
		mHeaderBase.a(-39116);
		mHeaderBase.b(-39116);
		listView.setHeadable(mHeaderBase);
		zrc.widget.f mFooterBase = new zrc.widget.f(context);
		mFooterBase.a(-39116);
		listView.setFootable(mFooterBase);
		// Both listeners receive this fragment, so refresh and load-more requests can reach its
		// package-visible methods.
		listView.setOnRefreshStartListener(new RefreshListener3(HotSaleFragment.this));
		listView.setOnLoadMoreStartListener(new LoadMoreListener3(HotSaleFragment.this));
		adapter = new HotSaleAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
	}

	final void refreshData() {
		// page is reset before the request because the cache key, ListCallback and
		// updateEmptyState all read it.
		page = 1;
		requestPage(page);
	}

	final void loadMore() {
		// The page counter moves forward before the request, and the same value is used for the
		// cache key if the device is offline.
		page++;
		requestPage(page);
	}

	private void requestPage(int page) {
		if (!com.lormenia.qwb.utils.NetworkUtils.isNetworkAvailable(context)) {
			loadCachedData();
		} else {

			RequestParams params = new RequestParams();
			// The page affects only the limit. Offset stays PageConfig.OFFSET.
			params.put("limit", PageConfig.getLimit(page));
			params.put("offset", PageConfig.OFFSET);
			params.put("ac", "nearbyhot");
			params.put("lat",com.lormenia.qwb.utils.LocationUtils.getLatitude(context));
			params.put("lng",com.lormenia.qwb.utils.LocationUtils.getLongitude(context));
			params.put("city",com.lormenia.qwb.utils.LocationUtils.getCity(context));

			// ListCallback is given the page it was issued for, as well as this fragment and its
			// tag.
			com.lormenia.qwb.utils.NetworkUtils.post(params, new ListCallback(HotSaleFragment.this,tag,page));
		}
	}

	final void refreshAdapter() {
		com.lormenia.qwb.utils.ThreadUtils.runOnUiThread(new ListRunnable(HotSaleFragment.this));
	}

	final void updateEmptyState() {
		// Code 0 on page 1 shows the empty view with status (true, false). On later pages it gives
		// (true, true). Code 100 shows the empty view only when page 1 returns no items, and any
		// other code gives (false, false). setLoading(false) runs in every case.
		switch (resultCode) {
		case 0:
			if (page == 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				updateStatus(true,false);
			} else {
				updateStatus(true,true);
			}
			break;
		case 100:
			if (page == 1 && hotSales.size() < 1) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			break;

		default:
			updateStatus(false,false);
			break;
		}

		setLoading(false);
	}
	private void updateStatus(boolean ok,boolean nomore) {
		com.lormenia.qwb.utils.ThreadUtils.runOnUiThread(new StatusRunnable(HotSaleFragment.this,ok,nomore));
	}
	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		if (!com.lormenia.qwb.utils.ClickUtils.isFastClick()) {
			Intent intent = new Intent(context, HotSaleDetailActivity.class);
			// The extra keys match the arguments read in HotSaleDetailFragment.onActivityCreated.
			intent.putExtra("id",adapter.getItem(position).id);
			intent.putExtra("netBarName",adapter.getItem(position).name);
			intent.putExtra("mNetbarID",adapter.getItem(position).c_uid);
			startActivity(intent);
		}
	}
	public void loadCachedData() {
		try {
			// The offline toast is shown every time, even when cached data can be displayed.
			Toast.makeText(context, getString(R.string.net_error_nodata),Toast.LENGTH_SHORT).show();
			String body = this.cache.get(cacheKeyPrefix + page);
			if (!TextUtils.isEmpty(body)) {
				// The list is cleared whenever a cached body exists, but refilled only when that
				// cached response has resultCode 100.
				hotSales.clear();
				HotSaleArray response = new Gson().fromJson(body, HotSaleArray.class);
				if (response.resultCode == 100) {
					hotSales.addAll(response.data);
					refreshAdapter();
				}
			} else {
				if (page == 1) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			// The status is set to (false, false) even when the cache supplied data.
			updateStatus(false,false);
		} catch (Exception e) {
			// Any failure, such as malformed cached JSON, deletes this page's entry so it is not
			// parsed again.
			this.cache.remove(cacheKeyPrefix + page);
			com.lormenia.qwb.utils.Logger.logInfo(e.toString());
		}
	}
	/**
	 * Shared by refreshData, loadMore, the cache key and updateEmptyState. It starts at 1.
	 */
	int page = 1;

	@Override
	public void onPause() {
		super.onPause();
		com.lormenia.qwb.utils.PageTracker.onPageEnd(context, tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.lormenia.qwb.utils.PageTracker.onPageStart(context, tag);
	}
}
