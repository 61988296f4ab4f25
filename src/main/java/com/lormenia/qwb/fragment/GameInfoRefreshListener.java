/*
 * Forwards each a() callback from the list widget to GameInfoFragment.refresh.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class GameInfoRefreshListener implements ab {
	
	final GameInfoFragment fragment;
	
	GameInfoRefreshListener(GameInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refresh();
	}
}
