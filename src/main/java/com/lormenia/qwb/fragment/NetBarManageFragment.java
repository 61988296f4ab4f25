/*
 * Lists the net bars the current user has claimed and offers a title-bar button that opens the
 * claim screen. It overrides BaseFragmentByListView's hooks: initTitle builds the bar, initContent
 * attaches the adapter, initEmptyView supplies the empty and error view, and loadPage sends the
 * request. For later pages the request's "limit" is the count of items already shown.
 * openClaimFragment reuses an existing NetBarClaimFragment found by tag or adds a new one, and
 * puts either change on the back stack. Page-visit tracking starts in onResume and ends in
 * onPause.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.NetBarAdapter;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

/**
 * 网吧管理
 */
public class NetBarManageFragment extends BaseFragmentByListView
        implements zrc.widget.x {

    public static final String fragmentTag = NetBarManageFragment.class.getName();
    ArrayList<NetBar> netBars;
    private Button joinButton;
    private TextView titleView3;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the claim screen, this adapter is built with the extra true argument.
        adapter = new NetBarAdapter(context, true);
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        titleView = inflater.inflate(R.layout.official_action_titlebar, container, false);
        backButton = (ImageView) titleView.findViewById(R.id.action_bar_back);
        backButton.setOnClickListener(clickListener);
        titleView3 = (TextView) titleView.findViewById(R.id.action_bar_title);
        titleView3.setText(R.string.netbar_manage);
        joinButton = (Button) titleView.findViewById(R.id.action_bar_join);
        joinButton.setOnClickListener(clickListener);
        // The join button is made visible and relabelled as the entry point to the claim screen;
        // its clicks go to clickListener.
        joinButton.setVisibility(View.VISIBLE);
        joinButton.setText(R.string.netbar_claim);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The base helper receives a 10 and false; on the claim screen the same gap is 10dp with
        // header dividers off.
        applyDividerHeight(10, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list's m method is called only once the activity exists, because listView is set up
        // during view creation.
        listView.m();
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        // The same view is kept both as a View, to add to the layout, and as an EmptyStateView, to
        // set its images and texts.
        emptyViewController = (EmptyStateView) emptyView;
        // Arguments come in pairs: the waiting image and "no claimed net bar" text, then the error
        // icon and "refresh failed" text.
        emptyViewController.setResources(
                R.drawable.ic_waiting_cat,
                R.string.no_claim_netbar,
                R.drawable.ic_erroe_icon,
                R.string.refreshFailure);

        // Index 0 places the empty view before contentFrame's other children.
        contentFrame.addView(emptyView, 0);
    }

    @Override
    protected void loadPage(final int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // When offline, no request is sent and the base class shows its list state with the
            // network-error message and no data.
            showListWithMessage(null, R.string.net_error);
        } else {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("ac", "bar_claim");
            params.put("operate", "my_claim");
            params.put("lng", LocationUtils.getLongitude(context));
            params.put("lat", LocationUtils.getLatitude(context));
            // Page 1 sends 0, and any later page sends the number of items already in the adapter;
            // with 20 shown, the next request sends limit 20 and offset PAGE_SIZE.
            int limit = page == 1 ? 0 : adapter.getCount();
            params.put("limit", limit);
            params.put("offset", PageConfig.PAGE_SIZE);
            NetworkUtils.post(context, params,
                    new NetBarManageResponseHandler(this, fragmentTag));
        }
    }

    @Override
    public void a(ZrcListView zrcListView, View view, int position, long id) {
    }

    final void openClaimFragment() {
        // If a claim fragment already exists under its tag, this one is hidden and that one shown.
        // Otherwise a new one is added to netbar_manage_frame. Both paths use addToBackStack so
        // Back returns here, and commitAllowingStateLoss lets the commit proceed even after state
        // has been saved.
        FragmentTransaction transaction = PageTracker.beginTransaction(fragmentManager);
        NetBarClaimFragment fragment = (NetBarClaimFragment) fragmentManager.findFragmentByTag(NetBarClaimFragment.fragmentTag);
        if (fragment != null)
            transaction.hide(this)
                    .addToBackStack(null)
                    .show(fragment)
                    .commitAllowingStateLoss();
        else
            transaction.add(R.id.netbar_manage_frame,new NetBarClaimFragment(), NetBarClaimFragment.fragmentTag)
                    .hide(this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the tracker records the time spent on this page.
        PageTracker.onPageEnd(context, fragmentTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, fragmentTag);

    }

    /**
     * Receives clicks from the back button and the join button set up in initTitle.
     */
    ClickHandler clickListener = new NetBarManageClickListener(this);
}
