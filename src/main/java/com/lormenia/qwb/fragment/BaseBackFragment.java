/*
 * Adds only a no-argument showResult to BaseFragment. It replays the code and message that
 * saveResult stored, and toasts the message while the fragment is attached.
 */
package com.lormenia.qwb.fragment;

/**
 * Base of the pages pushed on a host's fragment back stack: the common title bar (setTitle /
 * initActionBar) goes back, the host passes its back key to onKeyDown, and a reply handler keeps
 * the reply with saveResult and shows it later with showResult().
 */
public class BaseBackFragment extends BaseFragment {

	/** Shows the reply kept by saveResult. */
	public void showResult() {
		showResult(resultCode, resultMsg);
	}
}
