package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BattleDetailActivity;
import com.lormenia.qwb.adapter.BattleListAdapter2;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.model.BattleArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;

import zrc.widget.ZrcListView;

/**
 * 微约战-列表
 *
 */
public class MatchListFragment extends BaseFragment implements
        zrc.widget.x {

    public static String TAG = MatchListFragment.class.getSimpleName();
    BattleArray battles;
    BattleListAdapter2 adapter;
    private int type;
    private String listType;
    private String operation;
    private boolean visibleToUser;
    int pageIndex = 1;
    ZrcListView listView;
    RelativeLayout emptyLayout;
    /** Set once a short page shows there is nothing more to load. */
    boolean noMoreData;

    private void finishLoading(boolean hasPreloadedData, boolean hasNextPage) {
        ThreadUtils.post(new RefreshListRunnable(this, hasPreloadedData,
                hasNextPage));
    }

    public static MatchListFragment newInstance(int type) {
        MatchListFragment fragment = new MatchListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadMatches(final boolean appendMode) {
        if (!isAdded()) {
            return;
        }
        ThreadUtils.post(new ListAppendRunnable(this, appendMode));
    }

    private void setupListView() {
        // -39116 is the ARGB colour 0xFFFF6734
        zrc.widget.g header = new zrc.widget.g(context);
        header.a(-39116);
        header.b(-39116);
        listView.setHeadable(header);
        zrc.widget.f footer = new zrc.widget.f(context);
        footer.a(-39116);
        listView.setFootable(footer);
        listView.setOnRefreshStartListener(new MatchListRefreshListener(
                MatchListFragment.this));
        listView.setOnLoadMoreStartListener(new MatchListLoadListener(
                MatchListFragment.this));
        adapter = new BattleListAdapter2(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void requestMatches(final int pageIndex) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            finishLoading(false, false);
            return;
        }
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "my_match");
        params.put("operate", operation);
        params.put("type", listType);
        params.put("lng", LocationUtils.getLongitude(context));
        params.put("lat", LocationUtils.getLatitude(context));
        params.put("limit", PageConfig.getLimit(pageIndex));
        params.put("offset", PageConfig.OFFSET);
        NetworkUtils.post(params,
                new MatchListResponseHandler(this, pageIndex));
    }

    private void refreshIfEmpty() {
        if (adapter != null && adapter.getCount() > 0) {
            return;
        }
        if (listView != null) {
            listView.m();
        }
    }

    final void onRequestResult() {
        switch (resultCode) {
            case 100:
                break;
            default:
                if (pageIndex != 1) {
                    finishLoading(true, true);
                } else {
                    adapter.clear();
                    emptyLayout.setVisibility(View.VISIBLE);
                    finishLoading(true, false);
                }
                finishLoading(false, false);
                stopLoading();
                break;
        }
    }

    /** A page arrived (battles): it goes into the list. */
    final void onLoadSuccess(boolean reset) {
        loadMatches(reset);
    }

    /** Ends the pull and the footer at once. */
    private void stopLoading() {
        listView.o();
        listView.k();
    }

    final void loadNextPage() {
        pageIndex++;
        requestMatches(pageIndex);
    }

    final void reloadFirstPage() {
        pageIndex = 1;
        requestMatches(pageIndex);
    }

    protected void onShown() {
        if (visibleToUser) {
            refreshIfEmpty();
        }
    }

    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, BattleDetailActivity.class);
        Battle battle = (Battle) parent.getAdapter().getItem(position);
        intent.putExtra("battle_id", battle.id);
        intent.putExtra("flag", TAG);
        startActivityForResult(intent, 1);
    }

    protected void onHidden() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ("1".equals(this.listType)) {
            this.listView.m();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                listView.m();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.type = getArguments().getInt("type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View listView = inflater.inflate(
                R.layout.listview_zrc_add_nodata_pager, container, false);
        emptyLayout = (RelativeLayout) listView.findViewById(R.id.rl_empty);
        ImageView emptyImage = (ImageView) listView.findViewById(R.id.empty);
        emptyImage.setImageResource(R.drawable.battle_fragment_no_data);
        TextView noItemsView = (TextView) listView.findViewById(R.id.noItems);
        switch (type) {
            case 0:
                if (isAdded()) {
                    noItemsView.setText(R.string.match_no_match_from_me);
                }
                operation = "my_match_list";
                listType = "1";
                break;
            case 3:
                if (isAdded()) {
                    noItemsView.setText(R.string.match_no_match_from_other);
                }
                operation = "my_accept_list";
                listType = "2";
                break;
            case 1:
                if (isAdded()) {
                    noItemsView.setText(R.string.match_no_match_from_me);
                }
                operation = "my_match_list";
                listType = "2";
                break;
            case 2:
                if (isAdded()) {
                    noItemsView.setText(R.string.match_no_match_from_other);
                }
                operation = "my_accept_list";
                listType = "1";
                break;
            default:
                break;
        }
        this.listView = (ZrcListView) listView.findViewById(R.id.mListView);
        setupListView();
        return listView;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG + "type="
                + type);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG + "type=" + type);
        Logger.logError(type + "-------------------------------");
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onShown();
        } else {
            visibleToUser = false;
            onHidden();
        }
    }
}
