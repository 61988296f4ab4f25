/*
 * Attached to a zrc list; only onScrollStateChanged acts, and onScroll does nothing.
 */
package com.lormenia.qwb.listener.scroll;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import zrc.widget.ZrcAbsListView;

/**
 * Pauses image loading while a list flings; when the list comes to rest loading resumes and the
 * adapter redraws its rows, so the images skipped during the fling are loaded.
 */
public class AdapterScrollListener implements ZrcAbsListView.OnScrollListener {

	private final BaseAdapter adapter;

	public AdapterScrollListener(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {
		ImageLoader loader = ImageLoader.getInstance();
		// Before ImageLoader is initialised, pause and resume are skipped, so nothing is called on
		// an unconfigured loader.
		if (!loader.isInited()) {
			return;
		}
		// Touch scrolling keeps loading; only a fling pauses it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			loader.pause();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			loader.resume();
			// notifyDataSetChanged makes the list rebind its visible rows, which requests their
			// images again now that loading has resumed.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
