/*
 * Shows a pull-to-refresh, pageable list of the battles accepted for one battle id, plus a chat
 * badge counting unread messages in one group conversation. The refresh and load-more listeners
 * call refreshList or loadNextPage. Both set pageNo and call loadBattles, which posts a request
 * when the network is up and otherwise reads a cached JSON string for that page. updateEmptyState
 * reads resultCode to toggle the empty view and end loading, and UI work from callbacks is posted
 * through ThreadUtils. onCreate must build the battle list and adapter before initViews binds the
 * adapter to the list.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.BattleListAdapter2;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.listener.scroll.AdapterScrollListener;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.model.BattleArray;
import com.lormenia.qwb.receiver.ChatReceiver;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

/**
 * 接受对战列表
 */
public class AcceptBattleListActivity extends BaseSlidingFinishActivity implements
		View.OnClickListener {
	private static final String TAG = AcceptBattleListActivity.class
			.getSimpleName();

	/**
	 * One-based page index shared by loading, cache keys and the empty-state checks; refreshList
	 * resets it to 1 and loadNextPage increments it before loading.
	 */
	int pageNo = 1;

	ArrayList<Battle> battles;
	BattleListAdapter2 adapter;

	private ImageView chatCountIcon;
	private TextView chatCountText;
	private RelativeLayout emptyLayout;
	ZrcListView listView;

	private ChatReceiver chatReceiver;
	private int battleId;
	private String groupId;

	/**
	 * Without network it reads the cache for the current pageNo, not the page argument. Otherwise
	 * it posts the match_user_list request: limit comes from PageConfig for the page, offset is
	 * the fixed PageConfig.OFFSET, and the callback gets the page number.
	 */
	private void loadBattles(int page) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			loadFromCache();
		} else {
			RequestParams params = new RequestParams();
			params.put("id", battleId);
			params.add("ac", "match_assist");
			params.add("operate", "match_user_list");
			params.add("limit", "" + PageConfig.getLimit(page));
			params.add("offset", "" + PageConfig.OFFSET);
			NetworkUtils.post(params, new BattleListCallback(this,
					page));
		}
	}

	/**
	 * Posts CacheLoadCallback with both flags, so ending the list's loading state runs on the
	 * thread ThreadUtils posts to.
	 */
	private void finishLoading(boolean hasNetwork, boolean hideFooter) {
		ThreadUtils.post(new CacheLoadCallback(this, hasNetwork,
				hideFooter));
	}

	/**
	 * 注册接收聊天广播
	 */
	private void registerChatReceiver() {
		// The receiver is built with this activity and unregistered in onDestroy; the action
		// string must match the one the sender broadcasts.
		chatReceiver = new ChatReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lormenia.qwb.receiver.ChatReceiver");
		context.registerReceiver(chatReceiver, intentFilter);
	}

	private void bindChatClick() {
		chatCountIcon.setOnClickListener(this);
	}

	private void initViews() {
		((ViewStub) findViewById(R.id.vs_right_text_2)).inflate();
		chatCountIcon = (ImageView) findViewById(R.id.iv_chat_count);
		chatCountIcon.setOnClickListener(this);
		chatCountText = (TextView) findViewById(R.id.tv_chat_count);

		listView = (ZrcListView) findViewById(R.id.mListView);
		listView.setDivider(getResources().getDrawable(
				R.drawable.listview_device));
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
		((TextView) emptyLayout.findViewById(R.id.noItems))
				.setText(getString(R.string.accepted_battle_no_people));
		((ImageView) emptyLayout.findViewById(R.id.empty))
				.setImageResource(R.drawable.battle_fragment_no_data);

		initHeaderFooter();
		// Requires the adapter to exist already, which is why onCreate creates it before calling
		// initViews.
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AdapterScrollListener(adapter));
	}

	private void initHeaderFooter() {
		zrc.widget.g headerView = new zrc.widget.g(this);
		headerView.a(0xffff6734);
		headerView.b(0xffff6734);

		listView.setHeadable(headerView);
		zrc.widget.f footerView = new zrc.widget.f(this);
		footerView.a(0xffff6734);
		listView.setFootable(footerView);

		listView.setOnRefreshStartListener(new AcceptBattleRefreshListener(this));
		listView.setOnLoadMoreStartListener(new LoadMoreListener(this));
	}

	final void loadNextPage() {
		pageNo++;
		loadBattles(pageNo);
	}

	final void refreshList() {
		pageNo = 1;
		loadBattles(pageNo);
	}

	/**
	 * resultCode 100 shows the empty view only on page 1 with no battles and hides it otherwise.
	 * 200 on page 1 shows the empty view and finishes loading; on later pages it finishes loading
	 * with the second flag true. Any other code finishes with both flags false, as the offline
	 * path does. The loading dialog is closed in every case, and Back can close it.
	 */
	final void updateEmptyState() {
		switch (resultCode) {
		case 100:
			if (pageNo == 1 && battles.size() < 1) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			break;
		case 200:
			if (pageNo == 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				finishLoading(true, false);
			} else {
				finishLoading(true, true);
			}
			break;
		default:
			finishLoading(false, false);
			break;
		}
		showLoading(false, true);
	}

	/** Shows or closes the loading dialog; cancelable lets Back close it. */
	private void showLoading(boolean show, boolean cancelable) {
		loadingDialog.setCancelable(cancelable);
		if (show) {
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
		}
	}

	final void refreshUi() {
		ThreadUtils.post(new UiUpdateTask(this));
	}

	private void openChatMessage() {
		chatCountText.setVisibility(View.GONE);
		startActivity(new Intent(this, MessageActivity.class));
	}

	/**
	 * Zero unread hides the badge; more than 99 shows the capped string instead of the number,
	 * e.g. 120 shows the over-99 text while 5 shows "5".
	 */
	public void updateUnreadCount() {
		int unreadMessages = EMChatManager.getInstance()
				.getConversation(groupId).getUnreadMsgCount();
		chatCountText.setVisibility(unreadMessages == 0 ? View.GONE
				: View.VISIBLE);
		chatCountText
				.setText(unreadMessages > 99 ? getString(R.string.battle_detail_more_than_99)
						: unreadMessages + "");
	}

	/**
	 * Reads the JSON cached under "has_accepted_" plus pageNo. The current battles are cleared
	 * only when an entry exists, and refilled only if its resultCode is 100. If parsing or any
	 * other step throws, that cache entry is removed so a later offline load does not read it
	 * again.
	 */
	public void loadFromCache() {
		try {
			Toast.makeText(context,
					getString(R.string.net_error_nodata), Toast.LENGTH_SHORT)
					.show();
			String cachedJson = cache
					.get("has_accepted_" + pageNo);
			if (!TextUtils.isEmpty(cachedJson)) {
				battles.clear();
				BattleArray battleArray = new Gson().fromJson(
						cachedJson, BattleArray.class);
				if (battleArray.resultCode == 100) {
					battles.addAll(battleArray.data);
					refreshUi();
				}
			} else {
				if (pageNo == 1) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			finishLoading(false, false);
		} catch (Exception e) {
			cache
					.remove("has_accepted_" + pageNo);
			Logger.logError(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_chat_count:
			openChatMessage();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_net_bar_search_result);
		registerChatReceiver();
		battles = new ArrayList<Battle>();
		adapter = new BattleListAdapter2(context);
		battleId = getIntent().getIntExtra("battle_id", 0);
		groupId = getIntent().getStringExtra("group_id");
		setActionBarTitle(R.string.accepted_battle_title);
		initViews();
		bindChatClick();
		listView.m();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerChatReceiver in onCreate.
		unregisterReceiver(chatReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(AcceptBattleListActivity.this, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(AcceptBattleListActivity.this, TAG);
		updateUnreadCount();
	}
}
