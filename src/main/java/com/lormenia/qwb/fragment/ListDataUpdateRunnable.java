/*
 * Applies one loaded page of items to a search result list and its adapter. For page 1 the adapter
 * is cleared before adding, and the list-view call depends on whether the load came from
 * pull-down; later pages append. The item count compared with PageConfig.pageSize picks the
 * list-view call that follows.
 */
package com.lormenia.qwb.fragment;

import java.util.List;

import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.utils.Logger;

import zrc.widget.ZrcListView;

class ListDataUpdateRunnable implements Runnable {

    final int pageIndex;
    final boolean fromPullDown;
    final ZrcListView listView;
    final ItemListAdapter adapter;
    final List items;
    final SearchResultFragment fragment;

    ListDataUpdateRunnable(SearchResultFragment fragment, int pageIndex, boolean fromPullDown, ZrcListView listView, ItemListAdapter adapter, List items) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.fromPullDown = fromPullDown;
        this.listView = listView;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        if (pageIndex == 1) {
            if (fromPullDown) {
                listView.n();
            } else {
                listView.o();
            }
            adapter.clear();
        } else {
            listView.k();
        }
        Logger.logInfo("---------------:" + (items == null));
        adapter.addItems(items);
        // 判断是否还有下一页
        if (items.size() >= PageConfig.pageSize) {
            listView.j();
        } else {
            listView.l();
        }
    }
}
