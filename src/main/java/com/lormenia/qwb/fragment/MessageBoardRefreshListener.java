package com.lormenia.qwb.fragment;

/**
 * Forwards the list widget's a() callback to MessageBoardFragment.refresh.
 */
class MessageBoardRefreshListener implements zrc.widget.ab {

	final MessageBoardFragment fragment;

	MessageBoardRefreshListener(MessageBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refresh();
	}

}
