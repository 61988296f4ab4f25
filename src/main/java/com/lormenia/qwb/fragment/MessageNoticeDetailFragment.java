/*
 * Shows one system notice: its title, its time and its content in a WebView. onCreate reads the
 * notice id from the arguments. onCreateView inflates the layout once and points the WebController
 * from getInstance at this fragment's WebView. onActivityCreated posts a detail request for that
 * id, and the success callback fills the two TextViews and loads the content through the same
 * controller.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.WebController;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：系统通知二级界面
 */
public class MessageNoticeDetailFragment extends BaseFragment {
    public static final String TAG = MessageNoticeDetailFragment.class.getName();

    /**
     * Read from the "id" argument in onCreate; the fragment must be given an arguments bundle, or
     * getArguments().getString throws there.
     */
    private String noticeId;

    private WebView webView;

    WebController webHelper;
    TextView titleView;
    TextView timeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noticeId=getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout and web setup run only when rootView is null; otherwise the existing view is
        // returned unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_notice_detail, container, false);
            setTitle(R.string.message_notice_detail);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            timeView= (TextView) rootView.findViewById(R.id.tv_time);
            webView = (WebView) rootView.findViewById(R.id.web_view);
            // A failure while setting up the web view is only printed, and the view is still
            // returned.
            try {
                initWebContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    private void initWebContent() throws Exception {
        // webHelper is bound to this fragment's WebView before initSettings, and loadNoticeDetail
        // later loads content through it.
        webHelper = WebController.getInstance();
        webHelper.setWebView(webView);
        webHelper.initSettings();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNoticeDetail();
    }

    private void loadNoticeDetail() {
        RequestParams params = new RequestParams();
        params.put("ac", "Infoauth");
        params.put("operate", "getNoticeDetailByPc");
        // Sends the id taken from the arguments.
        params.put("id",noticeId);
        NetworkUtils.post(context, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONArray arg2) {
                super.onSuccess(arg0, arg1, arg2);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("loadCachedNotices is:" + response.toString());
                super.onSuccess(statusCode, headers, response);
                try {
                    // getJSONObject throws when "data" is missing or not an object; the catch logs
                    // it and the views stay blank. optString gives an empty string for missing
                    // title, ctime or content.
                    JSONObject data = response.getJSONObject("data");
                    titleView.setText(data.optString("title"));
                    timeView.setText(data.optString("ctime"));
                    // The content string is loaded with a "data:" prefix, as a data URI.
                    webHelper.loadUrl("data:" + data.optString("content"));
                } catch (Exception e) {
                    Logger.logDebug(e.toString());
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2,
                          JSONArray arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
            }

        });
    }
}
