/*
 * Builds a home screen that fetches a JSON home page for the current city, parses it with Gson
 * into HomePageDatas, and lays out up to seven sections into one vertical LinearLayout in a fixed
 * order: banner, shortcut grid, mars, hot topics, net bars, circles and games. The first request
 * runs after a 500 ms delay that first shows the swipe spinner, and a pull to refresh repeats it.
 * Without network, on an empty body, on null data or on failure, it falls back to a cached copy
 * keyed by "app_home" plus the city name; if that is also missing or unreadable, it shows a
 * network-error view. Each section's view and adapter are built once and reused, so later renders
 * refill the existing adapters rather than building new views. The city name is shared state: the
 * request and the cache key read it, while login state and the city picker change it.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CircleActively;
import com.lormenia.qwb.activity.CircleFlag;
import com.lormenia.qwb.activity.GroupSocketAliveActivity;
import com.lormenia.qwb.activity.GroupTopicActivity;
import com.lormenia.qwb.activity.LegionAcceptQuentActivity;
import com.lormenia.qwb.activity.LegionPrefaceActivity;
import com.lormenia.qwb.activity.LegionRecordActivity;
import com.lormenia.qwb.activity.MessageActivity;
import com.lormenia.qwb.activity.NetBarDetail;
import com.lormenia.qwb.activity.SelectCityActivity2;
import com.lormenia.qwb.activity.SpecialActivity;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.adapter.CircleAdapter;
import com.lormenia.qwb.adapter.DataAdapter;
import com.lormenia.qwb.adapter.GameAdapter;
import com.lormenia.qwb.adapter.MarsAdapter;
import com.lormenia.qwb.adapter.NetBarAdapter;
import com.lormenia.qwb.adapter.PositionAdapter;
import com.lormenia.qwb.adapter.TopicAdapter;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.BannerData;
import com.lormenia.qwb.model.GameItem;
import com.lormenia.qwb.model.HomePageDatas;
import com.lormenia.qwb.model.HomePageInfo;
import com.lormenia.qwb.model.MarsItem;
import com.lormenia.qwb.model.NetbarItem;
import com.lormenia.qwb.model.TopicItem;
import com.lormenia.qwb.receiver.ChatReceiver;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.ChoicenessUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.ResponseHandler;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.MyGridView;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.MyPanelView;
import com.lormenia.qwb.widget.MySwipeRefreshLayout;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;

import java.util.List;

public class HomePageFragment extends BaseFragmentByFrameLayout implements SwipeRefreshLayout.OnRefreshListener,
		cn.lightsky.infiniteindicator.a.g, ActivityResultListener {

	public static final String TAG = HomePageFragment.class.getName();

	/**
	 * Its spinner state is what hideRefresh checks before stopping it, so every load path can call
	 * hideRefresh without tracking whether a spinner is showing.
	 */
	MySwipeRefreshLayout swipeRefreshLayout;

	private TextView nationalView, chatCountView;
	private ImageView chatCountIcon;
	private MyPanelView gamePanel, circlePanel, netbarPanel, topicPanel, marsPanel;
	private View bannerView;
	private MyGridView positionGrid;
	LinearLayout contentLayout;
	private InfiniteIndicatorLayout bannerLayout;
	/**
	 * Pixel size of the banner, computed in onCreate and applied only when the banner view is
	 * first built.
	 */
	private int bannerWidth, bannerHeight;
	/**
	 * Each adapter is created together with its section view on the first render that has data for
	 * that section, and stays null until then.
	 */
	DataAdapter positionAdapter, netbarAdapter, topicAdapter, marsAdapter, circleAdapter, gameAdapter;
	HomePageDatas homePageData;
	private MyOrderCountReceiver orderCountReceiver;
	private FrameLayout contentContainer;

	/**
	 * Sent as the "city" request parameter and appended to the cache key, so changing it also
	 * switches which cached copy the offline path reads.
	 */
	String cityName = "";
	private String provinceName = "";
	/**
	 * Milliseconds; used as the banner interval and also as the delay between hot-topic scroll
	 * steps.
	 */
	int bannerInterval = 3000;
	private BalanceType payType = BalanceType.Out_Alip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both receivers registered here are unregistered in onDestroy; keep the two paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerChatReceiver();
		loadCityName();
		orderCountReceiver = OrderCountManager.registerReceiver(context, this);
		// The banner is two pixels narrower than the screen, and its height keeps a 750:252 ratio
		// with integer division. For example, a 1080 px screen gives a width of 1078 and a height
		// of 1078 * 252 / 750 = 362.
		bannerWidth = ScreenUtils.getDisplayMetrics(getActivity()).widthPixels - 2;
		bannerHeight = bannerWidth * 252 / 750;

		initViews();
	}

	private ChatReceiver chatReceiver;

	private void registerChatReceiver() {
		// The filter's action is the ChatReceiver class name, so only broadcasts sent with exactly
		// that action string reach this receiver.
		chatReceiver = new ChatReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ChatReceiver.class.getName());
		context.registerReceiver(chatReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(chatReceiver);
		context.unregisterReceiver(orderCountReceiver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Recomputes the city now that the activity exists: a non-empty app-wide selected city
		// wins, otherwise the located city is used.
		cityName = TextUtils.isEmpty(QwbApp.getInstance().getSelectedCity()) ? LocationUtils.getCity(context) : QwbApp
				.getInstance().getSelectedCity();
		provinceName = LocationUtils.getProvince(context);
		if (isAdded()) {
			titleText.setText(R.string.fragment_finding_title);
		}

		// Logged-in users see the selected or located city. Logged-out users are forced to the
		// "national" label, and that value is written back as the app-wide selected city, so later
		// reads of getSelectedCity return it.
		if (AccountManager.isLoggedIn()) {
			nationalView.setText(TextUtils.isEmpty(QwbApp.getInstance().getSelectedCity()) ? cityName : QwbApp
					.getInstance().getSelectedCity());
		} else {
			nationalView.setText(getString(R.string.national));
			cityName = getString(R.string.national);
			QwbApp.getInstance().setSelectedCity(getString(R.string.national));
		}
		scheduleRefresh();
	}

	private void scheduleRefresh() {
		// The 500 ms delay shows the spinner before the request starts, which gives hideRefresh
		// something to stop on every success, failure and fallback path.
		ThreadUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				requestHomePage();
			}
		}, 500L);
	}

	private void requestHomePage() {
		// When offline, no request is made and the cached copy is used directly.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showCachedHomePage();
		} else {
			RequestParams params = new RequestParams();
			params.put("ac", "app_home");
			params.put("lat", Double.valueOf(LocationUtils.getLatitude(context)));
			params.put("lng", Double.valueOf(LocationUtils.getLongitude(context)));
			params.put("city", cityName);
			// The coordinates are boxed as Double for RequestParams; "gameos" is always sent as
			// "2".
			params.put("gameos", "2");
			Logger.logDebug("---------" + cityName);
			params.put("province", provinceName);
			NetworkUtils.post(context, params, new ResponseHandler(TAG) {

				@Override
				public void onSuccess(int code, String result,
						long responseDate) {
					// The spinner is stopped before the body is examined, so it stops on both the
					// parse branch and the fallback branch.
					hideRefresh();
					if (TextUtils.isEmpty(result)) {
						showCachedHomePage();
					} else {
						HomePageInfo homePageInfo = new Gson().fromJson(
								result, HomePageInfo.class);
						// A body that parses but has null data is handled the same as an empty
						// body: it falls back to the cache.
						if (homePageInfo.data != null) {
							// The parsed data is kept in homePageData before rendering.
							homePageData = homePageInfo.data;
							renderHomePage(context,
									contentLayout,
									homePageData);
						} else {
							showCachedHomePage();
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
					hideRefresh();
					showCachedHomePage();
				}
			});
		}
	}

	public void showCachedHomePage() {
		try {
			// This toast appears every time the fallback runs, including when the cached copy then
			// renders successfully.
			ToastUtils.show(context, getString(R.string.net_error_nodata), 3500);

			// The key joins the prefix and the city, e.g. city "X" reads "app_homeX". Each city
			// therefore has its own cached entry.
			String dataJson = cache.get("app_home" + cityName);
			if (!TextUtils.isEmpty(dataJson)) {
				HomePageInfo homePageInfo = new Gson().fromJson(
						dataJson, HomePageInfo.class);
				if (homePageInfo.data != null) {
					homePageData = homePageInfo.data;
					renderHomePage(context,
							contentLayout, homePageData);
					return;
				}
			}
		} catch (Exception e) {
			// Any exception while reading or parsing drops this city's cached entry, so the same
			// bad copy is not parsed again on the next fallback. Control then falls through to the
			// network-error view.
			cache.remove("app_home" + cityName);
			Logger.logError(e.toString());
		}
		// Reached when the cached string is empty, when it parses to null data, or after an
		// exception; a successful render returns early above.
		hideRefresh();
		emptyViewController.showNetError();
	}

	private void renderHomePage(Context context, ViewGroup container,
			HomePageDatas datas) {
		// Null data shows the no-data view instead of the network-error view, and stops the
		// spinner first.
		if (datas == null) {
			hideRefresh();
			emptyViewController.showNoData();
			return;
		}
		emptyViewController.showContent();

		// Section views are kept in fields and re-added on each render. Removing every child first
		// detaches them, because addView throws IllegalStateException for a child that still has a
		// parent.
		container.removeAllViews();
		// The order of these calls is the order on screen. Each add method skips its section when
		// its list is null or empty, so only sections with data appear.
		addBannerSection(context, container, datas.bannerInfo);
		addPositionSection(context, container, datas.positionInfo);
		addMarsSection(context, container, datas.refer_mars);
		addTopicSection(context, container, datas.hot_topic);
		addNetbarSection(context, container, datas.barInfo);
		addCircleSection(context, container, datas.selected_circle);
		addGameSection(context, container, datas.selected_game);
		hideRefresh();
	}

	private void hideRefresh() {
		if (swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {
		Logger.logInfo("onRefresh");
		// Unlike scheduleRefresh, this runs at once with no delay, because the swipe gesture has
		// already shown the spinner.
		requestHomePage();
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
		// Resuming updates the unread badge and restarts the hot-topic timer; onPause removes that
		// timer so no scroll steps run while paused.
		updateChatCount();
		scheduleAutoScroll();
		if (bannerLayout != null) {
			bannerLayout.c();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
		ToastUtils.cancel();
		ThreadUtils.removeCallbacks(autoScrollRunnable);
		if (bannerLayout != null) {
			bannerLayout.d();
		}
	}

	public void updateChatCount() {
		// A count of 0 hides the badge. Counts above 99 show a string resource instead of the
		// number, e.g. 100 shows that string while 42 shows "42".
		int chatMsgCount = ChatHelper.getUnreadCount();
		chatCountView.setVisibility(chatMsgCount == 0 ? View.GONE
				: View.VISIBLE);
		chatCountView
				.setText(chatMsgCount > 99 ? getString(R.string.battle_detail_more_than_99)
						: chatMsgCount + "");
	}

	private ClickHandler titleClickListener = new ClickHandler() {
		@Override
		protected void onNoDoubleClick(View v) {
			// Dispatches by view id: the city label opens the city picker, and the chat icon opens
			// messages.
			switch (v.getId()) {
			case R.id.tv_national:
				selectCity();
				break;
			case R.id.iv_chat_count:
				openMessages();
				break;
			}
		}
	};

	final void openMessages() {
		if (AccountManager.checkLogin(context)) {
			// The badge is hidden only when the login check passes and the message screen is
			// actually opened.
			chatCountView.setVisibility(View.GONE);
			startActivity(new Intent(context, MessageActivity.class));
		}
	}

	@Override
	public void onTaskResult(int requestCode, Intent data) {
		// Only request code 6 is handled; any other code is ignored.
		switch (requestCode) {
		case 6:
			Logger.logDebug("----------here");
			refreshCity();
			break;
		}
	}

	private void refreshCity() {
		if (AccountManager.isLoggedIn()) {
			// The selected city is overwritten with the located city, so both branches of the next
			// expression end in the located city. A refresh is then scheduled for it.
			QwbApp.getInstance().setSelectedCity(LocationUtils.getCity(context));
			cityName = TextUtils.isEmpty(QwbApp.getInstance().getSelectedCity()) ? LocationUtils
					.getCity(context) : QwbApp.getInstance().getSelectedCity();
			nationalView.setText(cityName);
			scheduleRefresh();
		} else {
			nationalView.setText(getString(R.string.national));
		}
	}

	final void selectCity() {
		Intent intent = new Intent(context, SelectCityActivity2.class);
		// Request code 10 is the one onActivityResult matches for this picker.
		startActivityForResult(intent, 10);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored whatever its request code.
		if (data != null) {
			switch (requestCode) {
			case 10:
				Logger.logError("city------" + cityName + "======"
						+ QwbApp.getInstance().getSelectedCity());
				// A refresh happens only when cityName differs from the app-wide selected city.
				// The new name shown and requested comes from the "city" extra, not from
				// getSelectedCity.
				if (!cityName.equals(QwbApp.getInstance().getSelectedCity())) {
					cityName = data.getStringExtra("city");
					nationalView.setText(cityName);
					scheduleRefresh();
				}
				break;
			}
		}
	}

	@Override
	public void initTitle(LayoutInflater inflater,
			ViewGroup titleContainer) {
		// Inflated with attachToRoot false, so the view is returned and not yet added to
		// titleContainer.
		titleView = inflater.inflate(R.layout.layout_title_bar,
				titleContainer, false);

		nationalView = (TextView) titleView.findViewById(R.id.tv_national);
		titleText = (TextView) titleView.findViewById(R.id.tv_title);
		// The sponsor-battle icon in the shared title layout is hidden on this screen.
		titleView.findViewById(R.id.iv_sponsor_battle).setVisibility(View.GONE);
		chatCountView = (TextView) titleView.findViewById(R.id.tv_chat_count);
		chatCountIcon = (ImageView) titleView.findViewById(R.id.iv_chat_count);

		nationalView.setOnClickListener(titleClickListener);
		chatCountIcon.setOnClickListener(titleClickListener);
	}

	@Override
	public void initContent(LayoutInflater inflater,
			ViewGroup contentContainer) {
		contentView = inflater.inflate(R.layout.fragment_home_pager_content,
				contentContainer, false);
		// contentLayout is the container that renderHomePage clears and fills; fl_1 hosts the
		// empty-state view added in initEmptyView.
		contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content);
		this.contentContainer = (FrameLayout) contentView.findViewById(R.id.fl_1);
		swipeRefreshLayout = (MySwipeRefreshLayout) contentView.findViewById(R.id.sv);

		swipeRefreshLayout.setColorSchemeResources(R.color.primary_color,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
		emptyView = new MyNoneDataViewByCenterImg(context);
		// This relies on initContent having already set contentContainer. Index 0 places the empty
		// view first among the frame's children, so it draws beneath the ones added later.
		this.contentContainer.addView(emptyView, 0);
		emptyViewController = (EmptyStateView) emptyView;
	}

	private void loadCityName() {
		// Applies the same city rule as onActivityCreated, but never writes the app-wide selected
		// city.
		if (AccountManager.isLoggedIn()) {
			cityName = TextUtils.isEmpty(QwbApp.getInstance().getSelectedCity()) ? LocationUtils.getCity(context) : QwbApp
					.getInstance().getSelectedCity();
		} else {
			cityName = getString(R.string.national);
		}
	}

	/** banner section */
	private void addBannerSection(Context context, ViewGroup container,
			List banner) {
		if (null == banner || banner.size() < 1) {
			return;
		}
		container.addView(createBannerView(context, banner));
	}

	private View createBannerView(Context context, List banner) {
		// The banner view and its size are set up only once. Later renders go straight to
		// fillBanner with the new list.
		if (null == bannerView) {
			bannerView = View.inflate(context, R.layout.viewpager_horizontal_imgs,
					null);
			bannerLayout = (InfiniteIndicatorLayout) bannerView
					.findViewById(R.id.pager);
			ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
			params.width = bannerWidth;
			params.height = bannerHeight;
			bannerLayout.setLayoutParams(params);
			bannerLayout.setInterval(bannerInterval);
		}
		fillBanner(banner);
		return bannerView;
	}

	private void fillBanner(List banner) {
		bannerLayout.a();
		cn.lightsky.infiniteindicator.a.i view;
		// Each BannerData's url and title are stored under "extra" and "title"; the slide click
		// handler below reads those same keys back.
		for (int i = 0; i < banner.size(); i++) {
			view = new cn.lightsky.infiniteindicator.a.i(context);
			BannerData data = (BannerData) banner.get(i);
			view.a(data.image).a(cn.lightsky.infiniteindicator.a.h.Fit)
					.a(this);
			view.d().putString("extra", data.url);
			view.d().putString("title", data.title);
			bannerLayout.a(view);
		}
		bannerLayout.setIndicatorPosition(cn.lightsky.infiniteindicator.c_2.Right_Bottom);
		CircleIndicator pagerIndicator = (CircleIndicator) bannerLayout
				.getPagerIndicator();
		pagerIndicator.setStrokeColor(
				context.getResources().getColor(R.color.primary_color));
		pagerIndicator.setPageColor(
				context.getResources().getColor(R.color.primary_color));
		pagerIndicator.setFillColor(
				context.getResources().getColor(R.color.white));
		pagerIndicator.setStrokeWidth(ScreenUtils.dip2px(context, 1f));
		pagerIndicator.setRadius(ScreenUtils.dip2px(context, 4f));
		pagerIndicator.setPadding(ScreenUtils.dip2px(context, 5f),
				ScreenUtils.dip2px(context, 5f),
				ScreenUtils.dip2px(context, 5f),
				ScreenUtils.dip2px(context, 5f));
		// Infinite mode is enabled only when there are at least two banners.
		if (banner.size() > 1) {
			bannerLayout.setInfinite(true);
		} else {
			bannerLayout.setInfinite(false);
		}
		bannerLayout.c();
	}

	@Override
	public void a(cn.lightsky.infiniteindicator.a.a_2 slider) {
		// A slide opens the web screen only when the fragment is visible to the user and the login
		// check passes. The url and title come from the keys written in fillBanner.
		if (isVisibleToUser && AccountManager.checkLogin(context, true)) {
			Intent intent = new Intent(context, WebActivity.class);
			Bundle bundle = slider.d();
			String url = bundle.getString("extra");
			String title = bundle.getString("title");
			intent.putExtra("offical_action_url", url);
			intent.putExtra("title", title);
			intent.putExtra("flag", WebFlag.OTHER);
			startActivity(intent);
		}
	}

	/** grid factories and position section */
	private MyGridView createDefaultGrid(Context context, int columns) {
		// The default grid has no vertical spacing and only top padding.
		return createGrid(context, columns, 0, true);
	}

	private MyGridView createGrid(Context context, int columns,
			int verticalSpacing, boolean hasPadding) {
		// The top padding is always 10 dp. Bottom padding is added only when the spacing is
		// non-zero: createGrid(context, 2, 10, true) pads the top and bottom, while
		// createDefaultGrid pads only the top.
		int padding = ScreenUtils.dip2px(context, 10f);
		MyGridView grid = new MyGridView(context);
		grid.setNumColumns(columns);
		grid.setHorizontalSpacing(0);
		grid.setVerticalSpacing(verticalSpacing);
		// A fully transparent selector hides the press highlight on grid cells.
		grid.setSelector(new ColorDrawable(0x00000000));
		grid.setBackgroundColor(getResources().getColor(R.color.white));
		grid.setGravity(Gravity.CENTER);
		if (hasPadding) {
			grid.setPadding(0, padding, 0,
					verticalSpacing == 0 ? 0 : padding);
		}
		return grid;
	}

	private void addPositionSection(Context context, ViewGroup container,
			List info) {
		if (null == info || info.size() < 1) {
			return;
		}
		container.addView(createPositionView(context, info));
	}

	private View createPositionView(Context context, List info) {
		if (null == positionGrid) {
			// The grid and its adapter both use 5 columns.
			positionGrid = createDefaultGrid(context, 5);
			positionAdapter = new PositionAdapter(context, 5);
			positionGrid.setAdapter(positionAdapter);
			positionGrid
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Actions are chosen by index, so the items in positionInfo must be
							// ordered to match: 0 game center, 1 circle list, 2 special, 3
							// choiceness (after a login check), 4 net-bar web page. Positions
							// above 4 do nothing.
							switch (position) {
							case 0:
								openGameCenter();
								break;
							case 1:
								openCircleActivity();
								break;
							case 2:
								openSpecialActivity();
								break;
							case 3:
								openChoicenessCircle();
								break;
							case 4:
								openNetbarLogin();
								break;
							}
						}
					});
		}
		positionAdapter.clear();
		positionAdapter.addItems(info);
		return positionGrid;
	}

	final void openGameCenter() {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("offical_action_url",
				"https://b.portal.example/hybridApp/");
		intent.putExtra("title", getString(R.string.game_center));
		intent.putExtra("flag", WebFlag.OTHER);
		startActivity(intent);
	}

	final void openCircleActivity() {
		Intent intent = new Intent(context, CircleActively.class);
		intent.putExtra("flag", CircleFlag.CIRCLE);
		startActivity(intent);
	}

	final void openSpecialActivity() {
		Intent intent = new Intent(context, SpecialActivity.class);
		startActivity(intent);
	}

	final void openChoicenessCircle() {
		if (AccountManager.checkLogin(context, true)) {
			ChoicenessUtils.open(context, choicenessParam);
		}
	}

	final void openNetbarLogin() {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("offical_action_url",
				"https://b.portal.example/barApp/");
		intent.putExtra("flag", WebFlag.OTHER);
		intent.putExtra("title", getString(R.string.netbar_login));
		startActivity(intent);
	}

	/** panels of main */
	private MyPanelView createPanel(Context context, int title, int rightTitle,
			int panelType) {
		// panelType is stored with the right-side click listener and passed back to
		// onClickTitleRight, which lets one callback serve all five panels.
		MyPanelView panel = (MyPanelView) View.inflate(context, R.layout.my_panel_view,
				null);
		panel.setTextLeft(title);
		panel.setTextRightVisible(View.VISIBLE);
		panel.setTextRight(rightTitle);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, ScreenUtils.dip2px(context, 10f), 0, 0);
		panel.setLayoutParams(layoutParams);
		panel.setOnRightClickListener(new MyPanelView.ClickCallback() {
			@Override
			public void onClickTitleRight(int panelType) {
				// The create methods below pass 1 for mars, 2 for hot topics, 3 for net bars, 4
				// for circles and 5 for games. Each value opens that section's "more" screen.
				switch (panelType) {
				case 1:
					openSpecialActivity();
					break;
				case 2:
					Intent intent = new Intent(context,
							CircleActively.class);
					intent.putExtra("flag", CircleFlag.HOT_TOPIC);
					startActivity(intent);
					break;
				case 3:
					openNetbarLogin();
					break;
				case 4:
					openCircleActivity();
					break;
				case 5:
					openGameCenter();
					break;
				}
			}
		}, panelType);
		return panel;
	}

	private void addMarsSection(Context context, ViewGroup container,
			List item) {
		if (null == item || item.size() < 1) {
			return;
		}
		container.addView(createMarsView(context, item));
	}

	private View createMarsView(Context context, List item) {
		if (null == marsPanel) {
			marsPanel = createPanel(context, R.string.panle_mars,
					R.string.more, 1);
			// The grid has 4 columns with no padding, matching the 4 given to MarsAdapter.
			MyGridView marsGrid = createGrid(context, 4, 0, false);
			marsAdapter = new MarsAdapter(context, 4);
			marsGrid.setAdapter(marsAdapter);
			marsPanel.addView(marsGrid);
			marsGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					MarsItem item = ((MarsAdapter) parent.getAdapter())
							.getData(position);
					// The item's module is compared literally against these four values. An item
					// with any other module does nothing when tapped.
					if ("序".equals(item.module)) {
						Intent intent = new Intent(context,
								LegionPrefaceActivity.class);
						startActivity(intent);
					} else if ("章".equals(item.module)) {
						Intent intent = new Intent(context,
								GroupSocketAliveActivity.class);
						startActivity(intent);
					} else if ("录".equals(item.module)) {
						Intent intent = new Intent(context,
								LegionRecordActivity.class);
						startActivity(intent);
					} else if ("征".equals(item.module)) {
						Intent intent = new Intent(context,
								LegionAcceptQuentActivity.class);
						startActivity(intent);
					}
				}
			});
		}
		marsAdapter.clear();
		marsAdapter.addItems(item);
		return marsPanel;
	}

	private void addTopicSection(Context context, ViewGroup container,
			List item) {
		if (null == item || item.size() < 1) {
			return;
		}
		container.addView(createTopicView(context, item));
	}

	/**
	 * Scroll state for hot topics: topicItemHeight is one row in pixels, topicPosition is the row
	 * now shown, and topicScrollOffset is the negative height of all rows together.
	 */
	int topicItemHeight, topicScrollOffset;
	int topicPosition;
	private LinearLayout topicContainer;
	MyGridView topicGrid;

	private View createTopicView(Context context, List item) {
		if (null == topicPanel) {
			topicPanel = createPanel(context, R.string.group_topic_hot,
					R.string.more, 2);
			topicGrid = createGrid(context, 1, 0, false);
			topicAdapter = new TopicAdapter(context);
			topicGrid.setAdapter(topicAdapter);
			topicGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TopicAdapter adapter = ((TopicAdapter) parent
							.getAdapter());
					TopicItem item = adapter.getData(position);
					Intent intent = new Intent(context,
							GroupTopicActivity.class);
					intent.putExtra("group_topic", item.group_topic_name);
					intent.putExtra("global", adapter.isGlobal());
					intent.putExtra("openFromHome", true);
					startActivity(intent);
				}
			});
			topicContainer = new LinearLayout(context);
			topicContainer.setOrientation(LinearLayout.VERTICAL);
			topicContainer.addView(topicGrid);
			topicPanel.addView(topicContainer);
		}
		topicAdapter.clear();
		topicAdapter.addItems(item);
		// Each render restarts the row counter, so the next scroll step moves to row 1.
		topicPosition = 0;
		// measure one row so the container shows exactly one topic at a time
		View view = topicAdapter.getView(0, null, topicGrid);
		// Zero-size UNSPECIFIED specs let the row report its natural height. getView(0, ...) is
		// safe here because addTopicSection returns early for an empty list.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		topicItemHeight = view.getMeasuredHeight();
		// For example, 120 px rows with 5 topics give -600.
		topicScrollOffset = -topicItemHeight * item.size();
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				topicItemHeight);
		// The container is exactly one row tall, so only one topic shows at a time while the grid
		// inside it is shifted upward.
		topicContainer.setLayoutParams(gridParams);
		scheduleAutoScroll();
		return topicPanel;
	}

	// scrolls the hot-topic list one row per tick
	Runnable autoScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Wraps at the item count. With 3 topics and 120 px rows, the translation steps 0,
			// -120, -240, then back to 0.
			topicPosition++;
			if (topicPosition >= topicAdapter.getCount()) {
				topicPosition = 0;
			}
			topicGrid.setTranslationY(-topicItemHeight * topicPosition);
			// Reposts itself, so scrolling continues until onPause removes the callback or the
			// list shrinks to one item.
			scheduleAutoScroll();
		}
	};

	private void scheduleAutoScroll() {
		// Removing first keeps at most one pending scroll step, even though onResume,
		// createTopicView and the runnable itself all call this.
		ThreadUtils.removeCallbacks(autoScrollRunnable);
		// topicAdapter is null until the topic panel is first built, and a single topic is never
		// scrolled.
		if (topicAdapter != null && topicAdapter.getCount() > 1) {
			ThreadUtils.postDelayed(autoScrollRunnable, bannerInterval);
		}
	}

	private void addNetbarSection(Context context, ViewGroup container,
			List item) {
		if (null == item || item.size() < 1) {
			return;
		}
		container.addView(createNetbarView(context, item));
	}

	private View createNetbarView(Context context, List item) {
		if (null == netbarPanel) {
			netbarPanel = createPanel(context, R.string.panle_netbar,
					R.string.more, 3);
			// A one-column grid with top padding only, giving one net bar per row.
			MyGridView bar = createDefaultGrid(context, 1);
			netbarAdapter = new NetBarAdapter(context);
			bar.setAdapter(netbarAdapter);
			netbarPanel.addView(bar);
			bar.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped bar's name and id are passed to the detail screen as its extras.
					NetbarItem item = ((NetBarAdapter) parent.getAdapter())
							.getData(position);
					Intent intent = new Intent(context, NetBarDetail.class);

					intent.putExtra("netBarName", item.bar_name);
					intent.putExtra("netBarId", item.bar_id);
					startActivity(intent);
				}
			});
		}
		netbarAdapter.clear();
		netbarAdapter.addItems(item);
		return netbarPanel;
	}

	private void addCircleSection(Context context, ViewGroup container,
			List item) {
		if (null == item || item.size() < 1) {
			return;
		}
		container.addView(createCircleView(context, item));
	}

	private View createCircleView(Context context, List item) {
		if (null == circlePanel) {
			circlePanel = createPanel(context, R.string.choiceness_circle,
					R.string.more, 4);
			MyGridView circleGrid = createGrid(context, 4, 0, false);
			circleAdapter = new CircleAdapter(context, 4);
			circleGrid.setAdapter(circleAdapter);
			circlePanel.addView(circleGrid);
			circleGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Every circle cell opens the same circle list; the tapped position is not
					// used.
					openCircleActivity();
				}
			});
		}
		circleAdapter.clear();
		circleAdapter.addItems(item);
		return circlePanel;
	}

	private void addGameSection(Context context, ViewGroup container,
			List item) {
		if (null == item || item.size() < 1) {
			return;
		}
		container.addView(createGameView(context, item));
	}

	private View createGameView(Context context, List item) {
		if (null == gamePanel) {
			gamePanel = createPanel(context, R.string.panle_game,
					R.string.more, 5);
			// Two columns with 10 px vertical spacing; a non-zero spacing also gives the grid 10
			// dp of bottom padding.
			MyGridView gameGrid = createGrid(context, 2, 10, true);
			gameAdapter = new GameAdapter(context, 2);
			gameGrid.setAdapter(gameAdapter);
			gamePanel.addView(gameGrid);
			gameGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					GameItem item = ((GameAdapter) parent.getAdapter())
							.getData(position);
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("title", item.game_name);
					// Unlike the banner and shortcut links, this screen gets its link under "url",
					// together with the game name, the direct-load and timer flags, and
					// WebFlag.DOWN.
					intent.putExtra("url", item.game_link);
					intent.putExtra("isDirectLoad", true);

					intent.putExtra("isNeedTimer", true);
					intent.putExtra("gameName", item.game_name);

					intent.putExtra("flag", WebFlag.DOWN);

					startActivity(intent);
				}
			});
		}
		gameAdapter.clear();
		gameAdapter.addItems(item);
		return gamePanel;
	}

}
