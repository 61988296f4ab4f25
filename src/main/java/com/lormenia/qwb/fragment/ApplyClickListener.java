/*
 * Reads and writes the apply fragment's views and fields directly. Each tap is dispatched on the
 * view id. A sign tap takes either the retire branch or the sign-up branch, depending on the
 * loaded info.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CompetitionContainerActivity;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.utils.ParseUtils;

/**
 * Taps of the apply page: load more shows or hides the teams past the first ten, contact dials
 * customer service, and the sign button retires a signed-up team or starts the sign-up steps.
 */
class ApplyClickListener extends ViewClickListener {

	final CompetitionApplyFragment fragment;

	ApplyClickListener(CompetitionApplyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_loadmore:
			// The arrow's selected state is the expanded flag; the first tap selects it, sets the
			// label to shou_qi and expands.
			boolean expand = !fragment.arrowView.isSelected();
			fragment.arrowView.setSelected(expand);
			fragment.loadMoreText.setText(expand ? R.string.shou_qi : R.string.more);
			if (expand) {
				fragment.expandView.expand();
			} else {
				fragment.expandView.collapse();
			}
			break;
		case R.id.mBottonL:
			fragment.startActivity(new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + fragment.getString(R.string.about_us_customer_service_tel))));
			break;
		case R.id.mBottonR:
			// info can be null before the first load; such a tap goes to sign-up just as it does
			// for a team that is not signed up.
			if (fragment.info != null && ParseUtils.toInt(fragment.info.issign) == 1) {
				fragment.showRetireDialog();
			} else if (fragment.getActivity() instanceof CompetitionContainerActivity) {
				((CompetitionContainerActivity) fragment.getActivity()).showSelectCorpsFragment(fragment.competitionId);
			}
			break;
		default:
			break;
		}
	}
}
