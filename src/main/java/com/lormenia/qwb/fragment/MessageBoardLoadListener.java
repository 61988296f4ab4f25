package com.lormenia.qwb.fragment;

/**
 * Forwards the list widget's a() callback to MessageBoardFragment.loadMore.
 */
class MessageBoardLoadListener implements zrc.widget.ab {

	final MessageBoardFragment fragment;

	MessageBoardLoadListener(MessageBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadMore();
	}

}
