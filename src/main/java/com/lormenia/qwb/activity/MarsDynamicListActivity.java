/*
 * Lists one user's Mars dynamics page by page, opens a dynamic's detail screen and starts the
 * release screen. The uid from the Intent is sent as mars_id; resetAndLoad and loadNextPage set
 * the page counter and call loadDynamics, whose reply goes to DynamicListResponseHandler. Results
 * come back through onActivityResult: request 100 from the detail screen removes a deleted
 * dynamic, and request 101 from the release screen returns the list to the top. toggleCollection
 * is a static helper that adds or cancels a collection for an id and reports through a
 * ResultListener.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MarsDynamicAdapter;
import com.lormenia.qwb.callback.ResultListener;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.ReleaseDynamicFragment;
import com.lormenia.qwb.model.MarsDynamic;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import zrc.widget.ZrcListView;

public class MarsDynamicListActivity extends BaseSlidingFinishActivity
        implements View.OnClickListener, zrc.widget.x {
    private static String pageName = MarsDynamicListActivity.class.getSimpleName();
    ZrcListView listView;
    private RelativeLayout emptyView;
    /**
     * Paging counter: loadNextPage raises it before loading, and loadDynamics lowers it again when
     * no request could be sent.
     */
    int page = 1;

    // 顶部栏
    private ImageView backButton;
    private TextView titleText;
    TextView releaseText;

    MarsDynamicAdapter adapter;
    /**
     * Updated only in onResume, and only when both it and uid are set.
     */
    MarsDynamic profile;

    /**
     * Taken from the "uid" extra; sent as mars_id and used as the key for the follow-state lookup
     * in onResume.
     */
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zrclistview_page_has_title);

        backButton = (ImageView) findViewById(R.id.iv_0);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        titleText.setText(R.string.mars_dynamic_title);
        releaseText = (TextView) findViewById(R.id.tv_1);
        releaseText.setText(R.string.release);
        releaseText.setOnClickListener(this);

        listView = (ZrcListView) findViewById(R.id.mListView);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);

        ((TextView) findViewById(R.id.noItems)).setText(R.string.no_items);
        ((ImageView) findViewById(R.id.empty)).setImageResource(R.drawable.ic_nodata_icon);

        uid = getIntent().getStringExtra("uid");

        initList();

        // 加载动态列表
        listView.m();
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // 下拉刷新样式
        zrc.widget.g header = new zrc.widget.g(context);
        header.a(0xFFFF6734);
        header.b(0xFFFF6734);
        listView.setHeadable(header);

        // 加载更多样式
        zrc.widget.f footer = new zrc.widget.f(context);
        footer.a(0xFFFF6734);
        listView.setFootable(footer);

        // 刷新时
        listView.setOnRefreshStartListener(new DynamicListRefreshListener(this));

        // 加载更多
        listView.setOnLoadMoreStartListener(new DynamicListLoadMoreListener(this));

        // 列表点击
        listView.setOnItemClickListener(this);

        adapter = new MarsDynamicAdapter(context, true);
        listView.setAdapter(adapter);
    }

    public static void toggleCollection(boolean status, final String id,
                                        final Context context, final ResultListener resultListener) {
        // The dialog is built here and handed to CollectionResponseHandler together with the
        // listener and the status.
        final LoadingDialog pd = new LoadingDialog(context);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(true);
        RequestParams params = new RequestParams();
        // Adding sends the id as it is; cancelling sends it as a JSON array built by Gson, so id
        // "42" goes out as ["42"].
        if (status) {// 添加收藏
            params.add("ac", "collect");
            params.add("id", id);
        } else {// 取消收藏
            params.add("ac", "cancelCollection");
            params.add("id", new Gson().toJson(new String[]{id}));
        }
        params.add("type", "2");

        NetworkUtils.post(context, params, new CollectionResponseHandler(pd, context, resultListener, status));
    }

    final void resetAndLoad() {
        // page goes back to 1 and loading starts from the first page.
        page = 1;
        loadDynamics(page);
    }

    /**
     * 加载动态
     *
     * @param page 第几页
     */
    private void loadDynamics(int page) {
        // With no network no request is sent and the header or footer gets a failed-load signal.
        if (!NetworkUtils.isNetworkAvailable(context)) {// 没有连接网络的情况下判断
            ToastUtils.show(context, R.string.net_error, 3500);
            // this.page is stepped back to undo loadNextPage's increment, while the page argument
            // keeps its value: moving from 2 to 3 offline leaves this.page at 2 and calls
            // setLoading(false, true) for the footer.
            if (page > 1)
                this.page--;
            setLoading(false, page > 1);
        } else {
            RequestParams params = new RequestParams();
            params.add("ac", "mars");
            params.add("operate", "mars_dyna_list");
            // PageConfig.getLimit turns the page number into the "limit" value; "offset" is always
            // PageConfig.pageSize.
            int limit = PageConfig.getLimit(page);
            params.add("limit", String.valueOf(limit));
            params.add("offset", String.valueOf(PageConfig.pageSize));
            params.add("mars_id", uid);
            NetworkUtils.post(context, params, new DynamicListResponseHandler(this));
        }
    }

    private void setLoading(final boolean success, final boolean isFooterView) {
        // The flags are given to DynamicListLoadingTask, posted through ThreadUtils.
        ThreadUtils.post(new DynamicListLoadingTask(this, success, isFooterView));
    }

    final void loadNextPage() {
        page++;
        loadDynamics(page);
    }

    final void onRefreshDone() {
        ThreadUtils.post(new DynamicListLoadFinishedTask(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, pageName);
        // 同步关注状态
        if (profile != null && uid != null) {
            profile.attention_status = QwbApp.attentionMap.get(uid);
        }
    }

    final void updateEmptyView() {
        // Same branches as the detail page, except that 100 hides the empty view only when the
        // adapter holds items.
        switch (resultCode) {
            case 100:
                if (adapter.getCount() > 0)
                    emptyView.setVisibility(View.GONE);
                break;
            default:
                if (page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    setLoading(true, false);
                } else
                    setLoading(true, true);
                stopLoading();
                break;
        }
    }

    public void removeDynamic(String dynamicId) {
        if (adapter != null) {
            // Only the first item with a matching id is removed, and the loop stops right after
            // the removal; no match leaves the list as it is, and a null adapter is skipped.
            for (MarsDynamic.DataEntity item : adapter.getItems()) {
                if (item.id.equals(dynamicId)) {
                    adapter.remove(item);

                    break;
                }
            }
        }
    }

    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        if (ClickUtils.isFastClick())// 短时间快速点击的话，只响应一次
            return;

        // Here the list position is used as the adapter index directly.
        MarsDynamic.DataEntity item = adapter.getItem(position);
        Intent intent = new Intent(context, MarsDynamicDetailActivity.class);
        intent.putExtra("id", item.id);
        // Request code 100 pairs with the result set by
        // MarsDynamicDetailActivity.finishWithResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(requestCode + "," + resultCode + "," + data);
        switch (requestCode) {
            case 100:
                // Only result 100 with an "id" extra removes a dynamic; any other result from the
                // detail screen changes nothing.
                if (resultCode == 100 && data != null && data.hasExtra("id"))// 删除动态
                    removeDynamic(data.getStringExtra("id"));
                break;
            case 101:
                if (resultCode == 100) {
                    // After the release screen returns 100, the list is moved to its first row and
                    // m() is called on it.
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
        switch (v.getId()) {
            case R.id.tv_1:
                // 发布动态
                Intent intent = new Intent(context, ReusingFragmentActivity.class);
                // The fragment is handed over through the static field
                // ReusingFragmentActivity.currentFragment, set before the activity starts, with
                // its tag passed as an extra.
                ReusingFragmentActivity.currentFragment = new ReleaseDynamicFragment();
                intent.putExtra("fragmentTag",
                        ReleaseDynamicFragment.TAG);
                // Request code 101 routes the release result to the matching case in
                // onActivityResult.
                startActivityForResult(intent, 101);
                break;
            case R.id.iv_0:
                finish();
                break;
        }
    }
}
