/*
 * Lists net bar search results for a keyword passed in the launching intent under "keyword",
 * paging through a pull-to-refresh list. loadResults posts a keyword search with the device's
 * longitude and latitude or, when offline, reads that keyword and page from the cache. Results
 * reach the adapter through a ResultUiTask posted on ThreadUtils. handleLoadResult branches on
 * responseCode to toggle the empty layout, and tapping an item opens NetBarDetailActivity with its
 * id.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.NetBarListAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.CacheHelper;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.CacheManager;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

public class SearchResultActivity extends BaseSlidingFinishActivity implements
		View.OnClickListener, zrc.widget.x {
	private static final String logTag = SearchResultActivity.class.getSimpleName();
	String searchKeyword;
	ZrcListView resultListView;
	NetBarListAdapter resultAdapter;
	ArrayList<NetBar> netBars;
	/**
	 * This 1-based page counter is used for the request, the cache key and the page-1 empty-layout
	 * checks.
	 */
	int pageIndex = 1;
	RelativeLayout emptyLayout;
	
	private final void loadResults(int pageIndex) {
		// Without network, fall back to the cached page
		if (!NetworkUtils.isNetworkAvailable(this)) {
			loadCachedResults();
		} else {
			// limit comes from PageConfig.getLimit for the page, and offset is always
			// PageConfig.pageSize. Each page sends the location read from LocationUtils at the
			// moment of the request.
			RequestParams params = new RequestParams();
			params.put("ac", "search");
			params.put("type", "keyword");
			params.put("keyword", searchKeyword);
			params.put("limit", PageConfig.getLimit(pageIndex));
			params.put("offset", PageConfig.pageSize);
			params.put("lng", Double.valueOf(LocationUtils.getLongitude(this)));
			params.put("lat", Double.valueOf(LocationUtils.getLatitude(this)));
			NetworkUtils.post(params, new ResultResponseCallback(this, pageIndex));
		}
	}

	/**
	 * Hands list updates to a ResultUiTask through ThreadUtils with goToFirstItem passed through.
	 * The cache path passes false.
	 */
	final void refreshResultList(boolean goToFirstItem) {
		ThreadUtils.post(new ResultUiTask(this, goToFirstItem));
	}
	
	private void updateLoadState(boolean setEnd, boolean success) {
		ThreadUtils.post(new ResultStateTask(this, setEnd, success));
	}
	
	private void initViews(){
		// resultListView must already be assigned, so onCreate calls this only after finding
		// mListView; otherwise the first setter would hit a null reference.
		zrc.widget.g headerView = new zrc.widget.g(this);
		headerView.a(0xFFFF6734);
		headerView.b(0xFFFF6734);
		resultListView.setHeadable(headerView);
		zrc.widget.f footerView = new zrc.widget.f(this);
		footerView.a(0xFFFF6734);
		resultListView.setFootable(footerView);
		resultListView.setOnRefreshStartListener(new ResultRefreshListener(this));
		resultListView.setOnLoadMoreStartListener(new ResultLoadMoreListener(this));
	}
	

	final void loadMoreResults() {
		// Advances to the next page before requesting it.
		this.pageIndex++;
		this.loadResults(this.pageIndex);
	}

	final void refreshResults() {
		this.pageIndex = 1;
		// A refresh also clears CacheManager before reloading page 1.
		CacheManager.getInstance(null).clear();
		this.loadResults(this.pageIndex);
	}

	final void handleLoadResult() {
		// Code 0 shows the empty layout on page 1 with flags (true, false) and reports (true,
		// true) on later pages. Code 100 only toggles the empty layout, and any other code reports
		// (false, false). finishLoading runs on every path.
		switch (this.responseCode) {
		case 0:
			if (this.pageIndex == 1) {
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.updateLoadState(true, false);
			} else
				this.updateLoadState(true, true);
			break;
		case 100:
			// A null netBars on page 1 hides the empty layout, because the size check is skipped.
			if (this.pageIndex == 1 && this.netBars != null
					&& this.netBars.size() < 1)
				this.emptyLayout.setVisibility(View.VISIBLE);
			else
				this.emptyLayout.setVisibility(View.GONE);
			break;

		default:
			this.updateLoadState(false, false);
			break;
		}
		this.finishLoading();
	}
	
	public void loadCachedResults() {
		try {
			Toast.makeText(this.context, this.getString(R.string.net_error_nodata),
					Toast.LENGTH_SHORT).show();
			// The cache key joins the keyword and the page, for example keywordcafe_2 for "cafe"
			// on page 2. A null keyword becomes the text null.
			String response = CacheHelper.get("keyword" + searchKeyword
					+ "_" + this.pageIndex);
			if (!TextUtils.isEmpty(response)) {
				NetBarArray data = new Gson().fromJson(response,
						NetBarArray.class);
				if (data.resultCode == 100) {
					// A cached page with resultCode 100 replaces netBars and returns early, so no
					// load-state update is posted. Other cached codes fall through to the (false,
					// false) update.
					netBars = data.data;
					refreshResultList(false);
					return;
				}

			} else if (this.pageIndex == 1)
				this.emptyLayout.setVisibility(View.VISIBLE);
			this.updateLoadState(false, false);
		} catch (Exception e) {
			// On any exception, the page's cache entry is removed and the error is logged, with no
			// load-state update.
			CacheHelper.remove("keyword" + searchKeyword + "_"
					+ this.pageIndex);
			Logger.log(e.toString());
		}
	}

	@Override
	public void a(ZrcListView listView, View v, int postion, long id) {
		// The object the list returns for the tapped position is cast to NetBar, and its id is
		// sent as mNetbarID.
		NetBar netBar=(NetBar)  listView.d(postion);
		Intent intent=new Intent(SearchResultActivity.this,NetBarDetailActivity.class);
		intent.putExtra("mNetbarID", netBar.id);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_net_bar_search_result);
		((TextView) findViewById(R.id.action_bar_title)).setText(R.string.search_netbar_result);
		((ImageView) findViewById(R.id.action_bar_back)).setOnClickListener(this);
		Intent intent=getIntent();
		// A missing keyword extra leaves searchKeyword null, which the empty-state text and the
		// cache key then show as the word null.
		searchKeyword=intent.getStringExtra("keyword");
		resultListView = (ZrcListView) findViewById(R.id.mListView);
	    emptyLayout = ((RelativeLayout) findViewById(R.id.rl_empty));
	    TextView noItemsTextView = (TextView) this.findViewById(R.id.noItems);
	    // The keyword, in curly quotes inside a font tag, fills the sorry_search_result format
	    // before Html.fromHtml renders it.
	    noItemsTextView.setText(Html.fromHtml(this.getString(R.string.sorry_search_result, "<font color='#ff6734'>‘"+searchKeyword+"’</font>")));
	    noItemsTextView.setTextColor(0xFF222222);
	    initViews();
	    netBars=new ArrayList<NetBar>();
	    resultAdapter=new NetBarListAdapter(SearchResultActivity.this);
	    resultListView.setAdapter(resultAdapter);
	    resultListView.setOnItemClickListener(SearchResultActivity.this);
	    resultListView.m();
	  
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.b(logTag);
		com.umeng.a.g.a(this);
		TCAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.g.a(logTag);
	    com.umeng.a.g.b(this);
	    TCAgent.onResume(this);
	}
}
