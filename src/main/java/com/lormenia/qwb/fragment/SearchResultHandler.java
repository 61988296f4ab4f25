/*
 * Shows or hides the net bar and special sections of the search results: messages 2 and 3 handle
 * the net bar section, and 4 and 5 the special one. When searchFlag names that same section, only
 * emptyLayout changes. Otherwise, 2 and 4 hide the section and set isLoading or isRefreshing, and
 * 3 and 5 show it and clear that flag.
 */
package com.lormenia.qwb.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lormenia.qwb.utils.Logger;

class SearchResultHandler extends Handler {

	final SearchResultFragment fragment;

	SearchResultHandler(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			if ("netbar_district".equals(fragment.searchFlag)
					|| "netbar_keyword".equals(fragment.searchFlag)) {
				Logger.logDebug("----------visiable--------");
				fragment.emptyLayout.setVisibility(View.VISIBLE);
			} else {
				fragment.netBarLayout.setVisibility(View.GONE);
				fragment.isLoading = true;
				// emptyLayout appears only once both flags are set. For example, message 2 then 4
				// sets both and shows it, while 2 then 5 clears isRefreshing and keeps it hidden.
				if (fragment.isLoading && fragment.isRefreshing) {
					fragment.emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 3:
			if ("netbar_district".equals(fragment.searchFlag)
					|| "netbar_keyword".equals(fragment.searchFlag)) {
				fragment.emptyLayout.setVisibility(View.GONE);
			} else {
				fragment.netBarLayout.setVisibility(View.VISIBLE);
				fragment.adjustListHeight(fragment.netBarList, fragment.netBarAdapter, fragment.netBarLayout);
				fragment.isLoading = false;
				fragment.emptyLayout.setVisibility(View.GONE);
			}
			break;
		case 4:
			if ("special_keyword".equals(fragment.searchFlag)
					|| "special_district".equals(fragment.searchFlag)) {
				fragment.emptyLayout.setVisibility(View.VISIBLE);
			} else {
				fragment.specialLayout.setVisibility(View.GONE);
				fragment.isRefreshing = true;
				if (fragment.isLoading && fragment.isRefreshing) {
					fragment.emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		// 表示专属加载完毕有数据
		case 5:
			if ("special_keyword".equals(fragment.searchFlag)
					|| "special_district".equals(fragment.searchFlag)) {
				fragment.emptyLayout.setVisibility(View.GONE);
			} else {
				fragment.specialLayout.setVisibility(View.VISIBLE);
				fragment.isRefreshing = false;
				fragment.emptyLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

}
