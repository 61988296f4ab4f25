/*
 * Shows a paged coupon list with pull-to-refresh and load-more, falling back to a per-page cache
 * when there is no network. refresh resets the page counter to 1 and nextPage increments it. Both
 * then call requestCoupons, which posts a request handled by CouponListResponseHandler for that
 * page, or calls loadFromCache when offline. The page counter, the coupons list and emptyLayout
 * are shared by these paths. updateEmptyState and notifyDataChanged post follow-up work through
 * ThreadUtils instead of running it inline. Tapping an item opens CouponDetailActivity with that
 * coupon.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CouponDetailActivity;
import com.lormenia.qwb.adapter.CouponAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.listener.scroll.AdapterScrollListener;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.model.CouponArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

public class CouponListFragment extends BaseBackFragment implements
        View.OnClickListener, zrc.widget.x {

    public static final String FRAGMENT_TAG = CouponListFragment.class
            .getSimpleName();

    CouponAdapter adapter;
    ZrcListView listView;
    ArrayList<Coupon> coupons;
    private RelativeLayout emptyLayout;

    /**
     * The page counter is 1-based. It selects the request limit, the cache key "coupon_" + page
     * and whether the empty view may appear.
     */
    int page = 1;

    public CouponListFragment() {

    }

    public static CouponListFragment newInstance() {
        return new CouponListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list and adapter are created before any view exists, so callbacks that arrive later
        // always find them non-null.
        coupons = new ArrayList<Coupon>();
        adapter = new CouponAdapter(context);
        // Both preference flags are cleared each time this fragment is created.
        prefs.putBoolean("isnew", false);
        prefs.putBoolean("newinfo", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_net_bar_search_result,
                    container, false);

            initActionBar();
            // The isAdded checks guard the resource lookups that need the fragment to be attached.
            if (isAdded()) {
                titleTextView.setText(R.string.my_recharge);
            }
            backImageView.setOnClickListener(this);
            listView = (ZrcListView) rootView.findViewById(R.id.mListView);
            listView.setOnItemClickListener(this);
            initListView();
            emptyLayout = (RelativeLayout) rootView
                    .findViewById(R.id.rl_empty);
            TextView noItems = (TextView) emptyLayout
                    .findViewById(R.id.noItems);
            if (isAdded()) {
                noItems.setText(getString(R.string.no_available_coupon));
            }
            ((ImageView) emptyLayout.findViewById(R.id.empty))
                    .setImageResource(R.drawable.ic_no_data_coupon_list);
            ((ImageView) emptyLayout.findViewById(R.id.empty2))
                    .setBackgroundResource(R.drawable.round_oval_no_data_bg);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void loadData(final boolean isNeedRefresh,
                          final boolean isNeedClearCache) {
        // The two flags are packed into a CouponListPageTask and posted, so their effect runs
        // later on the ThreadUtils queue.
        ThreadUtils.post(new CouponListPageTask(this, isNeedRefresh, isNeedClearCache));
    }

    private void requestCoupons(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadFromCache();
            return;
        }
        // limit comes from PageConfig.getLimit(page), offset is always PageConfig.pageSize, and
        // couponType is fixed at 0.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("ac", "coupon_list");
        params.add("limit", PageConfig.getLimit(page) + "");
        params.add("offset", PageConfig.pageSize + "");
        params.add("couponType", 0 + "");
        NetworkUtils.post(params, new CouponListResponseHandler(this, page));
    }

    private void initListView() {
        // Header and footer are given the same color value. The refresh and load-more listeners
        // each hold this fragment, so they can call back into refresh and nextPage.
        zrc.widget.g headerViewL = new zrc.widget.g(context);
        headerViewL.a(-39116);
        headerViewL.b(-39116);
        listView.setHeadable(headerViewL);
        listView.setDivider(getResources().getDrawable(R.drawable.listview_device));
        // The 12dp divider and 15dp top offset are converted to pixels for the current screen
        // density.
        listView.setDividerHeight(ScreenUtils.dip2px(context, 12.0F));
        zrc.widget.f footerView = new zrc.widget.f(context);
        footerView.a(-39116);
        listView.setFootable(footerView);
        listView.setOnRefreshStartListener(new CouponListRefreshListener(this));
        listView.setOnLoadMoreStartListener(new CouponListLoadMoreListener(this));
        listView.setFirstTopOffset(ScreenUtils.dip2px(context, 15.0F));

        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AdapterScrollListener(adapter));
    }

    final void nextPage() {
        // The counter is incremented before the request. If the request then fails, page still
        // holds the new value; after one load-more from page 1, it reads 2 even on failure.
        page += 1;
        requestCoupons(page);
    }

    /**
     * resultCode 100 is the same success code checked in cached data. The empty view shows only on
     * the first page with no coupons. Every branch ends by clearing the loading flag.
     */
    final void updateEmptyState() {
        // Code 0 refreshes without clearing the cache on page 1 and with clearing on later pages.
        // Codes other than 0 and 100 post loadData(false, false).
        switch (resultCode) {
            case 0:
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    loadData(true, false);
                } else {
                    loadData(true, true);
                }
                break;

            case 100:
                if (page == 1 && coupons.size() < 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            default:
                loadData(false, false);
                break;
        }

        setLoading(false);
    }

    final void notifyDataChanged() {
        ThreadUtils.post(new CouponListUpdateTask(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false leaves key events to the host activity.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    public void refresh() {
        page = 1;
        requestCoupons(page);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back: // 返回
                // With an empty back stack there is nothing to pop, so the whole activity finishes
                // instead.
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    activity.finish();
                } else {
                    fragmentManager.popBackStack();
                }
                break;
        }
    }

    /**
     * This is the item click handler registered through setOnItemClickListener(this).
     * ClickUtils.isFastClick filters rapid repeat taps, so one tap opens only one detail screen.
     */
    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        if (!ClickUtils.isFastClick()) {
            Coupon coupon = adapter.getItem(position);
            Intent intent = new Intent(context, CouponDetailActivity.class);
            // The coupon goes in under the extra key "recharge".
            intent.putExtra("recharge", coupon);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        PageTracker.onPageEnd(context, FRAGMENT_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        PageTracker.onPageStart(context, FRAGMENT_TAG);
    }

    /**
     * The no-data toast always shows first. The entry read depends on the current page; offline on
     * page 3, for example, it reads "coupon_3".
     */
    public void loadFromCache() {
        try {
            Toast.makeText(context, getString(R.string.net_error_nodata),
                    Toast.LENGTH_SHORT).show();
            String cache = this.cache.get("coupon_" + page);
            if (!TextUtils.isEmpty(cache)) {
                // The list is cleared as soon as any cache text exists, before parsing. A cached
                // page whose resultCode is not 100 therefore leaves the list empty.
                coupons.clear();

                CouponArray data = new Gson().fromJson(cache, CouponArray.class);
                if (data.resultCode == 100) {
                    coupons.addAll(data.data);
                    notifyDataChanged();
                }
            } else {
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            // Both the cached and the empty branch finish with loadData(false, false).
            loadData(false, false);
        } catch (Exception e) {
            // Any failure, such as malformed JSON, deletes that page's cache entry, so the next
            // offline read of the page takes the empty branch.
            cache.remove("coupon_" + page);
            Logger.logError(e.toString());
        }
    }

}
