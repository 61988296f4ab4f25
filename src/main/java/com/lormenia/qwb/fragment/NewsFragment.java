/*
 * Lists circle news topics in one of three ListType modes, using the paged list from
 * BaseFragmentByListView. onCreate reads the mode and an optional circle id from the arguments;
 * loadPage builds the request for that mode, and NewsListResponseHandler gets the reply. The
 * circles and topics fields hold data for the handler, and loadHeader turns circles into a row of
 * circle items above the list. Tapping a topic opens CircleTopicDetailFragment in
 * ReusingFragmentActivity with the topic's id.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.adapter.NewsAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.News;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 圈子新闻
 * 圈子最新
 * 圈子精选
 */
public class NewsFragment extends BaseFragmentByListView implements ZrcListView.b_2 {

    public static final String TAG = NewsFragment.class.getName();

    private ListType listType;
    private DisplayImageOptions imageLoader;
    private View headView;
    News news;
    List<News.DataBean.CirclesBean> circles;
    List<News.DataBean.TopicsBean> topics;
    String newsId;

    public static Fragment newInstance(ListType type) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = (ListType) getArguments().getSerializable("flag");
        // newInstance puts only "flag" in the bundle, so for fragments it creates newsId is null
        // unless a caller adds "id".
        newsId = getArguments().getString("id");
        adapter = new NewsAdapter(context);
        imageLoader = ImageLoaderUtils.getOptions();
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    @Override
    protected void loadPage(int page) {
        RequestParams params = createParams();
        params.put("ac", "circlenew");
        // If the arguments carry no flag, listType is null and switching on it throws
        // NullPointerException.
        switch (listType) {
            case news://圈子新闻
                params.put("operate", "home");
                params.put("id", newsId);
                break;
            case selectednews://圈子精选
                params.put("operate", "toptopics");
                params.put("id", newsId);
                break;
            // hotnews adds neither operate nor id, so the request carries only ac=circlenew plus
            // whatever createParams supplies.
            case hotnews:

                break;
        }

        NetworkUtils.post(context, params, new NewsListResponseHandler(this, TAG));
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        listView.setOnItemClickListener(this);
        // Shows the adapter; the refresh in onActivityCreated requests the first page.
        initListView(1, false);
    }

    /**
     * 加载新闻头部圈子
     */
    final void loadHeader() {
        // The headView check builds the header at most once, and circles must already be non-null.
        // setId(i) ties each item view to its index in circles; an empty circles list leaves an
        // empty header.
        if (headView == null) {
            headView = View.inflate(context, R.layout.fragment_news_head, null);
            LinearLayout layout = (LinearLayout) headView.findViewById(R.id.ll_container);
            ArrayList<TextView> textList = new ArrayList<>();
            for (int i = 0; i < circles.size(); i++) {
                View view = View.inflate(context, R.layout.item_news_head, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
                ImageLoaderUtils.displayImage(super.imageLoader, circles.get(i).ci_image, imageView,
                        context.getString(R.string.image_style_others), imageLoader);
                TextView tv = (TextView) view.findViewById(R.id.tv_text);
                tv.setText(circles.get(i).ci_name);
                textList.add(tv);
                view.setId(i);
                // Every listener gets the same textList, which holds all the labels by the time
                // any click happens.
                view.setOnClickListener(new NewsHeadClickListener(this, textList));
                // With a circle id, only the matching circle's label is highlighted; for example,
                // with ids "5" and "7" and newsId "7", the second label turns primary_color.
                // Without an id, the first label is highlighted, and this is repeated on every
                // pass.
                if (!TextUtils.isEmpty(newsId)) {
                    if (circles.get(i).id.equals(newsId)) {
                        textList.get(i).setTextColor(context.getResources().getColor(R.color.primary_color));
                    }
                } else {
                    textList.get(0).setTextColor(context.getResources().getColor(R.color.primary_color));
                }
                layout.addView(view);
            }
            listView.a(headView);
        }
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        // hotnews sets no title.
        switch (listType) {
            case news://圈子新闻
                initTitle(inflater, container, R.string.news);
                break;
            case selectednews://圈子精选

                initTitle(inflater, container, R.string.selected_news);
                break;
            case hotnews:

                break;
        }
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        // The first pair of resources is for no data and the second pair for a failed refresh.
        emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_news_data,
                R.drawable.ic_erroe_icon, R.string.refreshFailure);
        contentFrame.addView(emptyView, 0);
        setEmptyViewType(context, 3);
    }

    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        // The adapter index is the list position minus one, so position 1 opens topics item 0 and
        // position 0 maps to no topic.
        News.DataBean.TopicsBean topic = ((NewsAdapter) adapter).getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("id", topic.id);
        ReusingFragmentActivity.start(context, CircleTopicDetailFragment.TAG, bundle);
    }

    /**
     * The constant names travel as the Serializable "flag" argument, so renaming one changes what
     * is stored.
     */
    public enum ListType {
        news,
        hotnews,
        selectednews
    }

}
