/*
 * After an action-sheet choice, refreshes the accept-order settings through the fragment's
 * settingPanel.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.widget.ActionSheetListener;

class SettingChangeListener implements ActionSheetListener {

	final AcceptOrderSettingFragment fragment;

	SettingChangeListener(AcceptOrderSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAction() {
		fragment.settingPanel.refresh();
	}
}
