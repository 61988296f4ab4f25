/*
 * Routes taps on the owner's net bar page by view id, either to closing the hosting activity or to
 * the fragment's claim search. ClickHandler delivers the taps through onNoDoubleClick.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Taps of the owner's net bar list: back closes the page, "claim" opens the claim search.
 */
class NetBarManageClickListener extends ClickHandler {

	final NetBarManageFragment fragment;

	NetBarManageClickListener(NetBarManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		// Any other view id does nothing.
		switch (v.getId()) {
		case R.id.action_bar_back:
			fragment.getActivity().finish();
			break;
		case R.id.action_bar_join:
			fragment.openClaimFragment();
			break;
		}
	}
}
