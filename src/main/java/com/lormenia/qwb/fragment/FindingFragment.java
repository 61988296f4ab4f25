/*
 * Shows a pull-to-refresh list of net bars under a header that holds a sliding banner carousel and
 * up to three fixed banner images, with a city label, search icon and chat icon with an unread
 * badge. refreshList resets to page one and posts three network requests (list, carousel, fixed
 * banners); loadMore requests only the next list page. Each request hands this fragment to a
 * callback object, and package-visible methods such as onListLoaded, showBanners and
 * showCombineBanners work from shared fields (bannerPictures, combinePictures, netBarArray,
 * pageIndex and the inherited resultCode). onCreate must run before onCreateView, because
 * setupListView attaches the adapter that initState creates. With no network, the list falls back
 * to a cached JSON page for the current index.
 */
package com.lormenia.qwb.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MessageActivity;
import com.lormenia.qwb.activity.NetBarDetailActivity;
import com.lormenia.qwb.activity.NetBarUnknowActivity;
import com.lormenia.qwb.activity.SelectCityActivity2;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.adapter.NetBarAdapter;
import com.lormenia.qwb.listener.scroll.AdapterScrollListener;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Banner;
import com.lormenia.qwb.model.BannerPicture;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.receiver.ChatReceiver;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * Serves as the click listener for the header banners and toolbar views; its two a(...) overrides
 * handle taps on carousel slides and on list rows.
 */
public class FindingFragment extends BaseFragment implements View.OnClickListener, cn.lightsky.infiniteindicator.a.g,
		zrc.widget.x
{

	/**
	 * Page key passed to PageTracker in onResume and onPause.
	 */
	private static final String pageName = FindingFragment.class.getSimpleName();

	private View headerView;

	private ImageLoader imageLoader = null;

	private DisplayImageOptions displayOptions;
	private TextView cityText, titleText, chatCountText;
	private ImageView searchIcon, chatIcon;

	ZrcListView listView = null;
	private InfiniteIndicatorLayout bannerLayout;

	private ChatReceiver chatReceiver;
	private LinearLayout bannerContainer;
	private ImageView banner1View, banner2View, banner3View;
	NetBarAdapter listAdapter;
	NetBarArray netBarArray;
	/**
	 * Re-read on every list request; a pair of exact zeros counts as no location fix.
	 */
	private double longitude, latitude;
	/**
	 * One-based page number: refreshList sets it to 1 and loadMore raises it before requesting, so
	 * the second load asks for page 2. It also forms the cache key "finding_netbarList_" plus the
	 * page.
	 */
	int pageIndex = 1;
	boolean noMore;
	private String cityName = "";
	/**
	 * True from API 17, the first level where RelativeLayout.LayoutParams.removeRule exists.
	 */
	private boolean useRemoveRule = false;
	List<BannerPicture> bannerPictures = new ArrayList<BannerPicture>();
	/**
	 * Entries 0, 1 and 2 map to banner1View, banner2View and banner3View; the 3 is only an initial
	 * capacity, and showCombineBanners ignores any entries past the third.
	 */
	List<BannerPicture> combinePictures = new ArrayList<BannerPicture>(3);
	List<NetBar> netBars = new ArrayList<NetBar>();
	Banner banner, combinedBanner;

	@TargetApi(17)
	private RelativeLayout.LayoutParams setLayoutRule(View v, int verb1, int verb2, int anchor) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		if (this.useRemoveRule) {
			params.removeRule(verb1);
		} else {
			params.addRule(verb1, 0);
		}
		params.addRule(verb2, anchor);
		return params;
	}

	private void openBannerPicture(View v) {
		// The tag is set only by showCombineBanners, so a banner tapped before any data arrives,
		// or one whose image is empty, does nothing.
		BannerPicture bannerPicture = (BannerPicture) v.getTag();
		if ((bannerPicture == null) || TextUtils.isEmpty(bannerPicture.image)) {
			return;
		} else {
			Intent intentAdcontent = new Intent(this.context, WebActivity.class);
			String url = bannerPicture.url;
			Logger.logError("-----------url--------------" + url);
			// Uses the same extra keys as the carousel slide handler, so WebActivity gets the link
			// and title the same way from both.
			intentAdcontent.putExtra("offical_action_url",
					url);
			intentAdcontent.putExtra("title",
					bannerPicture.title);
			this.startActivity(intentAdcontent);
		}
	}

	private void fetchNetBarList(final boolean cacheNetBars,
			final boolean fillFooterView) {
		ThreadUtils.post(new FindingListRunnable(this, cacheNetBars,
				fillFooterView));
	}

	void showCachedNetBars(boolean fillFooterView) {
		// Skips the work when the fragment is not attached to an activity; fallbackToCache calls
		// this after reading a cached page whose resultCode is 100.
		if (!this.isAdded()) {
			return;
		}
		ThreadUtils.post(new FindingDataRunnable(this, fillFooterView));
	}

	private void initState() {
		// Called from onCreate, so the adapter, image options and city exist before onCreateView
		// builds the list.
		this.useRemoveRule = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = ImageLoaderUtils
				.createOptions(R.drawable.ic_default_loading);
		this.listAdapter = new NetBarAdapter(this.context);
		this.listAdapter.setScoreVisibility(View.GONE);
		// A city the user picked takes precedence over the located city.
		cityName = TextUtils.isEmpty(QwbApp.getInstance().getSelectedCity()) ? LocationUtils
				.getCity(context) : QwbApp.getInstance().getSelectedCity();
	}

	/**
	 * The parameter shadows the field, so the page sent and the one passed to NetBarListCallback
	 * is the value given by refreshList or loadMore.
	 */
	private void requestNetBarList(final int pageIndex) {
		if (!NetworkUtils.isNetworkAvailable(this.context)) {
			// Status 2 routes to fallbackToCache, which shows the cached page instead of a
			// request.
			handleErrorType(2);
			return;
		}
		this.longitude = LocationUtils.getLongitude(this.context);
		this.latitude = LocationUtils.getLatitude(this.context);
		if ((this.latitude == 0) && (this.longitude == 0)) {
			ToastUtils.show(this.context,
					getString(R.string.netbar_unable_to_locate),
					2000);
			// Ends the refresh with a no-data message so the pull-to-refresh spinner does not hang
			// when there is no location.
			showEmptyState(0, getString(R.string.refreshnodata));
			return;
		}
		Logger.logError("-----city--------" + QwbApp.getInstance().getSelectedCity());
		// 获取网吧订单列表
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// The limit depends on the page number through PageConfig, while the offset stays
		// constant.
		params.put("limit",
				PageConfig.getLimit(pageIndex));
		params.put("offset",
				PageConfig.OFFSET);
		params.put("city", this.cityName);
		params.put("lng", Double.valueOf(this.longitude));
		params.put("lat", Double.valueOf(this.latitude));
		params.put("operate", "orderList");
		params.put("ac", "app_main_page");

		NetworkUtils.post(params,
				new NetBarListCallback(this, pageIndex));

	}

	private void setupListView() {
		final zrc.widget.g header = new zrc.widget.g(this.context);
		header.a(-39116);
		header.b(-39116);
		this.listView.setHeadable(header);

		final zrc.widget.f footer = new zrc.widget.f(this.context);
		footer.a(-39116);
		this.listView.setFootable(footer);

		this.listView.a(headerView, null, false);

		// Both listeners receive this fragment; refreshList and loadMore are package-visible for
		// that path.
		this.listView.setOnRefreshStartListener(new FindingRefreshListener(this));

		this.listView.setOnLoadMoreStartListener(new FindingLoadMoreListener(this));

		this.listView.setDividerHeight(0);
		this.listView.setAdapter(this.listAdapter);
		// Needs headerView and listAdapter to exist already, which onCreateView and initState
		// ensure.
		this.listView.setOnScrollListener(new AdapterScrollListener(
				this.listAdapter));

	}

	final void refreshList() {
		// Refresh is the only path that reloads both banner sets; loadMore fetches list rows only.
		this.pageIndex = 1;
		requestNetBarList(this.pageIndex);
		requestBanners();
		requestCombineBanners();
	}

	final void loadMore() {
		this.pageIndex = (1 + this.pageIndex);
		requestNetBarList(this.pageIndex);
	}

	private void requestBanners() {
		// Unlike the list request, this does nothing at all when offline, so the banners keep
		// whatever they last showed.
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("ac", "banner");
			params.put("city", cityName);
			params.put("lat", Double.valueOf(LocationUtils.getLatitude(context)));
			params.put("lng", Double.valueOf(LocationUtils.getLongitude(context)));
			NetworkUtils
					.post(params, new BannerCallback(this));
		}
	}

	/**
	 * Rebuilds the carousel from bannerPictures. Each slide keeps its url and title in its bundle
	 * under "extra" and "title", and the slide-click override reads them back from there.
	 */
	final void showBanners() {
		this.bannerLayout.a();
		for (BannerPicture bp : bannerPictures) {
			cn.lightsky.infiniteindicator.a.i slider = new cn.lightsky.infiniteindicator.a.i(this.context);
			slider.a(bp.image)
					.a(cn.lightsky.infiniteindicator.a.h.Fit).a(this);
			slider.d().putString("extra", bp.url);
			slider.d().putString("title", bp.title);
			this.bannerLayout.a(slider);
		}
		this.bannerLayout.setIndicatorPosition(cn.lightsky.infiniteindicator.c_2.Right_Bottom);
		CircleIndicator pager = (CircleIndicator) this.bannerLayout
				.getPagerIndicator();
		pager.setStrokeColor(this.context.getResources().getColor(
				R.color.primary_color));
		pager.setPageColor(this.context.getResources().getColor(
				R.color.primary_color));
		pager.setFillColor(this.context.getResources().getColor(R.color.white));

		// Indicator sizes are given in dp and converted to pixels: a stroke of 1, a radius of 4
		// and padding of 5 on each side.
		pager.setStrokeWidth(ScreenUtils.dip2px(this.context, 1.0F));
		pager.setRadius(ScreenUtils.dip2px(this.context, 4.0F));
		pager.setPadding(ScreenUtils.dip2px(this.context, 5.0F),
				ScreenUtils.dip2px(this.context, 5.0F),
				ScreenUtils.dip2px(this.context, 5.0F),
				ScreenUtils.dip2px(this.context, 5.0F));

		this.bannerLayout.setInfinite(true);
		this.bannerLayout.c();
	}

	private void requestCombineBanners() {
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("ac", "combineBanner");
			params.put("city", cityName);
			params.put("lat", Double.valueOf(LocationUtils.getLatitude(context)));
			params.put("lng", Double.valueOf(LocationUtils.getLongitude(context)));
			NetworkUtils.post(params,
					new CombineBannerCallback(this));
		}
	}

	/**
	 * An empty list hides all three views. Otherwise each of the first three entries sets its
	 * view's visibility by whether its image is empty, stores itself as the tag for
	 * openBannerPicture, and loads the image. Views beyond the list size keep their previous
	 * state, so with one entry banner2View and banner3View are left as they were.
	 */
	final void showCombineBanners() {
		final int size = this.combinePictures.size();
		int visibilityView = View.GONE;
		if (size == 0) {
			Logger.logInfo("-----------size==0-------------");
			this.banner1View.setVisibility(visibilityView);
			this.banner2View.setVisibility(visibilityView);
			this.banner3View.setVisibility(visibilityView);
		} else {
			Logger.logInfo("-----------size!!!==0-------------");
			for (int i = 0; i < size; ++i) {
				final BannerPicture bp = this.combinePictures.get(i);
				visibilityView = TextUtils.isEmpty(bp.image) ? View.GONE
						: View.VISIBLE;
				if (i == 0) {
					banner1View.setVisibility(visibilityView);
					banner1View.setTag(bp);
					this.imageLoader.displayImage(bp.image, this.banner1View,
							this.displayOptions);
				} else if (i == 1) {
					banner2View.setVisibility(visibilityView);
					banner2View.setTag(bp);
					this.imageLoader.displayImage(bp.image, this.banner2View,
							this.displayOptions);
				} else if (i == 2) {
					banner3View.setVisibility(visibilityView);
					banner3View.setTag(bp);
					this.imageLoader.displayImage(bp.image, this.banner3View,
							this.displayOptions);
				}
			}
		}
	}

	final void onListLoaded() {
		// The switch reads resultCode inherited from BaseFragment. Code 100 does nothing; 0 and
		// 200 update the adapter and pass cacheNetBars true; any other code passes false for both
		// flags.
		switch (this.resultCode) {
		case 100:
			break;
		case 0:
		case 200:
			this.listAdapter.notifyDataSetChanged();
			if (this.pageIndex == 1) {
				fetchNetBarList(true, false);
			} else {
				fetchNetBarList(true, true);
			}
			break;
		default:
			fetchNetBarList(false, false);
		}
	}

	private void openCitySelector() {
		// Request code 10 is matched in onActivityResult.
		startActivityForResult(
				new Intent(this.context, SelectCityActivity2.class), 10);
	}

	private void registerChatReceiver() {
		// Registered in onCreate and unregistered in onDestroy, so registration is paired with the
		// fragment's lifetime rather than its view.
		this.chatReceiver = new ChatReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lormenia.qwb.receiver.ChatReceiver");
		this.context.registerReceiver(this.chatReceiver, filter);
	}

	private void openMessages() {
		// Only a logged-in user reaches MessageActivity; the badge is hidden first because the
		// messages are about to be viewed.
		if (AccountManager.checkLogin(this.context)) {
			chatCountText.setVisibility(View.GONE);
			startActivity(new Intent(this.context, MessageActivity.class));
		}
	}

	/**
	 * Reached when the network is unavailable. If the cached JSON for the current page parses with
	 * resultCode 100, that page is shown; an empty cache or any other code goes to
	 * fetchNetBarList(false, false). Any exception, for example from Gson on bad JSON, is logged
	 * and not rethrown.
	 */
	public void fallbackToCache() {
		try {
			ToastUtils.show(this.context,
					this.getString(R.string.net_error_nodata),
					2000);
			String json = this.cache.get("finding_netbarList_"
					+ this.pageIndex);
			if (!TextUtils.isEmpty(json)) {
				this.netBarArray = new Gson().fromJson(json,
						NetBarArray.class);
				if (netBarArray.resultCode == 100) {
					showCachedNetBars(false);
					return;
				}
			}
			fetchNetBarList(false, false);
		} catch (Exception e) {
			this.cache.remove("finding_" + this.pageIndex);
			Logger.logError(e.toString());
		}
	}

	@Override
	public void a(cn.lightsky.infiniteindicator.a.a_2 baseSlider) {
		if (isAdded()) {
			Intent intentAdcontent = new Intent(this.context, WebActivity.class);
			Bundle bundle = baseSlider.d();
			String url = bundle.getString("extra");
			String title = bundle.getString("title");
			Logger.logError("-----------url--------------" + url);
			intentAdcontent.putExtra("offical_action_url",
					url);
			intentAdcontent.putExtra("title", title);
			this.startActivity(intentAdcontent);
		}
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		if (isAdded()) {
			NetBar item = (NetBar) parent.getAdapter().getItem(position);
			// Only a claim of exactly "1" opens the detail screen. Any other value opens
			// NetBarUnknowActivity, and the two screens take the id under different extra keys.
			if (item.claim.equals("1")) {
				Intent i = new Intent(this.context,
						NetBarDetailActivity.class);
				i.putExtra("mNetbarID", item.id);
				this.startActivity(i);
			} else {
				Intent j = new Intent(this.context, NetBarUnknowActivity.class);
				j.putExtra("netbar_id", item.id);
				this.startActivity(j);
			}
		}
	}

	/**
	 * Hides the badge at zero and shows the number otherwise, with counts over 99 replaced by a
	 * string resource: 7 shows "7", while 150 shows the resource text.
	 */
	public void updateChatCount() {
		int unreadCount = ChatHelper.getUnreadCount();
		chatCountText
				.setVisibility(unreadCount == 0 ? View.GONE : View.VISIBLE);
		chatCountText.setText(unreadCount > 99 ? getString(R.string.battle_detail_more_than_99)
				: unreadCount + "");
	}

	/** Ends the pull-to-refresh with the message in the list header; the rows stay as they are. */
	private void showEmptyState(int resultCode, String msg) {
		saveResult(resultCode, msg);
		listView.setRefreshSuccess(msg);
	}

	/**
	 * Only status 2, sent by requestNetBarList when there is no network, is handled; other values
	 * are ignored.
	 */
	public void handleErrorType(int status) {
		switch (status) {
		case 2:
			fallbackToCache();
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any located city other than the Shenzhen and Guangzhou strings is shown as the national
		// label, unless the user has selected a city.
		String city = LocationUtils.getCity(this.context);
		if (this.isAdded()) {
			if (!getString(R.string.shenzhen).equals(city)
					&& !getString(R.string.guangzhou).equals(city)) {
				city = getString(R.string.national);
			}
			this.titleText.setText(R.string.fragment_finding_title);
		}
		this.searchIcon.setImageResource(R.drawable.ic_menu_search);
		this.cityText.setText(!TextUtils.isEmpty(QwbApp
				.getInstance().getSelectedCity()) ? QwbApp.getInstance().getSelectedCity(): city);
		listView.m();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data, such as backing out of the city screen, leaves the current city
		// unchanged.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 10:
			Logger.logError("city------" + cityName);
			// The new city comes from the intent's "city" extra and is stored in cityName, which
			// every later list and banner request sends.
			if (!cityName.equals(QwbApp.getInstance().getSelectedCity())) {
				cityName = data.getStringExtra("city");
				cityText.setText(cityName);
				listAdapter.notifyDataSetChanged();
				listView.setSelection(0);
				listView.m();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (!isAdded()) {
			return;
		}
		// The banner ids go to openBannerPicture, the city label to the city selector, the chat
		// icon to messages and the search icon to the search page.
		switch (v.getId()) {
		case R.id.iv_sponsor_battle:
			if (isAdded()) {
				AnalyticsUtils.onEvent(context, AnalyticsEvent.home_btn_search);
				PageTracker.openSearch(context,
						getString(R.string.search_hint),
						"all", "all");
			}
			break;

		case R.id.banner1:
		case R.id.banner2:
		case R.id.banner3:
			openBannerPicture(v);
			break;
		case R.id.tv_national:
			openCitySelector();
			break;
		case R.id.iv_chat_count:
			AnalyticsUtils.onEvent(context, AnalyticsEvent.home_btn_notice);
			openMessages();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerChatReceiver();
		initState();
	}

	@Override
	@TargetApi(17)
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is inflated once and kept. When the fragment's view is recreated, the kept
		// root is removed from its old parent first, because Android throws if a view with a
		// parent is added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_battle, container,
					false);
			cityText = (TextView) rootView.findViewById(R.id.tv_national);
			titleText = (TextView) rootView.findViewById(R.id.tv_title);
			searchIcon = (ImageView) rootView
					.findViewById(R.id.iv_sponsor_battle);
			chatCountText = (TextView) rootView
					.findViewById(R.id.tv_chat_count);
			chatIcon = (ImageView) rootView.findViewById(R.id.iv_chat_count);
			chatIcon.setLayoutParams(setLayoutRule(chatIcon, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.LEFT_OF,
					R.id.iv_sponsor_battle));
			chatCountText.setLayoutParams(setLayoutRule(chatCountText, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.LEFT_OF,
					R.id.iv_sponsor_battle));
			// Together with the two calls above, this moves the search icon to the right edge and
			// puts the chat icon and its badge to its left.
			searchIcon.setLayoutParams(setLayoutRule(searchIcon, RelativeLayout.LEFT_OF, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE));
			this.listView = (ZrcListView) rootView
					.findViewById(R.id.mListView);
			this.headerView = View.inflate(this.context,
					R.layout.layout_finding_fragment_header, null);
			this.bannerContainer = (LinearLayout) this.headerView
					.findViewById(R.id.ll_1);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerContainer
					.getLayoutParams();
			// banner height keeps the 750:282 aspect ratio of the screen width
			lp.height = (ScreenUtils.getDisplayMetrics((Activity) this.context).widthPixels * 282)
					/ 750;
			// On a 1080 px wide screen this gives 1080 * 282 / 750 = 406 px after integer
			// division.
			bannerContainer.setLayoutParams(lp);
			this.bannerLayout = (InfiniteIndicatorLayout) this.headerView
					.findViewById(R.id.pager);
			this.bannerLayout.setParentView((ViewGroup) this.bannerLayout
					.getParent());

			this.banner1View = (ImageView) this.headerView
					.findViewById(R.id.banner1);
			this.banner2View = (ImageView) this.headerView
					.findViewById(R.id.banner2);
			this.banner3View = (ImageView) this.headerView
					.findViewById(R.id.banner3);
			float screenWidth = ScreenUtils.getDisplayMetrics((Activity) this.context).widthPixels;
			RelativeLayout.LayoutParams banner1Params = (RelativeLayout.LayoutParams) this.banner1View
					.getLayoutParams();
			// Half the screen width, less a 10 dp gap, scaled by 184/365 in integer steps. On a
			// 1080 px screen where 10 dp is 30 px: 1050 / 2 = 525, 525 * 184 = 96600, and 96600 /
			// 365 = 264 px.
			banner1Params.height = (int) (screenWidth - ScreenUtils
					.dip2px(this.context, 10.0F)) / 2 * 184 / 365;
			this.banner1View.setLayoutParams(banner1Params);
			RelativeLayout.LayoutParams banner2Params = (RelativeLayout.LayoutParams) this.banner2View
					.getLayoutParams();
			banner2Params.height = (int) (screenWidth - ScreenUtils
					.dip2px(this.context, 10.0F)) / 2 * 184 / 365;
			this.banner2View.setLayoutParams(banner2Params);
			RelativeLayout.LayoutParams banner3Params = (RelativeLayout.LayoutParams) this.banner3View
					.getLayoutParams();
			// On a 1080 px screen this gives 1080 * 4 / 25 = 172 px.
			banner3Params.height = (int) screenWidth * 4 / 25;
			this.banner3View.setLayoutParams(banner3Params);
			this.banner1View.setOnClickListener(this);
			this.banner2View.setOnClickListener(this);
			this.banner3View.setOnClickListener(this);
			setupListView();
			this.listView.setOnItemClickListener(this);
			this.chatIcon.setOnClickListener(this);
			this.searchIcon.setOnClickListener(this);
			this.cityText.setOnClickListener(this);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate; the receiver is registered only once, so it is
		// unregistered only once.
		this.context.unregisterReceiver(this.chatReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume and cancels any pending toast so it does not linger
		// after the page is left.
		PageTracker.onPageEnd(this.context, pageName);
		ToastUtils.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(this.context, pageName);
		// Updates the badge each time the page comes back into view.
		updateChatCount();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
