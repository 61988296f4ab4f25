/*
 * The pull-down hook of the task list. a() calls MyTaskFragment.refresh().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/** Pulling the task list down asks for the tasks again. */
class MyTaskRefreshListener implements ab {

	final MyTaskFragment fragment;

	MyTaskRefreshListener(MyTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refresh();
	}
}
