package com.lormenia.qwb.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.DataAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ThreadUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

public abstract class BaseFragmentByListView extends BaseFragmentByFrameLayout {
    protected ZrcListView listView;
    protected Drawable divider;
    protected DataAdapter adapter;
    //page
    protected int pageIndex = 1;
    protected int pageSize = PageConfig.PAGE_SIZE;
    protected int totalCount = 0;

    protected int topOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // divider and topOffset are built here because onCreateView, which runs later, calls
        // initContent and so setupListView, which uses them.
        super.onCreate(savedInstanceState);
        topOffset = ScreenUtils.dip2px(context, 10);
        divider = new ColorDrawable(context.getResources().getColor(R.color.main_bg_color));
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup contentFrame) {
        //listview
        contentView = inflater.inflate(R.layout.zrclistview, contentFrame, false);
        listView = (ZrcListView) contentView.findViewById(R.id.mListView);
        setupListView(listView);
    }

    /**
     * Must be called after initContent has set listView. dividerHeight is in dp, and negative
     * values become 0.
     */
    protected void applyDividerHeight(int dividerHeight, boolean hasTopOffset) {
        if (dividerHeight < 0) {
            dividerHeight = 0;
        }
        int dividerHeightPx = ScreenUtils.dip2px(context, dividerHeight);

        listView.setDividerHeight(dividerHeightPx);
        if (hasTopOffset) {
            // topOffset is the 10dp computed in onCreate.
            listView.setFirstTopOffset(topOffset);
        }


        listView.setHeaderDividersEnabled(false);
    }

    /** applyDividerHeight, then shows adapter (set by the subclass beforehand) in listView. */
    protected void initListView(int dividerHeight, boolean hasTopOffset) {
        applyDividerHeight(dividerHeight, hasTopOffset);
        listView.setAdapter(adapter);
    }

    protected void setupListView(ZrcListView listView) {
        SimpleHeader headView = new SimpleHeader(context);
        headView.a(0xffff6734);
        headView.b(0xffff6734);
        listView.setDivider(divider);
        listView.setHeadable(headView);

        SimpleFooter footer = new SimpleFooter(context);
        footer.a(0xffff6734);
        listView.setFootable(footer);
        //refresh
        listView.setOnRefreshStartListener(new RefreshListener(this));
        //load more
        listView.setOnLoadMoreStartListener(new LoadMoreListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    /** Each scroll of listView (see setupListView); a screen overrides it to follow the first row shown. */
    public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


    protected void refresh() {
        // Refresh always restarts at the first page.
        pageIndex = 1;
        loadPage(pageIndex);
    }

    protected void loadMore() {
        // pageIndex is advanced before loadPage runs, so it already holds the page being
        // requested.
        loadPage(++pageIndex);
    }

    public void showList(List list) {
        showListAsync(list, false);
    }

    public void showListWithMessage(List list, int messageRes) {
        String msg = context.getString(messageRes);
        // The message is shown first, then the list is laid out centered.
        showResult(0, msg);
        showListAsync(list, true);
    }

    protected void showListAsync(List list, boolean isCenter) {
        // List binding runs on the ThreadUtils executor, not on the calling thread.
        ThreadUtils.post(new ListLoadTask(this, list, isCenter));
    }

    protected void showListWithView(final List list, final View emptyView) {
        // A null emptyView does nothing, and the list is not shown either.
        if (emptyView != null) {
            ThreadUtils.post(new ViewLoadTask(this, emptyView, list));
        }
    }


    /** Paging params of the page being loaded: "limit" is its first row, "offset" the page size. */
    protected com.loopj.android.http.RequestParams createParams() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("limit", (pageIndex - 1) * pageSize);
        params.put("offset", pageSize);
        return params;
    }

    /** Cached pages are kept one per page: a cache key ends with "_" and the page number. */
    protected String getCacheKeySuffix() {
        return "_" + pageIndex;
    }

    protected abstract void loadPage(int pageIndex);

    /**
     * Called when the list is shown to the user with its views made: first, and each later showing
     * in a pager. By default the list's refreshOnShow reloads what it needs.
     */
    public void lazyLoad() {
        refreshOnShow();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            lazyLoad();
        }
    }

    /**
     * Reply to a request of this list: code 100 hands the reply to onSuccess (by default
     * onExecuteSuccess), other codes show msg and end the refresh. A reply that comes after the
     * fragment left its activity is dropped.
     */
    protected abstract class ResponseHandler extends AsyncHttpResponseHandler {
        final String tag;

        protected ResponseHandler(String tag) {
            this.tag = tag;
        }

        protected void onSuccess(JSONObject resultObj) {
            onExecuteSuccess(resultObj);
        }

        /** Takes in a successful reply of a page; true when it was taken. */
        protected boolean onExecuteSuccess(JSONObject resultObj) {
            return false;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (isFinishing(statusCode)) {
                return;
            }
            try {
                JSONObject reply = new JSONObject(new String(responseBody));
                saveResult(reply.optInt("resultCode"), reply.optString("msg"));
                if (resultCode == 100) {
                    onSuccess(reply);
                    return;
                }
                showResult(resultCode, resultMsg);
            } catch (Exception e) {
                Logger.logError(tag + e);
                showResult(0, getString(R.string.parse_json_exception));
            }
            listView.setRefreshFail();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (!isFinishing(statusCode)) {
                showResult(0, getString(R.string.connect_fail));
                listView.setRefreshFail();
            }
        }
    }
}
