/*
 * Shows a two-column grid of videos for the competition named by the "competition_id" argument,
 * and loads it page by page from the server. loadData starts the first load only once the view
 * exists and visible is set. runDelayed then turns the refresh spinner on and calls onRefresh,
 * which resets page to 1 and posts loadVideos. a() moves page forward and loads the next page, and
 * a result with request code 100 swaps the type filter and reloads from page 1. showData and
 * updateEmptyView draw a reply from the shared page, videoData and resultCode state, so videoData
 * and resultCode must be set before they run.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.CompetitionVideoAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.model.VideoAndDataList;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.DividerDecoration;

import haorefresh.HaoRecyclerView;

/**
 * Registered in initView both as the swipe layout's refresh listener and as the recycler view's
 * load-more listener, whose method here is a().
 */
public class CompetitionVideoListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, haorefresh.e_2 {


    public static final String TAG = CompetitionVideoListFragment.class.getName();
    SwipeRefreshLayout swipeRefreshLayout;
    CompetitionVideoAdapter adapter;
    HaoRecyclerView recyclerView;
    VideoAndDataList videoData;
    ImageView backTopView;
    private View dividerView;//分类栏和视频列表的间隔线
    /**
     * 1-based number of the page last requested. onRefresh and a filter result reset it to 1, and
     * a() adds one.
     */
    int page = 1;
    private RelativeLayout emptyLayout;
    /**
     * Set at the end of onCreateView. loadData checks it together with visible, so no request
     * starts before the views it fills exist.
     */
    private boolean viewCreated;
    private String competitionId;

    private String typeId = "0";//筛选类型，0表示全部

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "competition_id". A fragment created without arguments fails
        // here because bundle is dereferenced directly.
        Bundle bundle = getArguments();
        competitionId = bundle.getString("competition_id");
        Logger.logDebug("--------==-----" + competitionId);
        // The adapter belongs to the fragment, not to the view, so initView attaches this same
        // instance whenever the view is built.
        adapter = new CompetitionVideoAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competition_video_list, container, false);
        backTopView = (ImageView) rootView.findViewById(R.id.iv_back_top);
        backTopView.setOnClickListener(clickListener);
        dividerView = rootView.findViewById(R.id.divider_view);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        recyclerView = (HaoRecyclerView) rootView.findViewById(R.id.hao_recycleview);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        ImageView emptyIcon = (ImageView) emptyLayout.findViewById(R.id.empty);
        emptyIcon.setImageResource(R.drawable.ic_erroe_icon);
        TextView noItemsView = (TextView) rootView.findViewById(R.id.noItems);
        if (isAdded()) {
            noItemsView.setText(R.string.no_items);
        }
        initView();
        // Set before loadData, because loadData starts loading only when the view exists and the
        // fragment is visible.
        viewCreated = true;
        loadData();
        return rootView;
    }

    ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back_top:
                    recyclerView.smoothScrollToPosition(0);
                    break;
            }
        }
    };

    /**
     * setRefreshing(true) does not call the refresh listener, so onRefresh is called by hand. With
     * its own 1000 ms delay, the first request goes out about 1.5 s after loadData.
     */
    private void runDelayed() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 500);
    }

    /**
     * Hides the spinner only if it is showing.
     */
    final void stopRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.primary_color,//刷新图标的颜色分配
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        // Two columns. showData compares each page's size with PageConfig.PAGE_SIZE to decide
        // whether more can be loaded.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.a(new DividerDecoration(context.getResources().getDrawable(R.drawable.listview_device)));

        haorefresh.g footLoadingView = new haorefresh.g(context);
        footLoadingView.setIndicatorId(2);
        footLoadingView.setIndicatorColor(0xffff6734);
        recyclerView.setFootLoadingView(footLoadingView);
        TextView end = new TextView(context);
        end.setText(R.string.no_more_data);
        recyclerView.setFootEndView(end);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        // This listener reads dividerView, so the divider must be looked up in onCreateView before
        // initView runs.
        recyclerView.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //动态调节向上按钮显示和隐藏
                if (dx != 0 || dy != 0 && dividerView.getTop() <= 0) {
                    backTopView.setVisibility(View.VISIBLE);
                } else {
                    backTopView.setVisibility(View.GONE);
                }
            }
        });

        adapter.setOnItemClickListener(new VideoItemClickListener(this));
    }

    @Override
    public void onRefresh() {
        // Both the reset to page 1 and the request happen inside the delayed runnable, so page
        // keeps its old value for that second.
        ThreadUtils.postDelayed(new Runnable() {
            public void run() {
                page = 1;
                setLoading(true);
                loadVideos(page);
            }
        }, 1000);
    }

    @Override
    public void a() {
        // page is increased only when the runnable runs. For example, page 1 becomes 2, and
        // loadVideos(2) is sent 1000 ms after this call.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                ++page;
                loadVideos(page);
            }
        }, 1000);
    }

    /**
     * 下载视频列表
     *
     * @param page 页面
     */
    private void loadVideos(int page) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "contesthomenew");
        params.put("operate", "getvideolist");
        params.put("id", competitionId);
        params.put("type", typeId);
        params.put("limit", PageConfig.getLimit(page));
        params.put("offset", PageConfig.PAGE_SIZE);
        // The reply goes to VideoListResponseHandler, which holds this fragment.
        NetworkUtils.post(context, params, new VideoListResponseHandler(this, TAG));
    }


    /**
     * Reads resultCode, which the reply handler sets. 0 shows the empty view only on page 1,
     * after clearing the list. 2000 clears the list and shows the empty view only while a type
     * filter other than "0" is active. 100 hides the empty view when page 1 has data. The refresh
     * flag is always cleared.
     */
    final void updateEmptyView() {
        switch (resultCode) {
            case 0:
                if (page == 1) {
                    adapter.clear();
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case 2000:
                if (!typeId.equals("0")) {
                    adapter.clear();
                    Logger.logDebug("---------------" + page);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 100:
                if (page == 1 && videoData != null && videoData.data != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
        }
        setLoading(false);
    }

    /**
     * Page 1 replaces the list and later pages append to it. videoData itself must be non-null
     * here, because only its data list is checked.
     */
    final void showData() {
        if (page == 1 && videoData.data != null) {
            adapter.clear();
        }
        adapter.addData(videoData.data);
        // A page shorter than PAGE_SIZE turns loading more off. With a PAGE_SIZE of 10, a reply of
        // 7 items stops further loads, while 10 items keep them on. A null list also leaves
        // loading more on.
        if (videoData.data != null && videoData.data.size() < PageConfig.PAGE_SIZE)
            recyclerView.setCanloadMore(false);
        else
            recyclerView.setCanloadMore(true);
    }


    @Override
    protected void loadData() {
        if (viewCreated && visible) {
            runDelayed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returns a new "type_id". The list restarts at page 1 with that filter
        // and skips the delayed spinner path.
        switch (requestCode) {
            case 100:
                page = 1;
                typeId = data.getStringExtra("type_id");
                loadVideos(page);
                break;
        }
    }

    /**
     * Returns false, so this fragment never consumes a key event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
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
