/*
 * Pull-to-refresh list of Mars dynamic posts for the user's location and city, loaded page by page
 * from the server. requestPage posts a request with location, city and page size, and
 * onRefreshComplete turns the handler's result code into a deferred list update. Without network
 * the list is refilled from stored data instead. The page index, city name and canOpen flag are
 * shared by these steps, and list updates are posted through ThreadUtils rather than run inline.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsDynamicDetailActivity;
import com.lormenia.qwb.adapter.MarsDynamicAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.listener.scroll.AdapterScrollListener;
import com.lormenia.qwb.model.MarsDynamic.DataEntity;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 火星 - 动态
 */
public class MarsDynamicFragment extends BaseFragment implements
		ActivityResultListener, ZrcListView.OnItemClickListener {

	private static String TAG = MarsDynamicFragment.class.getSimpleName();
	ZrcListView listView;
	private RelativeLayout emptyLayout;
	MarsDynamicAdapter adapter;
	List<DataEntity> dataList;
	private MyOrderCountReceiver receiver;
	private String cityName;

	/**
	 * Starts at 1; requestPage takes the page size from it.
	 */
	int pageIndex = 1;
	boolean endReached;
	/** Taps open a post only while true. */
	boolean canOpen = true;

	/**
	 * Posts the update through ThreadUtils instead of running it here; the flags say whether the
	 * update follows a response and whether it is a later page.
	 */
	private void fetchDynamics(boolean hasUpdate, boolean hasNextPage) {
		ThreadUtils.post(new MarsDynamicDeferredUpdate(this, hasUpdate,
				hasNextPage));
	}

	/**
	 * Header and footer share one accent color; the list gets refresh, load-more and tap
	 * listeners, and the scroll listener gets the adapter.
	 */
	private void initListView() {
		SimpleHeader header = new SimpleHeader(context);
		int headerColor = 0xFFFF6734;
		header.setTextColor(headerColor);
		header.setCircleColor(headerColor);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xFFFF6734);
		listView.setFootable(footer);
		listView.setOnRefreshStartListener(new MarsDynamicTopListener(this));
		listView.setOnLoadMoreStartListener(new MarsDynamicBottomListener(this));

		listView.setOnItemClickListener(this);

		adapter = new MarsDynamicAdapter(context);
		adapter.setShowDistance(true);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AdapterScrollListener(adapter));
	}

	/**
	 * The parameter shadows the field, which is why the offline rollback assigns through
	 * MarsDynamicFragment.this.
	 */
	private void requestPage(int pageIndex) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, R.string.net_error, 3500);
			// 读取数据
			fetchDynamics(false, false);
			// Undoes the increment from loadNextPage: e.g. offline at page 3, the posted task sets
			// the index back to 2, so the next try asks for page 3 again.
			if (pageIndex > 1) {
				final int previousPage = pageIndex - 1;
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						MarsDynamicFragment.this.pageIndex = previousPage;
					}
				});
			}
		} else {
			RequestParams params = new RequestParams();
			params.add("ac", "mars");
			params.add("lng", "" + LocationUtils.getLongitude(context));
			params.add("lat", "" + LocationUtils.getLatitude(context));
			params.add("operate", "dyna_list");
			params.add("city", cityName);
			// The limit comes from PageConfig for this page index, paired with PageConfig's shared
			// offset.
			params.add("limit", String.valueOf(PageConfig.getLimit(pageIndex)));
			params.add("offset", String.valueOf(PageConfig.offset));
			NetworkUtils.post(context, params, new MarsDynamicResponseHandler(this));
		}
	}

	final void reloadFirstPage() {
		pageIndex = 1;
		requestPage(pageIndex);
	}

	final void loadNextPage() {
		pageIndex++;
		requestPage(pageIndex);
	}

	// 读取数据
	final void loadCache() {
		ThreadUtils.post(new MarsDynamicUpdateTask(this));
	}

	/**
	 * Code 100 only hides the empty layout when the adapter or dataList has items. Any other code
	 * shows the empty layout on page 1, posts an update from stored data for the current page and
	 * re-enables taps.
	 */
	final void onRefreshComplete() {
		switch (resultCode) {
		default:
			if (pageIndex == 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				fetchDynamics(true, false);
			} else {
				fetchDynamics(true, true);
			}
			finishLoading();
			break;
		case 100:
			if (adapter.getCount() > 0 || dataList.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	final void finishLoading() {
		canOpen = true;
	}

	/**
	 * Jumps to the top before posting the refresh task, so the reloaded list starts at its first
	 * row.
	 */
	private void resetAndScroll() {
		// 滚动到顶部
		listView.setSelection(0);
		ThreadUtils.post(new MarsDynamicRefreshTask(this));
	}

	/**
	 * Does nothing before the adapter exists. A changed city is stored and forces a refresh from
	 * the top; with the same city only an empty list is refreshed.
	 */
	public void lazyLoadData() {
		Logger.logDebug("mars_dynamic lazyloadingData");
		if (adapter != null) {
			if (!QwbApp.getInstance().getCity(context).equals(cityName)) {
				cityName = QwbApp.getInstance().getCity(context);
				if (listView != null) {
					listView.setSelection(0);
					listView.refresh();
				}
			} else {
				if (adapter.getCount() < 1 && listView != null) {
					listView.setSelection(0);
					listView.refresh();
				}
			}
		}
	}

	@Override
	public void onTaskResult(int requestCode, Intent data) {
		switch (requestCode) {
		// Codes 3 and 4 reset the list the same way.
		case 3:
			resetAndScroll();
			break;
		case 4:
			resetAndScroll();
			break;
		}
	}

	/**
	 * Removes only the first entry with a matching id and stops; an unknown id changes nothing.
	 */
	public void removeDynamic(String id) {
		if (adapter != null) {
			for (DataEntity data : adapter.getItems()) {
				if (data.id.equals(id)) {
					adapter.remove(data);
					return;
				}
			}
		}
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		if (!canOpen) {
			return;
		}
		Intent intent = new Intent(context, MarsDynamicDetailActivity.class);
		intent.putExtra("id", adapter.getItems().get(position).id);
		// Started from the activity, so the result with code 100 goes to the activity, not to this
		// fragment.
		getActivity().startActivityForResult(intent, 100);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with the unregister in onDestroy.
		receiver = OrderCountManager.registerReceiver(context, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.listview_zrc_add_nodata_pager,
				container, false);
		// The city read here is what lazyLoadData later compares against.
		cityName = QwbApp.getInstance().getCity(context);
		listView = (ZrcListView) root.findViewById(R.id.mListView);

		emptyLayout = (RelativeLayout) root.findViewById(R.id.rl_empty);
		TextView noItemTxt = (TextView) root.findViewById(R.id.noItems);
		if (isAdded()) {
			noItemTxt.setText(R.string.no_items);
		}
		ImageView emptyView = (ImageView) root.findViewById(R.id.empty);
		emptyView.setImageResource(R.drawable.ic_nodata_icon);

		initListView();
		// Refreshes as soon as the list is set up, so the first page loads without a pull.
		listView.refresh();

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
}
