/*
 * Lists recharge records in a pull-to-refresh list, paging through a recharge_list request whose
 * type is the flag given to newInstance. The payment flag hides the action bar, and recharge shows
 * a titled bar with a back button. refreshList and loadNextPage set page and call
 * requestRecharges, which reads a cached page instead when offline. updateEmptyState turns the
 * result code into empty-view and list-state changes. Tapping a row opens RechargeDetailActivity
 * with that record.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.RechargeDetailActivity;
import com.lormenia.qwb.adapter.RechargeAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Recharge;
import com.lormenia.qwb.model.RechargeArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class SeatPayFragment extends BaseFragment implements View.OnClickListener, ZrcListView.OnItemClickListener {
    private static final String pageTag = SeatPayFragment.class.getSimpleName();

    private RelativeLayout actionBar, emptyLayout;

    /**
     * Current page: refreshList resets it to 1, loadNextPage raises it before each load-more
     * request, and the cache key reads it too.
     */
    int page = 1;
    ZrcListView rechargeList;

    ArrayList<Recharge> rechargeItems;
    RechargeAdapter rechargeAdapter;

    private String rechargeType = "";

    /**
     * The flag becomes rechargeType in onCreate and is sent as the request type, so the fragment
     * must be built here for getArguments to hold it.
     */
    public static SeatPayFragment newInstance(String flag) {
        SeatPayFragment fragment = new SeatPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rechargeItems = new ArrayList<Recharge>();

        Bundle bundle = getArguments();
        rechargeType = bundle.getString("flag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_seat_pay, container, false);

            actionBar = (RelativeLayout) rootView.findViewById(R.id.action_bar);
            // Any flag other than payment or recharge leaves the bar as laid out, with no back
            // listener.
            if ("payment".equals(rechargeType)) {
                actionBar.setVisibility(View.GONE);
            } else if ("recharge".equals(rechargeType)) {
                initActionBar();
                if (isAdded()) {
                    titleTextView.setText(R.string.recharge_title);
                }
                backImageView.setOnClickListener(this);
            }

            rechargeList = (ZrcListView) rootView.findViewById(R.id.mListView);
            setupList();
            rechargeList.setOnItemClickListener(this);

            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
            TextView emptyText = (TextView) emptyLayout.findViewById(R.id.noItems);
            if (isAdded()) {
                emptyText.setText(R.string.no_recharge_records);
            }
            ((ImageView) emptyLayout.findViewById(R.id.empty)).setImageResource(R.drawable.ic_no_data_recharge_list);
            ((ImageView) emptyLayout.findViewById(R.id.empty2)).setBackgroundResource(R.drawable.round_oval_no_data_bg);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after the view is built, through the refresh start listener
        // set in setupList.
        rechargeList.refresh();
    }

    private void setupList() {
        SimpleHeader headerView = new SimpleHeader(context);
        headerView.setTextColor(-39116);
        headerView.setCircleColor(-39116);
        rechargeList.setHeadable(headerView);

        rechargeList.setDividerHeight(25);

        SimpleFooter footerView = new SimpleFooter(context);
        footerView.setCircleColor(-39116);
        rechargeList.setFootable(footerView);

        rechargeList.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                refreshList();
            }
        });

        rechargeList.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                loadNextPage();
            }
        });

        // The adapter is created with the list, so it exists only after onCreateView has run;
        // onItemClick reads rows from it.
        rechargeAdapter = new RechargeAdapter(context);
        rechargeList.setAdapter(rechargeAdapter);
    }

    /**
     * The failure branch and the cache path both pass false for both flags.
     */
    private void postLoadState(final boolean isRefresh, final boolean isAppend) {
        ThreadUtils.post(new SeatPayListRefreshRunnable(this, isRefresh,
                isAppend));
    }

    private void requestRecharges(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadCachedRecharges();
            return;
        }

        // Only paging, action and type are sent; unlike the search requests, no location or
        // keyword goes with it.
        RequestParams params = new RequestParams();
        params.put("limit", PageConfig.getLimit(page));
        params.put("offset", PageConfig.offset);
        params.put("ac", "recharge_list");
        params.put("type", rechargeType);

        NetworkUtils.post(params, new RechargeListResponseHandler(this, page));
    }

    final void refreshList() {
        page = 1;
        requestRecharges(page);
    }

    final void loadNextPage() {
        ++page;
        requestRecharges(page);
    }

    final void notifyDataChanged() {
        ThreadUtils.post(new SeatPayListUpdateRunnable(this));
    }

    final void updateEmptyState() {
        // Example: a load-more for page 3 that gets code 0 posts (true, true); code 0 on page 1
        // shows the empty view and posts (true, false).
        switch (resultCode) {
            case 0:
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    postLoadState(true, false);
                } else {
                    postLoadState(true, true);
                }

                break;
            case 100:
                // Code 100 only toggles the empty view from rechargeItems and posts no list state
                // here.
                if (page == 1 && rechargeItems.size() < 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }

                break;
            default:
                postLoadState(false, false);
                break;
        }
        // Loading is cleared for every code, failures included.
        setLoading(false);
    }

    public void loadCachedRecharges() {
        try {
            Toast.makeText(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT).show();
            // Example: page 2 reads the entry recharge_list_2.
            String cacheKey = "recharge_list_" + page;
            String cacheValue = cacheHelper.get(cacheKey);
            if (!TextUtils.isEmpty(cacheValue)) {
                // The list is cleared before parsing, so a cached page replaces what was shown
                // instead of being appended.
                rechargeItems.clear();

                Gson gson = new Gson();
                RechargeArray rechargeArray = gson.fromJson(cacheValue, RechargeArray.class);
                if (rechargeArray.resultCode == 100) {
                    rechargeItems.addAll(rechargeArray.data);
                    notifyDataChanged();
                }
            } else {
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            // This is posted after a cache hit as well, ending the load with both flags false, as
            // the failure branch of updateEmptyState does.
            postLoadState(false, false);
        } catch (Exception e) {
            // An entry that fails to parse is removed, so the next offline load finds nothing
            // instead of failing on it again.
            cacheHelper.remove("recharge_list_" + page);
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onItemClick(ZrcListView listView, View parent, int position, long id) {
        // Taps that ClickUtils.isFastClick reports as too quick are dropped, which keeps repeated
        // taps from opening the detail screen more than once.
        if (!ClickUtils.isFastClick()) {
            Recharge recharge = rechargeAdapter.getItem(position);

            Intent intent = new Intent();
            // The record travels as an extra named recharge, so Recharge has to be Serializable or
            // Parcelable for this putExtra call to compile.
            intent.putExtra("recharge", recharge);
            intent.setClass(context, RechargeDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                fragmentManager.popBackStack();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, pageTag);
    }
}
