/*
 * Extends ClickHandler and does its work in onNoDoubleClick: it builds an ACTION_VIEW intent from
 * the ad's picLink and starts it through the topic fragment, so the system picks what opens the
 * link.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.AdInfo;

/**
 * The ad below a topic: opens its link.
 */
class AdClickListener extends ClickHandler {

	final CircleTopicDetailFragment fragment;
	final AdInfo ad;

	AdClickListener(CircleTopicDetailFragment fragment, AdInfo ad) {
		this.fragment = fragment;
		this.ad = ad;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.picLink)));
	}
}
