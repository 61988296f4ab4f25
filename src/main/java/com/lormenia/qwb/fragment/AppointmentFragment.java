/*
 * Fetches battle pages with NetworkUtils.post and AppointmentPageHandler, or offline reads the
 * cached JSON under "battle_" plus the page. AppointmentDataTask folds a page into the adapter's
 * list. refresh and loadMore set page and serverView together before loadPage reads them.
 * onRequestFinished ends a request that brought no page. Two broadcast receivers are registered in
 * onCreate and unregistered in onDestroy, so city and chat updates reach the fragment for its
 * whole life, even while it has no view.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.activity.MatchDetailActivity;
import com.lormenia.qwb.activity.MessageActivity;
import com.lormenia.qwb.activity.SelectCityActivity2;
import com.lormenia.qwb.adapter.BattleListAdapter2;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.model.BattleArray;
import com.lormenia.qwb.receiver.ChatReceiver;
import com.lormenia.qwb.receiver.LocationChangedReceiver;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * Tab 3 of the main screen: the open battles ("约战") of the picked city, nearest first, a page at
 * a time (ac=match, operate=list). The city follows SelectCityFragment (LocationChangedReceiver);
 * the title bar picks the city, publishes a battle and opens the messages.
 */
public class AppointmentFragment extends BaseFragment implements View.OnClickListener, zrc.widget.y {

	public static final String TAG = AppointmentFragment.class.getSimpleName();

	/** 1 while the first page is loading (refresh), 2 while a further page is. */
	int serverView = 1;
	ZrcListView listView;
	/** The rows shown; the adapter's own list. */
	List<Battle> headPhoto;
	/** The page that arrived last. */
	BattleArray ageView;
	/** Shown in place of the list when a first page brings nothing. */
	View timeView;

	private BattleListAdapter2 adapter;
	/**
	 * One-based page number; it feeds PageConfig.getLimit and the cache key.
	 */
	private int page = 1;
	private String city;
	private TextView cityText;
	private TextView chatCountText;
	private LocationChangedReceiver locationReceiver;
	private ChatReceiver chatReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens in onCreate, not onCreateView, so a broadcast can arrive before
		// views exist; onCityChanged checks cityText for null for that reason.
		locationReceiver = new LocationChangedReceiver(this);
		context.registerReceiver(locationReceiver, new IntentFilter("com.lormenia.qwb.receiver.LocationChangedReceiver"));
		chatReceiver = new ChatReceiver(this);
		context.registerReceiver(chatReceiver, new IntentFilter("com.lormenia.qwb.receiver.ChatReceiver"));
		adapter = new BattleListAdapter2(context);
		// headPhoto is the adapter's own list object, so changes made through it show after
		// notifyDataSetChanged without handing the adapter a new list.
		headPhoto = adapter.getItems();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_battle, container, false);
		cityText = (TextView) rootView.findViewById(R.id.tv_national);
		cityText.setOnClickListener(this);
		((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.main_tab_battle);
		rootView.findViewById(R.id.iv_sponsor_battle).setOnClickListener(this);
		rootView.findViewById(R.id.iv_chat_count).setOnClickListener(this);
		chatCountText = (TextView) rootView.findViewById(R.id.tv_chat_count);
		// The empty view is built in code, set to its no-data look and kept hidden until a page
		// comes back empty; the root layout must be a ViewGroup to add it.
		MyNoneDataViewByCenterImg emptyView = new MyNoneDataViewByCenterImg(context);
		emptyView.setResources(R.drawable.battle_fragment_no_data, R.string.match_no_person,
				R.drawable.battle_fragment_no_data, R.string.connect_fail);
		emptyView.showNoData();
		emptyView.setVisibility(View.GONE);
		timeView = emptyView;
		((ViewGroup) rootView).addView(timeView);

		listView = (ZrcListView) rootView.findViewById(R.id.mListView);
		zrc.widget.g header = new zrc.widget.g(context);
		header.a(0xffff6734);
		header.b(0xffff6734);
		listView.setHeadable(header);
		zrc.widget.f footer = new zrc.widget.f(context);
		footer.a(0xffff6734);
		listView.setFootable(footer);
		listView.setOnRefreshStartListener(new AppointmentRefreshListener(this));
		listView.setOnLoadMoreStartListener(new AppointmentRetryListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The city is read here when the view is built and again by onCityChanged; both write it
		// into the title.
		city = QwbApp.getInstance().getCity(context);
		cityText.setText(city);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
	}

	/** Loads the first page again. */
	public void refresh() {
		// Resetting serverView to 1 along with page makes a failed refresh clear the old rows in
		// onRequestFinished.
		page = 1;
		serverView = 1;
		loadPage();
	}

	void loadMore() {
		// The page is raised before the request, so the first load-more asks for page 2.
		page++;
		serverView = 2;
		loadPage();
	}

	/**
	 * Offline, the cached copy of the page is shown. A battle is near a place, so without a known
	 * position nothing is asked for.
	 */
	private void loadPage() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// Code 555 is not 100, so a later onRequestFinished ends the pull. The toast still
			// shows even when a cached page follows.
			showResult(555, getString(R.string.connect_fail));
			// Each page is cached under its own key, e.g. "battle_2" for the second page.
			String json = cache.get("battle_" + page);
			if (!TextUtils.isEmpty(json)) {
				ageView = new Gson().fromJson(json, BattleArray.class);
				showData(this, false);
			} else {
				// With no cached copy this ends the same way as a failed request.
				onRequestFinished();
			}
			return;
		}
		double longitude = LocationUtils.getLongitude(context);
		double latitude = LocationUtils.getLatitude(context);
		// Position (0, 0) counts as unknown; code 0 with unable_to_locate is shown, and no request
		// is sent.
		if (0 == latitude && 0 == longitude) {
			showResult(0, getString(R.string.netbar_unable_to_locate));
			onRequestFinished();
			return;
		}
		RequestParams p = new RequestParams();
		p.put("ac", "match");
		p.put("operate", "list");
		p.put("city", city);
		p.put("lng", longitude);
		p.put("lat", latitude);
		// The limit comes from PageConfig.getLimit(page) and the offset is the constant
		// PageConfig.OFFSET, so the page number reaches the server only through getLimit.
		p.put("limit", PageConfig.getLimit(page));
		p.put("offset", PageConfig.OFFSET);
		// The handler gets the page number so its reply can be handled for that page.
		NetworkUtils.post(p, new AppointmentPageHandler(this, page));
	}

	/** Puts the page that arrived (ageView) into the list. */
	static void showData(AppointmentFragment fragment, boolean refresh) {
		// The task runs on the calling thread, not posted, so the list is already changed when
		// notifyDataSetChanged and the empty-view check run.
		new AppointmentDataTask(fragment, refresh).run();
		fragment.adapter.notifyDataSetChanged();
		fragment.timeView.setVisibility(fragment.headPhoto.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** A reply's code is kept; only a failure's message is shown. */
	@Override
	public void showResult(int resultCode, String msg) {
		saveResult(resultCode, msg);
		// 100 is the success code; a toast shows only while attached and with a non-empty msg,
		// e.g. 555 with connect_fail.
		if (resultCode != 100 && isAdded() && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** Ends the pull or the footer after a request that brought no page. */
	public void onRequestFinished() {
		// 100 means a page was shown, so there is nothing to end here.
		if (resultCode == 100) {
			return;
		}
		// Only a failed first page clears the rows; a failed further page keeps what is already
		// listed.
		if (serverView == 1) {
			headPhoto.clear();
			adapter.notifyDataSetChanged();
			timeView.setVisibility(View.VISIBLE);
		}
		ThreadUtils.post(new AppointmentUpdateTask(this, false, true));
	}

	/** The city picked in SelectCityFragment. */
	public void onCityChanged() {
		city = QwbApp.getInstance().getCity(context);
		// Before onCreateView there is no view to update; city is still stored, and onCreateView
		// reads it again anyway.
		if (cityText != null) {
			cityText.setText(city);
			listView.m();
		}
	}

	public void updateChatCount() {
		int unreadCount = ChatHelper.getUnreadCount();
		chatCountText.setVisibility(unreadCount == 0 ? View.GONE : View.VISIBLE);
		// 0 hides the badge, 120 shows the more_than_99 text and 7 shows "7".
		chatCountText.setText(unreadCount > 99 ? getString(R.string.battle_detail_more_than_99) : unreadCount + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_national:
			startActivity(new Intent(context, SelectCityActivity2.class));
			break;
		case R.id.iv_sponsor_battle:
			if (AccountManager.checkLogin(context, true)) {
				AnalyticsUtils.onEvent(context, AnalyticsEvent.yuezhan_btn_summit);
				Intent intent = new Intent(context, MatchActivity.class);
				intent.putExtra("flag", MatchEditFragment.TAG);
				// MainActivity takes 101 and reloads this tab after a publish.
				activity.startActivityForResult(intent, 101);
			}
			break;
		case R.id.iv_chat_count:
			if (AccountManager.checkLogin(context)) {
				// The badge is hidden at once; onResume counts the unread messages again when the
				// user comes back.
				chatCountText.setVisibility(View.GONE);
				startActivity(new Intent(context, MessageActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		// Taps in quick succession are dropped so one detail page opens per tap.
		if (ClickUtils.isFastClick()) {
			return;
		}
		Battle battle = (Battle) parent.getAdapter().getItem(position);
		Intent intent = new Intent(context, MatchDetailActivity.class);
		intent.putExtra("battle_id", battle.id);
		// Started through the fragment, so result 102 comes back to onActivityResult here.
		startActivityForResult(intent, 102);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A battle accepted or cancelled in its detail (102) reloads the list.
		if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			listView.m();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired with resume and pause, so only the time on screen is
		// tracked.
		PageTracker.onPageStart(context, TAG);
		updateChatCount();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onDestroy() {
		// Unregistering here pairs with the registration in onCreate; an unregister without a
		// matching register would throw.
		context.unregisterReceiver(locationReceiver);
		context.unregisterReceiver(chatReceiver);
		super.onDestroy();
	}
}
