/*
 * Lets the user pick a net bar and returns the choice to the target fragment. dataMode selects one
 * of three lists: saved history from dataStore key "netbar" when any exists, nearby bars found by
 * location, or keyword results after Enter. refresh and loadMore reset or advance page and send
 * the request to searchByKeyword or loadNearbyPage according to the mode. Choosing a row, or
 * finishing manual input, sends the bar to the target fragment with RESULT_OK and then goes back.
 */
package com.lormenia.qwb.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.adapter.NetBarAdapter;
import com.lormenia.qwb.adapter.NetBarHistoryAdapter;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * desc:创建发布赛事网吧选择
 */
public class TaskSearchNetBatFragment extends BaseFragment implements
		TextView.OnEditorActionListener, ZrcListView.OnItemClickListener {
	public static final String TAG = TaskSearchNetBatFragment.class.getName();

	private TextView backButton, clearButton, inputNetBarButton;
	EditText searchInput;
	TextView searchButton;
	TextView recommendTitle;
	ZrcListView listView;

	private ClickHandler clickListener = new NetBarClickHandler(this);
	private String cityName;
	private double longitude, latitude; // 经纬度
	private LinearLayout emptyLayout;

	/**
	 * updateLoadState reads it to decide whether the first page came back empty.
	 */
	ArrayList<NetBar> netBars;

	/**
	 * The page is 1-based. refresh resets it to 1 and loadMore increments it before requesting, so
	 * the first loadMore asks for page 2.
	 */
	int page = 1;
	NetBarAdapter recommendAdapter;
	private NetBarHistoryAdapter historyAdapter;
	/**
	 * Null until onCreate finds history or onActivityCreated picks RECOMMENDDATA; Enter switches
	 * it to SEARCHDATA.
	 */
	private NetBarDataMode dataMode;
	private ArrayList<NetBar> historyNetBars;
	/**
	 * Becomes the saved history list when a search result is chosen.
	 */
	private ArrayList<NetBar> selectedNetBars = new ArrayList<NetBar>();

	public static enum NetBarDataMode {
		SEARCHDATA, RECOMMENDDATA, HISTORYDATA
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment(); // 初始，来着BaseFragment
		if (getArguments() != null) {
			cityName = getArguments().getString("cityName");
		}

		// 初始adapter
		recommendAdapter = new NetBarAdapter(context);
		historyAdapter = new NetBarHistoryAdapter(context);

		// 拿历史记录
		historyNetBars = dataStore
				.getList("netbar");
		// Non-empty history selects history mode; otherwise dataMode stays null until
		// onActivityCreated.
		if (historyNetBars != null && historyNetBars.size() != 0) {
			historyAdapter.setData(historyNetBars);
			dataMode = NetBarDataMode.HISTORYDATA;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// rootView is kept across view recreation, so views are looked up and listeners are
		// attached only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tasksearch_netbar,
					container, false);
			backButton = (TextView) rootView.findViewById(R.id.tv_back);
			backButton.setOnClickListener(clickListener);
			searchInput = (EditText) rootView.findViewById(R.id.et_keyword);
			searchInput.setOnEditorActionListener(this);
			clearButton = (TextView) rootView.findViewById(R.id.tv_delete);
			clearButton.setOnClickListener(clickListener);

			searchButton = (TextView) rootView
					.findViewById(R.id.tv_input_netbar_netbar_search);
			searchButton.setOnClickListener(clickListener);

			emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);

			recommendTitle = (TextView) rootView
					.findViewById(R.id.tv_recommend_netbar);

			listView = (ZrcListView) rootView.findViewById(R.id.mListView);
			listView.setOnItemClickListener(this);

			inputNetBarButton = (TextView) rootView
					.findViewById(R.id.tv_input_netbar);
			inputNetBarButton.setOnClickListener(clickListener);
			// Pull-refresh header, footer and listeners are installed only outside history mode,
			// so the history list has no pull refresh or load more.
			if (dataMode != TaskSearchNetBatFragment.NetBarDataMode.HISTORYDATA) {
				initListView();
			}
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With history, the history adapter is shown and the recommend title is hidden. Without
		// it, the mode becomes nearby and a pull refresh starts.
		if (historyNetBars != null && historyNetBars.size() != 0) {
			recommendTitle.setVisibility(View.GONE);
			listView.setAdapter(historyAdapter);
		} else {
			dataMode = NetBarDataMode.RECOMMENDDATA;
			listView.refresh();
		}
	}

	/**
	 * 初始化listview
	 */
	final void initListView() {
		SimpleHeader headerView = new SimpleHeader(context);
		headerView.setCircleColor(-31951);
		headerView.setTextColor(-31951);
		listView.setHeadable(headerView);

		SimpleFooter footerView = new SimpleFooter(context);
		footerView.setCircleColor(-31951);
		listView.setFootable(footerView);

		// A 1 dp divider, converted to pixels for this screen.
		listView.setDividerHeight(ScreenUtils.dip2px(context, 1.0F));
		listView.setOnRefreshStartListener(new RefreshListener(this));
		listView.setOnLoadMoreStartListener(new LoadMoreListener(this));
	}

	final void refresh() {
		page = 1;
		if (dataMode == NetBarDataMode.SEARCHDATA) {
			searchByKeyword(page);
		} else {
			loadNearbyPage(page);
		}
	}

	final void loadMore() {
		page++;
		if (dataMode == NetBarDataMode.SEARCHDATA) {
			searchByKeyword(page);
		} else {
			loadNearbyPage(page);
		}
	}

	/**
	 * 附近网吧网络请求
	 */
	protected void loadNearbyPage(int requestPage) {
		// With no network, only the empty layout is shown; no request is made.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {

			longitude = LocationUtils.getLongitude(context);
			latitude = LocationUtils.getLatitude(context);
			// A location of exactly 0,0 counts as no fix. A toast is shown and result code 0 is
			// saved with a no-data message. The isAdded guard is needed because getString requires
			// an attached fragment.
			if (latitude == 0 && longitude == 0) {
				if (isAdded()) {
					ToastUtils.show(context,
							getString(R.string.netbar_unable_to_locate), 2000);
					saveResult(0,
							getString(R.string.refreshnodata));
				}
			} else {
				RequestParams params = new RequestParams();
				params.put("limit", PageConfig.getLimit(requestPage));
				params.put("offset", PageConfig.OFFSET);
				// The city is sent only when the caller supplied a non-empty "cityName".
				if (!TextUtils.isEmpty(cityName)) {
					params.put("city", cityName);
				}
				params.put("lng", longitude);
				params.put("lat", latitude);
				params.put("ac", "nearbyList"); // 附近的网吧结果
				params.put("orderby", "distance"); // 附近排序
				NetworkUtils.post(context, params, new NearbyCallback(this, TAG));
			}

		}
	}

	/**
	 * 根据加载状态更新界面
	 */
	final void updateLoadState() {
		// resultCode 0 and 100 get special handling, and any other value hides loading.
		// setLoading(false) runs for every state.
		switch (resultCode) {
		// On page 1 in search mode the empty layout is shown. The second flag of setLoadingState
		// is true only for pages after the first, which marks a pull-up load.
		case 0:
			if (page == 1) {
				if (dataMode == NetBarDataMode.SEARCHDATA) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
				setLoadingState(true, false);

			} else {
				setLoadingState(true, true);
			}
			break;
		// The empty layout is shown only when page 1 came back as a non-null, empty list;
		// otherwise it is hidden.
		case 100:
			// 加载完毕
			if (page == 1
					&& (netBars != null && netBars.size() < 1)) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			break;
		default:
			setLoadingState(false, false);
		}

		setLoading(false);

	}

	/**
	 * 隐藏或显示加载组件
	 */
	private void setLoadingVisible(final boolean isVisible) {
		ThreadUtils.post(new LoadingVisibleTask(this, isVisible));
	}

	/**
	 * 设置加载状态
	 */
	private void setLoadingState(final boolean isLoadingShown, final boolean isPullUp) {
		// The view change is posted through ThreadUtils as a task rather than done directly in
		// this call.
		ThreadUtils.post(new LoadingStateTask(this, isLoadingShown, isPullUp));
	}

	/**
	 * 输入完关键字
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean ret = false;
		// 如果是回车键，进行搜索
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
				ToastUtils.show(context, R.string.search_notice, 2000);
			} else {
				KeyboardUtils.hideKeyboard(searchInput, context);
				// Switching to search mode first makes later refresh and loadMore calls use
				// keyword search. This first search uses the current page value without resetting
				// it.
				dataMode = NetBarDataMode.SEARCHDATA;
				// 搜索
				searchByKeyword(page);
			}
			ret = true;
		}

		return ret;
	}

	/**
	 * 去搜索网吧
	 */
	private void searchByKeyword(int requestPage) {
		RequestParams params = new RequestParams();
		params.put("limit", PageConfig.getLimit(requestPage));
		params.put("offset", PageConfig.OFFSET);
		params.put("ac", "search");
		params.put("type", "keyword");

		if (!TextUtils.isEmpty(cityName)) {
			params.put("city", cityName);
		}
		params.put("keyword", searchInput.getText().toString().trim());
		// Unlike loadNearbyPage, coordinates are sent as they are, with no 0,0 check.
		params.put("lng", LocationUtils.getLongitude(context));
		params.put("lat", LocationUtils.getLatitude(context));
		// 获取列表
		NetworkUtils.post(context, params, new SearchNetBarCallback(this, TAG));

	}

	/**
	 * 点击条目返回
	 */
	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Intent data = new Intent();
		// A chosen search result goes first, followed by the existing history, and the whole list
		// is saved as the new history. For example, history [A, B] and choosing C saves [C, A, B].
		// Search and nearby rows both come from recommendAdapter.
		if (dataMode == NetBarDataMode.SEARCHDATA) {
			// 处理搜索出来的数据
			// 点击的数据加入到selected并存到本地
			NetBar netBar = recommendAdapter.getItem(position);
			selectedNetBars.add(netBar);
			if (historyNetBars != null) {
				for (NetBar reNetBar : historyNetBars) {
					selectedNetBars.add(reNetBar);
				}
			}
			dataStore.putList("netbar", selectedNetBars);
			data.putExtra("netbar", netBar);

		} else if (dataMode == NetBarDataMode.RECOMMENDDATA) {
			// 处理附近推荐的数据

			data.putExtra("netbar", recommendAdapter.getItem(position));
		} else if(dataMode == NetBarDataMode.HISTORYDATA) {
			//处理历史记录
			data.putExtra("netbar", historyAdapter.getItem(position));

		}
		// The caller must have set a target fragment. The result is delivered to it directly, then
		// Back removes this screen.
		getTargetFragment().onActivityResult(getTargetRequestCode(),
				android.app.Activity.RESULT_OK, data);
		getActivity().onBackPressed();
	}

	/**
	 * 进入手动输入网吧界面
	 */
	final void openManualInput() {
		// Request code 100 set here is the one onActivityResult handles.
		ManualInputNetBarFragment fragment = (ManualInputNetBarFragment) fragmentManager
				.findFragmentByTag(ManualInputNetBarFragment.TAG);
		if (fragment == null) {
			fragment = new ManualInputNetBarFragment();
			fragment.setTargetFragment(this,
					100);
			PageTracker
					.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, fragment,
							ManualInputNetBarFragment.TAG).hide(this)
					.addToBackStack(null).commit();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(fragment)
					.hide(this).commit();
		}
	}

	/**
	 * 手动输入返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Without data nothing happens and this screen stays open. Otherwise a NetBar holding
			// only the name and address is forwarded in the same way as a list selection.
			if (data != null) {
				//得到数据
				Intent data2 = new Intent();
				NetBar netBar = new NetBar();
				netBar.name = data.getStringExtra("cybercafe_name");
				netBar.address = data.getStringExtra("cybercafe_address");
				data2.putExtra("netbar", netBar);
				getTargetFragment().onActivityResult(getTargetRequestCode(),
						android.app.Activity.RESULT_OK, data2);
				getActivity().onBackPressed();
			}

			break;

		default:
			break;
		}
	}

}
