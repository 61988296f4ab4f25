package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.widget.ItemCallback;

import java.util.Map;

/**
 * Ticks or unticks a region of the multiple choice: the picked ones are kept by position.
 */
class RegionSelectListener implements ItemCallback {

	final AcceptOrderSettingFragment fragment;
	final Map<Integer, String> selected;

	RegionSelectListener(AcceptOrderSettingFragment fragment, Map selected) {
		this.fragment = fragment;
		this.selected = selected;
	}

	@Override
	public void onItemClick(Object item, int position) {
		if (selected.remove(position) == null) {
			selected.put(position, ((Report) item).content);
		}
	}
}
