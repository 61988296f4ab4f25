/*
 * Click handler that opens NetBarDetailActivity for one net bar. It builds the intent from the
 * fragment's context and starts it through the fragment.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.view.View;

import com.lormenia.qwb.activity.NetBarDetailActivity;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.utils.ParseUtils;

/**
 * A match's net bar opens the net bar's page.
 */
class BarAddressClickListener implements View.OnClickListener {

	final CompetitionApplyFragment fragment;
	final String barId;
	final CompetitionDetail.DataBean.MatchaddressBean.AddrBean addr;

	BarAddressClickListener(CompetitionApplyFragment fragment, String barId, CompetitionDetail.DataBean.MatchaddressBean.AddrBean addr) {
		this.fragment = fragment;
		this.barId = barId;
		this.addr = addr;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, NetBarDetailActivity.class);
		// The id arrives as text and is sent as an int under "mNetbarID", so the value passed is
		// whatever ParseUtils.toInt gives for that text.
		intent.putExtra("mNetbarID", ParseUtils.toInt(barId));
		intent.putExtra("netbar_name", addr.barname);
		fragment.startActivity(intent);
	}
}
