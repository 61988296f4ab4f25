/*
 * Lets the user pick one coupon to apply to a purchase and hands the choice back to the caller.
 * The launching Intent supplies the current selection under "recharge", a category sent as the
 * request type, and the purchase amount that decides which coupons can be picked. Coupons held by
 * QwbApp are shown first when present. Pull-to-refresh and load-more send "coupon_enabled_list"
 * requests to SelectCouponCallback, and updateEmptyState maps the result code in status to the
 * empty view and the stop-refreshing state. Tapping an eligible coupon marks it in
 * CouponSelectAdapter and, after a delay, passes it to SelectCouponTask.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.CouponSelectAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.ArrayList;

import zrc.widget.ZrcListView;
import zrc.widget.x;

/**
 * 充值单列表和选择界面
 */
public class CouponSelectActivity extends BaseSlidingFinishActivity
        implements View.OnClickListener, x {
    private final static String pageName = CouponSelectActivity.class.getSimpleName();
    ZrcListView listView;
    CouponSelectAdapter couponAdapter;
    ArrayList<Coupon> coupons;
    private RelativeLayout emptyView;
    private Coupon selectedCoupon;
    /**
     * Sent as the request's type parameter; defaults to 1 when the caller supplies none.
     */
    private int category;

    /**
     * Purchase amount from "money_consumption", default 0. A coupon can be selected only if its
     * parsed useMsg does not exceed it.
     */
    private float moneyConsumption;
    /**
     * 最近一次请求的结果码
     */
    int status;
    /**
     * 当前页码
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_net_bar_search_result);
        Intent intent = getIntent();
        if (intent.hasExtra("recharge")) {
            selectedCoupon = intent.getParcelableExtra("recharge");
        }
        category = intent.getIntExtra("category", 1);
        moneyConsumption = intent.getFloatExtra("money_consumption", 0.0F);

        // The adapter gets the preselected coupon's id, or 0 when none was passed; 0 is also the
        // id a uses to clear the selection.
        couponAdapter = new CouponSelectAdapter(context, moneyConsumption,
                selectedCoupon == null ? 0 : selectedCoupon.id );

        setActionBarTitle(R.string.select_recharge);
        initListView();
        bindListeners();
        // On the cached path below, items go only into the adapter, so onCreate leaves this list
        // empty; updateEmptyState's page-1 check reads this list.
        coupons = new ArrayList<>();

        couponAdapter.clear();
        ArrayList<Coupon> cacheCoupons = QwbApp.getInstance().getCoupons();
        // An empty cache leads to m() being called. Otherwise the cached coupons are shown at
        // once, and j() is called only when they fill at least a page (PAGE_SIZE or more).
        if (cacheCoupons.size() == 0) {

            listView.m();
        } else {
            couponAdapter.addItems(cacheCoupons);
            if (cacheCoupons.size() >= PageConfig.PAGE_SIZE) {
                listView.j();
            }
        }

    }

    private void bindListeners() {

        listView.setOnItemClickListener(this);
    }

    private void selectCouponDelayed(final Coupon coupon) {
        // The chosen coupon is handed on after a fixed 500 ms, with the highlight from
        // setSelectedId already showing.
        postSelection(coupon, 500);
    }

    private void postSelection(final Coupon coupon, final int delayMill) {
        ThreadUtils.postDelayed(new SelectCouponTask(this, coupon), delayMill);
    }


    /**
     * 初始化 ListView
     */
    private void initListView() {
        listView = (ZrcListView) findViewById(R.id.mListView);
        listView.setDivider(getResources().getDrawable(
                R.drawable.listview_device));
        listView.setDividerHeight(ScreenUtils.dip2px(this, 12.0F));
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        TextView noItmes = (TextView) emptyView.findViewById(R.id.noItems);
        noItmes.setText(getString(R.string.no_available_coupon));
        ((ImageView) emptyView.findViewById(R.id.empty)).setImageResource(R.drawable.ic_no_data_coupon_list);
        ((ImageView) emptyView.findViewById(R.id.empty2)).setBackgroundResource(R.drawable.round_oval_no_data_bg);
        noItmes.setTextColor(0xFF222222);
        setupHeaderAndFooter();
        listView.setAdapter(couponAdapter);
    }

    /**
     * 请求网络接口加载信息
     */
    private void requestCoupons(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Offline, refreshing is stopped as a failure and a toast is shown for 2000 via
            // ToastUtils; unlike the coupon list screen, nothing is read from cache here.
            stopRefreshing(false, false);
            ToastUtils.show(context, R.string.net_error, 2000);
        } else {

            RequestParams params = new RequestParams();
            params.add("ac", "coupon_enabled_list");
            params.add("limit", PageConfig.getLimit(page) + "");
            params.add("offset", PageConfig.PAGE_SIZE + "");
            params.add("type", category + "");
            // Unlike the coupon list screen, the callback is not given the page number.
            NetworkUtils.post(params, new SelectCouponCallback(this));
        }
    }

    /**
     * 停止刷新
     *
     * @param success
     * @param hasMore
     */
    private void stopRefreshing(final boolean success, final boolean hasMore) {
        ThreadUtils.post(new SelectStopRefreshTask(this, success, hasMore));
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
        listView.setOnRefreshStartListener(new SelectRefreshListener(this));

        // 设置加载更多的流程处理
        listView.setOnLoadMoreStartListener(new SelectLoadMoreListener(this));

        // 设置列表顶部偏移
        listView.setFirstTopOffset(ScreenUtils.dip2px(context, 15.0F));
    }


    /**
     * 刷新加载下一页代金券信息
     */
    final void loadNextPage() {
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
        // Same mapping as the coupon list. 100 shows the empty view only for an empty first page.
        // 0 shows it on page 1 and stops as successful with no more data, while later pages stop
        // with more allowed. Any other code stops as failed.
        switch (status) {
            case 100:
                if (page == 1 && coupons != null && coupons.size() < 1) {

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
        // The adapter refresh is queued after every outcome.
        refreshAdapterLater();
    }


    /**
     * 延迟执行刷新 ListView 的任务
     */
    final void refreshAdapterLater() {
        ThreadUtils.post(new SelectRefreshAdapterTask(this));
    }

    /**
     * 选取券并返回结果
     *
     * @param adapterView
     * @param view
     * @param i
     */
    @Override
    public void a(ZrcListView adapterView, View view, int i, long l) {
        Coupon coupon = couponAdapter.getItem(i);
        Logger.logError("---------item.id---------" + coupon.id);
        // With moneyConsumption 50, a coupon whose useMsg parses to 30 can be picked; one that
        // parses to 80 is ignored with no feedback.
        if (NumberUtils.parseAmount(coupon.useMsg) <= moneyConsumption) {
            // Tapping the coupon that is already selected deselects it. The field is cleared
            // first, so the result intent carries a null "recharge" extra with result code 100,
            // and the activity stays open.
            if (selectedCoupon != null && selectedCoupon.id == coupon.id) {
                selectedCoupon = null;
                couponAdapter.setSelectedId(0);
                Intent intent = new Intent();
                intent.putExtra("recharge", selectedCoupon);
                setResult(100, intent);
            } else {
                // Any other eligible tap highlights the coupon and hands it to SelectCouponTask
                // after the delay. Once the item listener is removed, no tap on this screen
                // selects anything again.
                couponAdapter.setSelectedId(coupon.id);
                selectCouponDelayed(coupon);
                //选完后取消监听
                listView.setOnItemClickListener(null);
            }

        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this, pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(this, pageName);
    }
}
