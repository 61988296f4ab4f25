/*
 * Lists the income entries already paid out, using the paging, list and empty view support of
 * BaseFragmentByListView. loadPage posts an Income/getIncomeList request with type 2, parses the
 * response's "data" array into DataEntity rows and hands them, or null when there are none, to
 * showList. refreshOnShow starts a reload only while the adapter is empty. The fragment registers
 * itself as the item click listener, and a click opens the entry's detail screen through
 * SportActivity.showPlayDetail.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.alibaba.fastjson.JSON;
import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragmentByListView;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.sport.adapter.SportIncomeAdapter;
import com.lormenia.qwb.sport.model.SportProfitOrderDetail;
import com.lormenia.qwb.utils.HttpResponseHandler;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 已到账
 */
public class SportProfitAlreadyPlayFragment extends BaseFragmentByListView implements
        ZrcListView.b_2 {
    public static final String TAG = SportProfitAlreadyPlayFragment.class.getName();

    List<SportProfitOrderDetail.DataEntity> dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before any view exists, so initEmptyView can attach it to the
        // list.
        adapter = new SportIncomeAdapter(context);
    }

    @Override
    public void refreshOnShow() {
        // Only an empty list is reloaded when the tab is shown, so rows that are already loaded
        // are kept.
        if (listView != null
                && adapter.getCount() == 0) {
            listView.m();
        }
    }

    @Override
    protected void loadPage(int currentPage) {
        RequestParams params = createParams();
        params.put("ac", "Income");
        params.put("operate", "getIncomeList");
        // Type "2" selects the paid entries; the sibling not-yet-paid page asks for its own list.
        params.put("type", "2");
        NetworkUtils.post(context, params, new HttpResponseHandler(TAG, true, this) {
            @Override
            protected void sendSuccessMessage(String responseBody) {
                // A null list and an empty list both reach showList(null), so both
                // take the same path.
                dataList = JSON.parseArray(JSON.parseObject(responseBody).getString("data"),
                        SportProfitOrderDetail.DataEntity.class);
                if (dataList != null && dataList.size() > 0) {
                    showList(dataList);
                } else {
                    showList(null);
                }

            }
        });
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        applyDividerHeight(10, false);
        // listView already exists here, and this is where the adapter and the item click listener
        // are attached to it.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.tongyong_nodata_pic, R.string.no_items,
                R.drawable.tongyong_nodata_pic, R.string.net_error);
        // Index 0 puts the empty view first in contentFrame, under the list that is added to the
        // same frame.
        contentFrame.addView(emptyView, 0);
    }

    @Override
    public void a(ZrcListView listView, View convertView, int position, long id) {
        // position is used directly as the adapter index, and the row's id is what the detail
        // screen sends as its "id" parameter.
        SportProfitOrderDetail.DataEntity detail = (SportProfitOrderDetail.DataEntity) adapter.getItem(position);
        if (getActivity() instanceof SportActivity) {
            ((SportActivity) getActivity()).showPlayDetail(detail.id);
        }
    }
}
