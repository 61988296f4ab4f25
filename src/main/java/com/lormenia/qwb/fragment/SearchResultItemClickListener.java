/*
 * Opens SpecialDetailActivity for the tapped special, passing its id as "barId" and logoUrl_s as
 * "logo". Taps that ClickUtils.isFastClick reports are ignored.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.view.View;

import com.lormenia.qwb.activity.SpecialDetailActivity;
import com.lormenia.qwb.model.Special;
import com.lormenia.qwb.utils.ClickUtils;

import zrc.widget.ZrcListView;
import zrc.widget.x;

class SearchResultItemClickListener implements x {

	final SearchResultFragment fragment;

	SearchResultItemClickListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		if (!ClickUtils.isFastClick()) {
			// The item is read from specialList's adapter at the given position and cast to
			// Special.
			Special special = (Special) fragment.specialList.getAdapter().getItem(position);
			Intent intent = new Intent(fragment.context, SpecialDetailActivity.class);
			intent.putExtra("barId", special.id);
			intent.putExtra("logo", special.logoUrl_s);
			fragment.startActivity(intent);
		}
	}

}
