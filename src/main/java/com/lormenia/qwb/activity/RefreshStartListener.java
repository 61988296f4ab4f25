/*
 * Implements ab for OfficialActionActivity, forwarding a() to reloadFirstPage and keeping no state
 * of its own.
 */
package com.lormenia.qwb.activity;

import zrc.widget.ab;

/**
 * Pull-to-refresh of the official list reloads its first page.
 */
class RefreshStartListener implements ab {

	final OfficialActionActivity activity;

	RefreshStartListener(OfficialActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.reloadFirstPage();
	}
}
