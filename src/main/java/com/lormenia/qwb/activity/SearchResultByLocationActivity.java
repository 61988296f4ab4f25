/*
 * Shows a paged list of net bars for the city and district passed in the starting Intent, on a
 * ZrcListView with pull-to-refresh and load-more. Every page goes through loadNetBars: online it
 * posts a search request and hands the returned items to fetchInBackground, and offline it reads
 * the cache entry for that page instead. fetchInBackground fills the adapter, then handleResult or
 * finishLoad sets the empty view and the list's end state from resultCode and the row count. The
 * page field is shared state: refresh resets it to 1, loadNextPage raises it before each request,
 * and page 1 is what clears the adapter.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.NetBarAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.CacheManager;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import zrc.widget.ZrcAdapterView;
import zrc.widget.ZrcListView;

public class SearchResultByLocationActivity extends BaseSlidingFinishActivity implements
		zrc.widget.x {
	/**
	 * Key passed to the analytics page start and end calls in onResume and onPause.
	 */
	private static final String pageName = SearchResultByLocationActivity.class.getSimpleName();
	ZrcListView listView;
	NetBarAdapter netBarAdapter;
	ArrayList<NetBar> netBars;
	RelativeLayout emptyLayout;
	String city, district;
	/**
	 * Current page, starting at 1; the request, the cache key and the rule for clearing the
	 * adapter all read it.
	 */
	int page = 1;

	/**
	 * Pulling down calls refresh() and reaching the end calls loadNextPage(), so both gestures end
	 * in loadNetBars with the page field already updated.
	 */
	private void initListView() {
		final zrc.widget.g headerView = new zrc.widget.g(this);
		headerView.a(0xffff6734);
		headerView.b(0xffff6734);
		listView.setHeadable(headerView);

		final zrc.widget.f footerView = new zrc.widget.f(this);
		footerView.a(0xffff6734);
		listView.setFootable(footerView);

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadNextPage();
			}
		});

	}

	private void loadNetBars(int page) {
		// Offline, no request is sent and the page comes from the cache entry for the same city,
		// district and page.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			loadFromCache();
		} else {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("ac", "search");
			params.put("limit", PageConfig.getLimit(page));
			params.put("offset", PageConfig.offset);
			params.put("type", "city_district");
			params.put("city", city);
			params.put("district", district);
			params.put("lng", LocationUtils.getLongitude(this));
			params.put("lat", LocationUtils.getLatitude(this));
			// onResult replaces netBars with only this page's items before they are added to the
			// adapter.
			NetworkUtils.post(params, new NBJsonHttpResponseHandler(this, page) {
				public void onResult(NetBarArray response) {
					netBars = response.data;
					fetchInBackground(true);
				}
			});
		}
	}

	private void fetchInBackground(final boolean isRemote) {
		ThreadUtils.post(new Runnable() {
			public void run() {
				// On page 1 the adapter is emptied first, so a refresh replaces the list while
				// later pages are appended to it.
				if (page == 1) {
					netBarAdapter.clear();
				}
				netBarAdapter.addItems(netBars);
				// Network results go through handleResult to read resultCode; cached results were
				// already checked for code 100, so they finish straight away as a success with no
				// more pages.
				if (isRemote) {
					handleResult();
				} else {
					finishLoad(true, false);
				}
			}
		});
	}

	private void dismissLoading() {
		loadingDialog.dismiss();
	}

	private void finishLoad(final boolean succ, final boolean hasMore) {
		ThreadUtils.post(new Runnable() {
			public void run() {
				dismissLoading();
				// With fewer than 2 rows the list calls m() whatever succ and hasMore are; one row
				// after a failed load still takes this branch and never reaches showText.
				if (netBarAdapter.getCount() < 2) {
					listView.m();
				} else {
					if (!succ) {
						listView.showText(2);
					} else if (hasMore) {
						listView.setLoadMoreSuccess();
					} else {
						listView.stopLoadMore();
					}
				}
			}
		});
	}

	final void loadNextPage() {
		page++;
		loadNetBars(page);
	}

	final void refresh() {
		page = 1;
		CacheManager.getInstance((Handler) null).clear();
		loadNetBars(page);
	}

	/**
	 * resultCode is an inherited field that is not set in this file. Code 100, the same code
	 * loadFromCache accepts, shows the empty view only on page 1 with no items and keeps load-more
	 * open. Code 0 shows the empty view and closes load-more on page 1, and keeps load-more open
	 * on later pages. Any other code counts as a failure.
	 */
	final void handleResult() {
		switch (resultCode) {
		case 0:
			if (page == 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				finishLoad(true, false);
			} else {
				finishLoad(true, true);
			}
			break;
		case 100:
			if (page == 1 && netBars != null && netBars.size() < 1) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			finishLoad(true, true);
			break;
		default:
			dismissLoading();
			finishLoad(false, false);
			break;
		}
	}

	/**
	 * 加载缓存
	 */
	public void loadFromCache() {
		// The no-network toast appears on every call, even when the cache then supplies the page.
		try {
			Toast.makeText(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT).show();
			// Key example: city 深圳市, district 南山区 and page 2 give "location深圳市南山区_2".
			String cache = this.cache.get("location" + city + district + "_" + page);
			if (!TextUtils.isEmpty(cache)) {
				NetBarArray result = new Gson().fromJson(cache, NetBarArray.class);
				// Only a cached response with resultCode 100 is used; any other code, like an
				// empty entry, falls through to finishLoad(false, false).
				if (result.resultCode == 100) {
					this.netBars = result.data;
					fetchInBackground(false);
					return;
				}
			} else {
				if (page == 1) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			finishLoad(false, false);
		} catch (Exception e) {
			// An entry that fails to parse is removed, so the next read of this page finds nothing
			// there instead of failing again.
			cache.remove("location" + city + district + "_" + page);
			Logger.logError(e.toString());
		}
	}

	/**
	 * Registered as the list's item click listener in onCreate. isFastClick filters out rapid
	 * repeat taps; the row at position is read as a NetBar, and its id goes to
	 * NetBarDetailActivity under "mNetbarID".
	 */
	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		if(!ClickUtils.isFastClick()){
			NetBar netBar = ((NetBar) ((ZrcAdapterView<?>) parent).d(position));
			Intent intent = new Intent(SearchResultByLocationActivity.this, NetBarDetailActivity.class);
			intent.putExtra("mNetbarID", netBar.id);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_net_bar_search_result);
		setActionBarTitle(R.string.search_netbar_result);
		city = getIntent().getStringExtra("city");
		district = getIntent().getStringExtra("district");
		listView = (ZrcListView) findViewById(R.id.mListView);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
		TextView searchText = (TextView) findViewById(R.id.noItems);
		// The no-results text wraps the city name in curly quotes and orange through HTML, so it
		// can only be built after city is read from the Intent.
		searchText.setText(Html.fromHtml(getString(R.string.search_no_items, "<font color='#ff6734'>" + '‘' + city + '’' + "</font>")));
		searchText.setTextColor(0xff222222);
		netBarAdapter = new NetBarAdapter(SearchResultByLocationActivity.this);
		initListView();
		listView.setAdapter(netBarAdapter);
		listView.setOnItemClickListener(this);
		listView.m();
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}
	
}
