/*
 * Applies a gender filter chosen in a popup on MarsFragment. It stores the code, swaps the arrow
 * icon, closes the popup and sends a visible hint to the current pager page.
 */
package com.lormenia.qwb.fragment;

import android.widget.RadioGroup;

import com.lormenia.qwb.R;

class MarsGenderCheckListener implements RadioGroup.OnCheckedChangeListener {

	MarsGenderCheckListener(MarsFragment marsFragment) {
		fragment = marsFragment;
	}

	final MarsFragment fragment;

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// selectedSex is static, so the choice holds for every MarsFragment. Button 0 maps to 2,
		// button 1 to 0, button 2 to 1.
		switch (id) {
		case R.id.radioButton0:
			MarsFragment.selectedSex = 2;
			fragment.arrowView.setImageResource(R.drawable.battle_ic_down_arrow);
			break;
		case R.id.radioButton1:
			fragment.arrowView.setImageResource(R.drawable.ic_gender_male);
			MarsFragment.selectedSex = 0;
			break;

		case R.id.radioButton2:
			MarsFragment.selectedSex = 1;
			fragment.arrowView.setImageResource(R.drawable.ic_gender_female);
			break;
		default:
			break;
		}
		// This runs for any id, so an unknown button still closes the popup and sends the hint,
		// without changing selectedSex.
		fragment.popupWindow.dismiss();
		int position = fragment.viewPager.getCurrentItem();
		// Only the page shown now gets setUserVisibleHint(true); other pages are not touched here.
		fragment.pagerAdapter.getItem(position).setUserVisibleHint(true);
	}

}
