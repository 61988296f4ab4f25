/*
 * Takes all its behaviour from DaySelectListener, passing the fragment and the raw selection map
 * straight through.
 */
package com.lormenia.qwb.fragment;

import java.util.Map;

/**
 * Ticks or unticks a region of the multiple choice, as DaySelectListener does for days.
 */
class RegionSelectListener extends DaySelectListener {

	RegionSelectListener(AcceptOrderSettingFragment fragment, Map selected) {
		super(fragment, selected);
	}
}
