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
import com.lormenia.qwb.utils.ThreadUtils;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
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
        topOffset = ScreenUtils.dpToPx(context, 10);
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
        int dividerHeightPx = ScreenUtils.dpToPx(context, dividerHeight);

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

    public void showListWithMessage(List list, int string) {
        String msg = context.getString(string);
        // The message is shown first, then the list is laid out centered.
        showResult(0, msg);
        showListAsync(list, true);
    }

    protected void showListAsync(List list, boolean isCenter) {
        // List binding runs on the ThreadUtils executor, not on the calling thread.
        ThreadUtils.execute(new ListLoadTask(this, list, isCenter));
    }

    protected void showListWithView(final List list, final View emptyView) {
        // A null emptyView does nothing, and the list is not shown either.
        if (emptyView != null) {
            ThreadUtils.execute(new ViewLoadTask(this, emptyView, list));
        }
    }


    /** Paging params of the page being loaded: "limit" is its first row, "offset" the page size. */
    protected com.a.a.a.u_2 createParams() {
        com.a.a.a.u_2 params = new com.a.a.a.u_2();
        params.a("limit", (pageIndex - 1) * pageSize);
        params.a("offset", pageSize);
        return params;
    }

    /** Cached pages are kept one per page: a cache key ends with "_" and the page number. */
    protected String getCacheKeySuffix() {
        return "_" + pageIndex;
    }

    protected abstract void loadPage(int pageIndex);


}
