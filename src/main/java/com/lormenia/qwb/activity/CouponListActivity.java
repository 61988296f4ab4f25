/*
 * Lists the user's coupons in a paged pull-to-refresh list and opens the detail screen for a
 * tapped item. The refresh and load-more listeners call refreshFromFirstPage or loadNextPage,
 * which set page and send a "coupon_list" request to CouponListCallback along with that page. When
 * offline, loadCachedCoupons reads the JSON cached for the current page instead. updateEmptyState
 * turns the result code in status into empty-view visibility and a stop-refreshing call, and list
 * updates are queued through ThreadUtils. Both analytics SDKs are told of page start and end on
 * resume and pause.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.CouponAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.model.CouponArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PrefsHelper;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import zrc.widget.ZrcListView;
import zrc.widget.x;

/**
 * 充值单列表
 */
public class CouponListActivity extends BaseSlidingFinishActivity
        implements View.OnClickListener, x {

    private final static String pageName = CouponListActivity.class.getSimpleName();
    ZrcListView listView;
    CouponAdapter couponAdapter;
    ArrayList<Coupon> coupons;
    private RelativeLayout emptyView;
    private PrefsHelper prefs;
    /**
     * One-based page number of the latest request, shared by the paging methods, the cache key and
     * the empty-view checks.
     */
    int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_net_bar_search_result);

        coupons = new ArrayList<>();
        couponAdapter = new CouponAdapter(context);

        prefs = new PrefsHelper(this);
        // Clears the stored "isnew" flag each time this screen is created.
        prefs.setBoolean("isnew", false);


        setActionBarTitle(R.string.my_recharge);
        initListView();
        bindListeners();
        // Called only after initListView and bindListeners have attached the adapter, header,
        // footer and listeners.
        listView.m();
    }

    private void bindListeners() {

        listView.setOnItemClickListener(this);
    }

    private void requestCoupons(int page) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            //失败的时候读取缓存，然后刷新
            loadCachedCoupons();
        } else {
            RequestParams params = new RequestParams();
            params.add("ac", "coupon_list");
            params.add("couponType", "0");
            // limit comes from PageConfig.getLimit for the page, while offset is always
            // PageConfig.PAGE_SIZE.
            params.add("limit", PageConfig.getLimit(page) + "");
            params.add("offset", PageConfig.PAGE_SIZE + "");
            // The callback receives this page number along with the activity.
            NetworkUtils.post(params, new CouponListCallback(this, page));
        }
    }


    /**
     * 停止刷新
     *
     * @param success
     * @param hasMore
     */

    private void stopRefreshing(boolean success, boolean hasMore) {
        // The stop is queued as a StopRefreshTask through ThreadUtils.post instead of being done
        // in the calling method.
        ThreadUtils.post(new StopRefreshTask(this, success, hasMore));
    }

    /**
     * 初始化 ListView
     */
    private void initListView() {
        listView = (ZrcListView) findViewById(R.id.mListView);
        listView.setDivider(getResources().getDrawable(R.drawable.listview_device));
        listView.setDividerHeight(ScreenUtils.dip2px(this, 12.0F));
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        TextView noItmes = (TextView) emptyView.findViewById(R.id.noItems);
        noItmes.setText(getString(R.string.no_available_coupon));

        ((ImageView) emptyView.findViewById(R.id.empty)).setImageResource(R.drawable.ic_no_data_coupon_list);
        ((ImageView) emptyView.findViewById(R.id.empty2)).setBackgroundResource(R.drawable.round_oval_no_data_bg);
        setupHeaderAndFooter();
        listView.setAdapter(couponAdapter);
    }

    private void setupHeaderAndFooter() {
        // 设置下拉刷新的样式
        zrc.widget.g headerView = new zrc.widget.g(this);
        headerView.a(0xFFFF6734);
        headerView.b(0xFFFF6734);
        listView.setHeadable(headerView);

        // 设置加载更多的样式
        zrc.widget.f footerView = new zrc.widget.f(this);
        footerView.a(0xFFFF6734);
        listView.setFootable(footerView);

        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new RefreshListener(this));

        // 设置加载更多的流程处理
        listView.setOnLoadMoreStartListener(new LoadMoreListener(this));

        // 设置列表顶部偏移
        listView.setFirstTopOffset(ScreenUtils.dip2px(context, 15.0F));
    }

    /**
     * 刷新ListView加载下一页代金券信息
     */
    final void loadNextPage() {
        // The page is advanced before the request, so from page 1 the request is for page 2 and
        // the offline fallback reads "coupon_2".
        page++;
        this.requestCoupons(page);
    }

    /**
     * 刷新ListView代金券信息
     */
    final void refreshFromFirstPage() {
        page = 1;
        this.requestCoupons(page);
    }


    /**
     * 请求接口后处理 ListView 列表
     */
    final void updateEmptyState() {

        // Status 100 shows the empty view only for an empty first page: zero items on page 1 shows
        // it, zero on page 3 hides it. Status 0 shows it on page 1 and stops refreshing as
        // successful with no more data; on later pages it stops as successful with more allowed.
        // Any other code stops refreshing as failed.
        switch (status) {
            case 100:
                if (page == 1 && coupons.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case 0:
                if (page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    stopRefreshing(true, false);
                } else {
                    stopRefreshing(true, true);
                }
                break;
            default:
                stopRefreshing(false, false);
                break;
        }
        // Reached after every branch of the switch.
        this.finishRefresh(false, true);
    }


    /**
     * 延迟执行刷新 ListView 的任务
     */
    final void refreshAdapterLater() {
        ThreadUtils.post(new RefreshAdapterTask(this));
    }

    /**
     * 读取本地缓存的充值单
     */
    public void loadCachedCoupons() {
        try {
            // The no-network toast appears whether or not a cached page exists.
            Toast.makeText(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT)
                    .show();
            // The key joins the prefix with the current page, so each page is cached separately,
            // e.g. "coupon_1".
            String savedJson = cache.getString("coupon_" + page);
            if (!TextUtils.isEmpty(savedJson)) {
                // The list is cleared only when a cached entry exists for the first page. Its items
                // are added only if the stored resultCode is 100.
                if (page == 1) coupons.clear();
                CouponArray cacheData = new Gson().fromJson(savedJson, CouponArray.class);
                if (cacheData.resultCode == 100) {
                    coupons.addAll(cacheData.data);
                    refreshAdapterLater();
                }
            } else if (page == 1) {
                emptyView.setVisibility(View.VISIBLE);
            }
            // In this path refreshing is stopped as unsuccessful even when cached items were
            // added.
            stopRefreshing(false, false);
        } catch (Exception ex) {
            // Any failure, such as cached JSON that Gson cannot parse, removes that page's cache
            // entry so it is not read again.
            cache.remove("coupon_" + page);
            Logger.logError(ex.toString());
        }
    }


    /**
     * 点击列表跳入 CouponDetailActivity
     *
     * @param adapterView
     * @param view
     * @param i
     */
    @Override
    public void a(ZrcListView adapterView, View view, int i, long l) {
        // Taps in quick succession are ignored, so a burst of taps opens only one detail screen.
        if (ClickUtils.isFastClick()) return;
        Coupon coupon = couponAdapter.getItem(i);
        Intent intent = new Intent(context, CouponDetailActivity.class);
        // Sent under "recharge", the extra that CouponDetailActivity reads as a parcelable Coupon.
        intent.putExtra("recharge", coupon);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both analytics SDKs get the page end and the pause, mirrored in onResume.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }
}
