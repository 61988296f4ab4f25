/*
 * Shows the user's favourite net bars in a pull-to-refresh list that loads more pages on demand.
 * refresh and loadMore set the shared page counter and call requestCollections. That method either
 * posts a "myCollections" request handled by FavNetbarResponseHandler or, when offline, reads
 * cached JSON stored under "fav_" plus the page. List and footer updates are queued through
 * ThreadUtils.post. updateEmptyState reads the inherited resultCode to decide whether the empty
 * layout shows and how the footer is updated.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.NetBarDetailActivity;
import com.lormenia.qwb.adapter.FavoriteAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.listener.scroll.AdapterScrollListener;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import zrc.widget.ZrcAdapterView;
import zrc.widget.ZrcListView;

/**
 * 我的收藏
 */
public class MyFavFragment extends BaseFragment implements
		zrc.widget.x, View.OnClickListener {
	/**
	 * Tag reported to both analytics agents on page start in onResume and page end in onPause.
	 */
	private static final String pageTag = MyFavFragment.class.getSimpleName();
	private RelativeLayout emptyLayout;
	ZrcListView listView;
	ArrayList<NetBar> netBars;
	FavoriteAdapter adapter;
	/**
	 * Page is 1-based: refresh resets it to 1 and loadMore increments it. It also picks the cache
	 * key and decides whether the empty layout may be shown, which only happens on page 1.
	 */
	int page = 1;

	/**
	 * Queues a FavFooterUpdater carrying both flags. updateEmptyState passes (true, false) for
	 * code 0 on page 1, (true, true) for code 0 on a later page, and (false, false) for any code
	 * other than 0 or 100.
	 */
	private void loadData(boolean loadFooter, boolean isLoadMore) {
		ThreadUtils.post(new FavFooterUpdater(this, loadFooter, isLoadMore));
	}

	/**
	 * Called from onCreateView once listView is found and before the adapter is set. It wires the
	 * header and footer widgets and hands pull-to-refresh and load-more events to listeners that
	 * hold this fragment.
	 */
	private void setupListView() {
		zrc.widget.g headerView = new zrc.widget.g(context);
		headerView.a(0xffff6734);
		headerView.b(0xffff6734);
		listView.setHeadable(headerView);

		zrc.widget.f footerView = new zrc.widget.f(context);
		footerView.a(0xffff6734);
		listView.setFootable(footerView);

		listView.setOnRefreshStartListener(new FavRetryListener(this));
		listView.setOnLoadMoreStartListener(new FavLoadMoreListener(this));
	}

	/**
	 * pId is the page number, and PageConfig sizes the limit from it. With no network the request
	 * is skipped and the cached copy of the current page is used instead.
	 */
	private void requestCollections(int pId) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			loadFromCache();
		} else {
			com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
			requestParams.put("ac", "myCollections");
			requestParams.put("limit", PageConfig.getLimit(pId));
			requestParams.put("offset", PageConfig.OFFSET);
			NetworkUtils.post(requestParams, new FavNetbarResponseHandler(this,
					pId));
		}
	}

	/**
	 * Returns early when the fragment is not attached, so no list update is queued for it.
	 * loadFromCache passes false for reparse.
	 */
	void applyData(boolean reparse) {
		if (!isAdded()) {
			return;
		}
		ThreadUtils.post(new FavListUpdater(this, reparse));
	}

	/**
	 * Page must be reset before the request so that updateEmptyState later treats the result as
	 * the first page.
	 */
	final void refresh() {
		page = 1;
		requestCollections(page);
	}

	/**
	 * Increments before requesting: from page 1 this asks for page 2.
	 */
	final void loadMore() {
		++page;
		requestCollections(page);
	}

	/**
	 * Called with resultCode already set. With code 0, page 1 shows the empty layout. With code
	 * 100, the empty layout shows only on page 1 with a non-null, empty list. For example, code
	 * 100 with page 2 hides it even if nothing came back.
	 */
	final void updateEmptyState() {
		switch (resultCode) {
		case 0:
			if (page == 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				loadData(true, false);
			} else {
				loadData(true, true);
			}
			break;
		case 100:
			// A null netBars fails this check, so the empty layout is hidden rather than shown.
			if (page == 1 && netBars != null && netBars.size() < 1) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			break;
		default:
			loadData(false, false);
			break;
		}
		// Runs after every branch, so the loading state is cleared whatever the code was.
		setLoading(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_fav, container, false);

		TextView titleView = (TextView) view
				.findViewById(R.id.action_bar_title);
		// Resource strings are only set while attached.
		if (isAdded()) {
			titleView.setText(R.string.my_fav);
		}
		ImageView emptyView = (ImageView) view.findViewById(R.id.empty);
		TextView noItmes = (TextView) view.findViewById(R.id.noItems);
		emptyView.setImageResource(R.drawable.fav_empty);
		if (isAdded()) {
			noItmes.setText(R.string.sorry_myfavfragment);
		}
		emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);

		((ImageView) view.findViewById(R.id.action_bar_back)).setOnClickListener(this);
		listView = (ZrcListView) view.findViewById(R.id.mListView);
		setupListView();
		// The adapter comes from onCreate, which runs before onCreateView, so it is never null
		// here.
		listView.setAdapter(adapter);
		adapter.setEmptyView(emptyLayout);
		listView.setOnItemClickListener(this);
		// The scroll listener is given the same adapter instance the list displays.
		listView.setOnScrollListener(new AdapterScrollListener(adapter));
		return view;
	}

	/**
	 * Offline path. The network-error toast shows first, whether or not a cache exists. Only a
	 * cached array with resultCode 100 replaces netBars and refreshes the list. Any other cached
	 * code falls through to loadData(false, false). An empty cache on page 1 also shows the empty
	 * layout.
	 */
	public void loadFromCache() {
		try {
			String content = CacheHelper.get("fav_" + page);
			Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_SHORT)
					.show();
			if (!TextUtils.isEmpty(content)) {
				Gson myJson = new Gson();
				NetBarArray array = myJson.fromJson(content, NetBarArray.class);
				if (array.resultCode == 100) {
					emptyLayout.setVisibility(View.GONE);
					netBars = array.data;
					applyData(false);
					return;
				}
			} else {
				if (page == 1) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			loadData(false, false);
		} catch (Exception ex) {
			// On any failure, such as bad JSON, the entry under "favfav_" plus the page is removed
			// and the error is logged with that key.
			CacheHelper.remove("favfav_" + page);
			Logger.logError(ex.toString() + "favfav_" + page);
		}
	}

	@Override
	public void a(ZrcListView l, View v, int position, long id) {
		// Taps that come too quickly after the previous one are dropped, so the detail screen
		// opens once.
		if (ClickUtils.isFastClick()) {
			return;
		}

		NetBar p = (NetBar) ((ZrcAdapterView) l).d(position);

		// The item's id travels as the "mNetbarID" extra to NetBarDetailActivity.
		Intent intent = new Intent(context, NetBarDetailActivity.class);
		intent.putExtra("mNetbarID", p.id);
		startActivity(intent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageTag);
		TCAgent.onPageStart(context, pageTag);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageTag);
		TCAgent.onPageEnd(context, pageTag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built here so that it outlives view recreation and is ready when
		// onCreateView attaches it.
		adapter = new FavoriteAdapter(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			// Back pops the host's back stack and also resets the "HeadPhotoChanged" preference to
			// 0.
			getActivity().getSupportFragmentManager().popBackStack();
			prefs.putInt("HeadPhotoChanged", 0);
			break;
		default:
			break;
		}
	}
}
