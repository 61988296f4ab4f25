/*
 * Shows a paged, pull-to-refresh list of the members of the group whose id arrives in the
 * "group_id" extra. refreshList and loadMore set the page and call loadMembers, which posts a
 * getUserListByGroup request or, without a network, reads the cache entry "group_" plus the page
 * number. Parsed rows go to members and are then put into the adapter by updateListView, and
 * handleResult turns the inherited resultCode into the empty view and the list's refresh and
 * load-more states. The adapter sends a Battle through handler, which broadcasts its nickname
 * under "message_remove" with flag 1.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MemberListAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.MyFavFragment;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.model.BattleArray;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

public class GroupMembersActivity extends BaseSlidingFinishActivity {

    /**
     * Page tracking records this screen under MyFavFragment's simple name.
     */
    private static final String TAG = MyFavFragment.class.getSimpleName();
    ZrcListView listView;
    int page = 1;
    MemberListAdapter adapter;
    List<Battle> members;
    private String groupId = "";
    private ImageView emptyImage;
    private TextView emptyText;
    RelativeLayout emptyLayout;

    /**
     * Created during construction on the main thread, so messages from the adapter are handled on
     * that thread's looper.
     */
    private Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    // Messages whose obj is not a Battle are ignored.
	    if (msg.obj instanceof Battle) {
		sendRemoveBroadcast((Battle) msg.obj);
	    }
	}
    };

    private void sendRemoveBroadcast(Battle b) {
	// Receivers pick this up by the action string; flag 1 and the nickname travel as extras.
	Intent intent = new Intent("com.lormenia.qwb.receiver.SendTextReceiver");
	intent.putExtra("flag", 1);
	intent.putExtra("message_remove", b.nickname);
	sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.fragment_my_fav);
	// getStringExtra returns null when the extra is missing, which replaces the "" default.
	groupId = getIntent().getStringExtra("group_id");
	setActionBarTitle(R.string.chat_remove_person_from_group);
	PageTracker.addActivity(this);
	adapter = new MemberListAdapter(context);
	// The adapter gets the group id and the handler before it is attached to the list.
	adapter.setGroupId(groupId);
	adapter.setHandler(handler);
	initEmptyView();
    }

    private void initEmptyView() {
	ImageView imageView = (ImageView) findViewById(R.id.empty);
	TextView textView = (TextView) findViewById(R.id.noItems);
	imageView.setImageResource(R.drawable.battle_fragment_no_data);
	textView.setText(R.string.match_no_person);

	emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
	emptyImage = (ImageView) findViewById(R.id.empty);
	emptyImage.setImageResource(R.drawable.battle_fragment_no_data);
	emptyText = (TextView) findViewById(R.id.noItems);
	emptyText.setText(R.string.match_no_person);
	listView = (ZrcListView) findViewById(R.id.mListView);
	initListView();
	listView.setAdapter(adapter);
    }

    private void loadMembers(final int page) {
	if (!NetworkUtils.isNetworkAvailable(context)) {
	    loadFromCache();
	} else {
	    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
	    params.put("ac", "hx_assist");
	    params.put("operate", "getUserListByGroup");
	    params.put("groupid", groupId);
	    params.put("limit", PageConfig.getLimit(page));
	    params.put("offset", PageConfig.offset);
	    NetworkUtils.post(params, new LoadingHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
		    super.onSuccess(statusCode, content);
		    try {
			Gson gson = new Gson();
			BattleArray battleData = gson.fromJson(content, BattleArray.class);
			// Stored before the check so handleResult sees it; if parsing throws, the previous
			// resultCode stays and handleResult still runs with it.
			resultCode = battleData.resultCode;
			if (battleData.resultCode == 100) {
			    emptyLayout.setVisibility(View.GONE);
			    members = battleData.data;
			    // Page 1 replaces the adapter's contents, and any later page appends; for example,
			    // loadMore from page 1 loads page 2 and calls updateListView(true).
			    updateListView(page != 1);
			}
		    } catch (Exception e) {
			Logger.logError(e.toString());
		    }
		    handleResult();
		}

		@Override
		public void onFailure(Throwable error, String content) {
		    super.onFailure(error, content);
		    // handleResult is not called on failure; the list only reports a failed refresh.
		    updateListState(false, false);
		}
	    });
	}
    }

    private void updateListView(final boolean notify) {
	// Adapter changes are posted through ThreadUtils.post instead of being made inside the network
	// callback.
	ThreadUtils.post(new Runnable() {
	    @Override
	    public void run() {
		// Without notify the adapter is cleared first. A null or empty list adds nothing. Otherwise
		// items are added to what the adapter already holds.
		if (!notify) {
		    adapter.clear();
		}
		if (members != null && members.size() > 0) {
		    for (Battle battle : members) {
			adapter.add(battle);
		    }
		    adapter.notifyDataSetChanged();
		}
	    }
	});
    }

    private void updateListState(final boolean hasnt, final boolean isEnd) {
	ThreadUtils.post(new Runnable() {
	    @Override
	    public void run() {
		// hasnt chooses between refresh success and refresh failure; isEnd also marks load-more as
		// successful.
		if (hasnt) {
		    listView.setRefreshSuccess();
		} else {
		    listView.setRefreshFail();
		}
		if (isEnd) {
		    listView.setLoadMoreSuccess();
		}
	    }
	});
    }

    private void initListView() {
	zrc.widget.g header = new zrc.widget.g(context);
	// Header and footer come from zrc.widget and receive the same opaque ARGB colour value.
	header.a(0xFFFF6734);
	header.b(0xFFFF6734);
	listView.setHeadable(header);
	zrc.widget.f footer = new zrc.widget.f(context);
	footer.a(0xFFFF6734);
	listView.setFootable(footer);
	listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
	    @Override
	    public void onStart() {
		refreshList();
	    }
	});
	listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
	    @Override
	    public void onStart() {
		loadMore();
	    }
	});
	listView.m();
    }

    final void refreshList() {
	// Resetting to page 1 makes the next result replace the list instead of appending to it.
	page = 1;
	loadMembers(page);
    }

    final void loadMore() {
	// The page is advanced before the request and is not stepped back if the load fails.
	page++;
	loadMembers(page);
    }

    final void handleResult() {
	switch (resultCode) {
	case 100:
	    // Example: page 1 with zero members shows the empty view; page 3 with zero members, or a
	    // null list, hides it.
	    if (page == 1 && members != null && members.size() < 1) {
		emptyLayout.setVisibility(View.VISIBLE);
	    } else {
		emptyLayout.setVisibility(View.GONE);
	    }
	    // A refresh on page 1 reports only refresh success; later pages also report load-more
	    // success.
	    updateListState(true, page != 1);
	    break;
	case 200:
	    // The adapter is cleared for code 200 on any page, not only the first.
	    adapter.clear();
	    if (page == 1) {
		emptyLayout.setVisibility(View.VISIBLE);
		updateListState(true, false);
	    } else {
		updateListState(true, true);
	    }
	    break;
	default:
	    updateListState(false, false);
	    break;
	}
	// Runs after every parsed response, whatever the result code.
	setLoadingState(false, true);
    }

    public void loadFromCache() {
	try {
	    // The key uses the page field, so a cached entry is looked up for each page; the
	    // network-error toast appears even when the cache has data.
	    String searchInCache = cache.get("group_" + page);
	    Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
	    if (!TextUtils.isEmpty(searchInCache)) {
		Gson gson = new Gson();
		BattleArray battle = gson.fromJson(searchInCache, BattleArray.class);
		if (battle.resultCode == 100) {
		    emptyLayout.setVisibility(View.GONE);
		    members = battle.data;
		    updateListView(page != 1);
		    // A cache hit returns before updateListState, so it reports no refresh or load-more
		    // state.
		    return;
		}
	    } else {
		// A missing entry shows the empty view only on page 1; any miss, or a cached code other
		// than 100, then reports a failed refresh.
		if (page == 1)
		    emptyLayout.setVisibility(View.VISIBLE);
	    }
	    updateListState(false, false);
	} catch (Exception e) {
	    // An entry that fails to parse is removed from the cache before the error is logged.
	    cache.remove("group_" + page);
	    Logger.logError(e.toString() + "favfav_" + page);
	}

    }

    @Override
    protected void onPause() {
	super.onPause();
	PageTracker.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
	super.onResume();
	PageTracker.onPageStart(this, TAG);
    }

}
