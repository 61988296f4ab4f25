/*
 * Runnable that fills the list of MarsPopularityFragment from dataList. On page 1, up to the first
 * three entries move into the header view and the rest go to the list.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MarsArray.DataEntity;
import com.lormenia.qwb.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class MarsPopularityUpdateTask implements Runnable{

	MarsPopularityUpdateTask(MarsPopularityFragment marsPopularityFragment) {
		fragment = marsPopularityFragment;
	}

	final MarsPopularityFragment fragment;

	@Override
	public void run() {
		// The size is taken before the header removes its entries, so the PAGE_SIZE test sees the
		// full page. For example, 10 entries on page 1 give 3 in the header and 7 rows, and 10 is
		// compared.
		int size = fragment.dataList.size();
		if (fragment.page == 1) {
			fragment.listView.n();
			fragment.listAdapter.clear();
			if(size > 0){
				fragment.setHeadViewShown(true);
				// the first three entries go into the header
				List<DataEntity> topList = new ArrayList<DataEntity>();
				// The size guard stops early on short pages: with 2 entries, both go to the header
				// and the list gets none. The entries are removed from fragment.dataList itself.
				for(int i = 0; i < 3 && fragment.dataList.size() > 0; i ++){
				    Logger.logDebug(fragment.dataList.get(0).toString());
					topList.add(fragment.dataList.remove(0));
				}
				Logger.logDebug(topList.toString()+":"+topList.size());
				fragment.headView.bindList(topList);
			}else{
				fragment.setHeadViewShown(false);
			}
		} else {
			fragment.listView.k();
		}
		fragment.listAdapter.addItems(fragment.dataList);
		if (size >= PageConfig.PAGE_SIZE) {
			fragment.listView.j();
		} else {
			fragment.listView.l();
			fragment.endReached = true;
		}
	}
}
