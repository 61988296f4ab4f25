/*
 * Sends the claim search page's taps. Back pops the fragment back stack and the city label opens
 * the city picker. Other ids are ignored.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Taps of the claim search page: back leaves it, the city label opens the city picker.
 */
class NetBarClaimClickListener extends ClickHandler {

	final NetBarClaimFragment fragment;

	NetBarClaimClickListener(NetBarClaimFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			fragment.fragmentManager.popBackStack();
			break;
		case R.id.tv_national:
			fragment.openCitySelect();
			break;
		}
	}
}
