/*
 * Lists Mars users for one MarsListType and filters them by the city and the
 * MarsFragment.selectedSex value, on top of the paging list base class. When the network is
 * available, loadPage posts a "mars_list" request with type, city, location and sex. Otherwise it
 * falls back to loadCache, which reads the stored reply for the same type, city and sex. onRefresh
 * compares the current city and sex with the values last used. When they match, it acts only on an
 * empty list. When either has changed, it records the new values and clears the adapter. Tapping a
 * row opens MarsHomePageActivity for that entry's uid and nickname.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.activity.MarsHomePageActivity;
import com.lormenia.qwb.adapter.MarsListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.google.gson.Gson;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

/**
 * 火星和推荐界面
 */
public class MarsListFragment extends BaseFragmentByListView implements zrc.widget.y {

    /**
     * Simple class name. It starts every cache key and, with listType appended, names the page for
     * PageTracker.
     */
    static String TAG = MarsListFragment.class.getSimpleName();
    ArrayList<MarsArray.DataEntity> dataList;
    MarsListType listType;
    /**
     * sex and city are the filter of the data currently loaded. sex starts at 2, the value the all
     * choice in the popup sets, and city starts empty, so the first onRefresh with a non-empty
     * city takes the branch that records new values.
     */
    public int sex = 2;
    String city = "";

    public static MarsListFragment newInstance(MarsListType type) {
        MarsListFragment fragment = new MarsListFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MarsListAdapter(context);
        Bundle bundle = getArguments();
        // Arguments must come from newInstance. A null listType would make the switch in loadPage
        // throw.
        listType = (MarsListType) bundle.getSerializable("type");
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        listView.setOnItemClickListener(this);
        initListView(2, false);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        // Added at index 0, so it is drawn below the views added to contentFrame after it.
        noneDataView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) noneDataView;
        contentFrame.addView(noneDataView, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        //重写下拉刷新
        if (adapter != null) {
            //如果查看的是同一个城市 和 同一个性别 并且adppter有数据 不必下载
            if (MarsFragment.selectedSex == sex && QwbApp.getInstance().getCity(context).equals(city)) {
                // With the same filter, the list is only reset to the top when the adapter is
                // empty; a list that has data is kept.
                if (adapter.getCount() < 1) {
                    if (listView != null) {
                        listView.setSelection(0);
                        listView.m();
                    }
                }
            } else {
                // The filter changed, so it is recorded first. This lets loadPage and the cache
                // key use the new values.
                city = QwbApp.getInstance().getCity(context);
                sex = MarsFragment.selectedSex;
                if (listView != null) {
                    listView.l();
                    listView.setSelection(0);
                    adapter.clear();
                    listView.m();
                }
            }
        }
    }

    @Override
    protected void loadPage(int page) {
        // When offline, no request is made and the cached reply is shown instead.
        if (NetworkUtils.isNetworkAvailable(context)) {
            com.loopj.android.http.RequestParams params = createParams();
            params.add("ac", "mars");
            params.add("operate", "mars_list");
            // A listType other than these two adds no type parameter.
            switch (listType) {
                case MARS_NEW:
                    params.add("type", "2");//2为最新
                    break;
                case MARS_RECOMMEND:
                    params.add("type", "4");//为精英
                    break;
            }
            params.add("city", city);
            params.add("lng", String.valueOf(LocationUtils.getLongitude(context)));
            params.add("lat", String.valueOf(LocationUtils.getLatitude(context)));
            params.add("sex", String.valueOf(sex));

            NetworkUtils.post(context, params, new MarsListResponseHandler(this, TAG));
        } else {
            loadCache();
        }
    }

    public void loadCache() {
        try {
            // showResult gets the no-data network error text before the cache is read.
            showResult(555, getString(com.lormenia.qwb.R.string.net_error_nodata));
            // The cache key joins TAG, city, listType, sex and getCacheKeySuffix(). For example,
            // city X, MARS_NEW and sex 2 give "MarsListFragmentXMARS_NEW2" followed by the suffix,
            // so each filter combination has its own entry.
            String str = cache.get(TAG + city + listType + String.valueOf(sex) + getCacheKeySuffix());
            if (!TextUtils.isEmpty(str)) {
                MarsArray marsArray = new Gson().fromJson(str, MarsArray.class);
                if (marsArray != null && marsArray.data != null) {
                    // When the cached reply is empty or has no data list, dataList keeps the rows
                    // it already held.
                    totalCount = marsArray.data.size();
                    // When the cache is empty or holds no data, dataList keeps its previous value,
                    // and showList shows that.
                    dataList = marsArray.data;
                }
            }
            showList(dataList);
        } catch (Exception e) {
            cache.remove(TAG + city + listType + String.valueOf(sex) + getCacheKeySuffix());
            Logger.log(e.toString());
        }
    }

    @Override
    public void a(ZrcListView zrcListView, View view, int position, long id) {
        // clickable is inherited, and taps are ignored while it is false.
        if (clickable) {
            Intent intent = new Intent(context, MarsHomePageActivity.class);
            MarsArray.DataEntity dataEntity = (MarsArray.DataEntity) adapter.getItem(position);
            intent.putExtra("uid", dataEntity.a_uid);
            intent.putExtra("name", dataEntity.nickname);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked separately for each list type, for example TAG followed by MARS_NEW.
        PageTracker.onPageStart(context, TAG + listType);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG + listType);
    }
}
