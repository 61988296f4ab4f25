/*
 * Shows a paged list of hot news topics, filling it through BaseFragmentByListView with a
 * NewsListAdapter created in onCreate. A refresh starts once the activity is created, and each
 * page request posts ac=circlenew, operate=hottopics to HotNewsResponseHandler. Tapping an item
 * opens its topic detail through ReusingFragmentActivity, with the item's id passed under "id".
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.adapter.NewsListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.HotNews;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.List;

import zrc.widget.ZrcListView;

public class HotNewsFragment extends BaseFragmentByListView implements ZrcListView.OnItemClickListener {

    public static final String TAG = HotNewsFragment.class.getName();
    List<HotNews.DataBean> newsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new NewsListAdapter(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        listView.setOnItemClickListener(this);
        // Shows the adapter; the refresh in onActivityCreated requests the first page.
        initListView(1, false);
    }

    @Override
    protected void loadPage(int page) {
        com.loopj.android.http.RequestParams params = createParams();
        params.put("ac", "circlenew");
        params.put("operate", "hottopics");
        NetworkUtils.post(context, params, new HotNewsResponseHandler(this, TAG));
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.hot_news);
    }

    @Override
    public void initEmptyView(LayoutInflater mInflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_news_data, R.drawable.ic_erroe_icon,
                R.string.refreshFailure);
        // Index 0 puts the empty view first among contentFrame's children.
        contentFrame.addView(emptyView, 0);
        setEmptyViewType(context,3);
    }

    @Override
    public void onItemClick(ZrcListView parent, View v, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", ((NewsListAdapter) adapter).getItem(position).id);
        ReusingFragmentActivity.start(context, CircleTopicDetailFragment.TAG, bundle);

    }

}
