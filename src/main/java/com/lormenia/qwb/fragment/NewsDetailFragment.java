/*
 * Shows one circle news item in a WebView. onCreate reads the news id from the arguments and takes
 * a WebController, onCreateView inflates the layout once and hands its WebView to that controller,
 * and onActivityCreated posts the detail request. NewsDetailResponseHandler receives this fragment
 * along with the reply.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.WebController;

/**
 * 圈子新闻详情
 */
public class NewsDetailFragment extends BaseFragment {

    public static final String TAG = NewsDetailFragment.class.getName();

    private String newsId;

    private WebView webView;

    WebController webHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; without them getArguments() is null and this line throws. A
        // missing "id" leaves newsId null, and it is still sent.
        newsId = getArguments().getString("id");
        webHelper = WebController.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
            setTitle(R.string.news_detail);
            webView = (WebView) rootView.findViewById(R.id.web_view);
            webHelper.setWebView(webView);
            // The WebView is attached to the controller before its settings are initialized.
            webHelper.initSettings();
        } else {
            // A cached root is detached from its old parent before being returned again, since a
            // View cannot have two parents.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNewsDetail();
    }

    /**
     * 请求新闻详情
     */
    private void loadNewsDetail() {
        RequestParams params = new RequestParams();

        params.put("ac", "circlenew");
        params.put("operate", "detail");
        params.put("id", newsId);

        NetworkUtils.post(context, params, new NewsDetailResponseHandler(this, TAG));
    }
}
