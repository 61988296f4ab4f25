/*
 * Lists the user's favourite net bars in a ZrcListView with pull-to-refresh and load-more, paging
 * through the page counter. Refresh resets page to 1 and load-more increments it before each
 * request. When the network is available the page is requested with NetworkUtils.post; otherwise a
 * cached JSON copy for that page is read. onLoadFinished turns the result code into empty-view
 * visibility and a posted UI update. Tapping a row opens NetBarDetailActivity for that net bar.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.FavoriteAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.MyFavFragment;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import zrc.widget.ZrcAdapterView;
import zrc.widget.ZrcListView;

public class MyFavActivity extends BaseSlidingFinishActivity implements zrc.widget.x {
	private static final String tag = MyFavFragment.class.getSimpleName();
	FavoriteAdapter favAdapter;
	/**
	 * 1-based page index; it is also part of the cache key, so page 3 reads "fav_3".
	 */
	int page = 1;
	ZrcListView listView;
	ArrayList<NetBar> netBars;
	private RelativeLayout emptyLayout;

	private void initViews() {
		ImageView iv = (ImageView) findViewById(R.id.empty);
		TextView tv = (TextView) findViewById(R.id.noItems);
		iv.setImageResource(R.drawable.fav_empty);
		tv.setText(R.string.sorry_myfavfragment);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
		listView = (ZrcListView) findViewById(R.id.mListView);
		setupList();
		listView.setAdapter(favAdapter);
		// The adapter must already exist here; onCreate creates it before calling initViews.
		favAdapter.setEmptyView(emptyLayout);
		listView.setOnItemClickListener(this);
	}

	private void loadFavPage(int pn) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			loadFromCache();
		} else {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("ac", "myCollections");
			// limit comes from PageConfig for the requested page, while offset is the fixed
			// PageConfig.OFFSET.
			params.put("limit", PageConfig.getLimit(pn));
			params.put("offset", PageConfig.OFFSET);
			NetworkUtils.post(params, new FavLoadCallback(this, pn));
		}
	}

	private void postUiUpdate(boolean success) {
		ThreadUtils.post(new FavUiTask(this, success));
	}

	private void postUiUpdateFlags(boolean success, boolean isLoadMore) {
		ThreadUtils.post(new FavUiTaskWithFlags(this, success, isLoadMore));
	}

	private void setupList() {
		zrc.widget.g header = new zrc.widget.g(context);
		header.a(0xffff6734);
		header.b(0xffff6734);
		listView.setHeadable(header);
		zrc.widget.f footer = new zrc.widget.f(context);
		footer.a(0xffff6734);
		listView.setFootable(footer);
		listView.setOnRefreshStartListener(new FavRefreshListener(this));
		listView.setOnLoadMoreStartListener(new FavLoadMoreListener(this));
		listView.m();
	}

	final void onRefresh() {
		page = 1;
		loadFavPage(page);
	}

	final void onLoadMore() {
		// Incremented before the request, so the first load-more after a refresh asks for page 2.
		page++;
		loadFavPage(page);
	}

	final void onLoadFinished() {
		// 100 is treated as success: the empty view appears only when page 1 came back with an
		// empty list. 0 shows the empty view on page 1 and posts a successful flagged update,
		// marked as load-more for later pages. Any other code posts a failed update. Every path
		// ends by clearing the loading state.
		switch (resultCode) {
		case 0:
			if (page == 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				postUiUpdateFlags(true, false);
			} else
				postUiUpdateFlags(true, true);
			break;
		case 100:
			if (page == 1 && netBars != null && netBars.size() < 1)
				emptyLayout.setVisibility(View.VISIBLE);
			else
				emptyLayout.setVisibility(View.GONE);
			break;
		default:
			postUiUpdateFlags(false, false);
			break;
		}
		setLoadingState(false, true);
	}

	public void loadFromCache() {
		try {
			String jsonString = cache.getString("fav_" + page, "");
			// The network-error toast is shown on every cache read, because this method runs only
			// when the network is unavailable.
			Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			if (!TextUtils.isEmpty(jsonString)) {
				NetBarArray result = new Gson().fromJson(jsonString, NetBarArray.class);
				// Only a cached response with result code 100 replaces netBars and returns early.
				// Other codes, like a missing cache entry, fall through to the failed update.
				if (result.resultCode == 100) {
					emptyLayout.setVisibility(View.GONE);
					netBars = result.data;
					postUiUpdate(false);
					return;
				}
			} else if (page == 1)
				emptyLayout.setVisibility(View.VISIBLE);
			postUiUpdateFlags(false, false);
		} catch (Exception e) {
			cache.remove("favfav_" + page);
			Logger.log(e.toString() + "favfav_" + page);
		}
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		if (ClickUtils.isFastClick()) {
			return;
		}
		// Guarded by isFastClick so rapid double taps do not open the detail page twice.
		NetBar netbar = (NetBar) ((ZrcAdapterView) parent).d(position);
		Intent intent = new Intent(context, NetBarDetailActivity.class);
		// The detail activity receives the net bar's id under the extra "mNetbarID".
		intent.putExtra("mNetbarID", netbar.id);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_fav);
		setActionBarTitle(R.string.my_fav);
		PageTracker.addActivity(this);
		// Created before initViews, which attaches it to the list.
		favAdapter = new FavoriteAdapter(context);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume report the page under the name held in tag.
		PageTracker.onPageEnd(this, tag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(this, tag);
	}
}
