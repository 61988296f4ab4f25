/*
 * Lists a competition's data entries with DataListAdapter. loadPage posts a matchinfo request for
 * the competition id taken from the arguments and hands the reply to MatchInfoCallback. When no
 * network is available it shows an empty list with the network-error message instead. Page start
 * and end are reported on resume and pause, and no title bar is built.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.DataListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.VideoAndDataListDataBean;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.List;

public class CompetitionDataListFragment extends BaseFragmentByListView {

    public static final String TAG = CompetitionDataListFragment.class.getName();
    List<VideoAndDataListDataBean> dataList;
    private String competitionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DataListAdapter(context);
        // Read once here from the "competition_id" argument; loadPage sends it as the request id.
        competitionId = getArguments().getString("competition_id");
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

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
    }


    @Override
    public void refreshOnShow() {
        super.refreshOnShow();
        listView.m();
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        // The same view is kept twice: as the view placed in the layout, and as the controller
        // that switches its content.
        emptyViewController = (EmptyStateView) emptyView;
        // The first pair is the image and text for having no items, the second pair for a failed
        // refresh.
        emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_items,
                R.drawable.ic_erroe_icon, R.string.refreshFailure);
        // Inserted at index 0 so the empty view comes before the list in contentFrame.
        contentFrame.addView(emptyView, 0);
    }

    @Override
    protected void loadPage(int page) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            // With no network, no request is sent; the list is shown with no data and the
            // net_error message.
            showListWithMessage((List) null, R.string.net_error);
        } else {

            // Starts from createParams and adds the contesthomenew/matchinfo action and the
            // competition id.
            com.loopj.android.http.RequestParams params = createParams();
            params.put("ac", "contesthomenew");
            params.put("operate", "matchinfo");
            params.put("id", competitionId);
            NetworkUtils.post(context, params, new MatchInfoCallback(this, TAG));
        }
    }



}
