/*
 * Handles taps in the photo grid. The add cell opens the picker, and any other cell is removed
 * from both the adapter and the fragment.
 */
package com.lormenia.qwb.fragment;

import android.view.View;
import android.widget.AdapterView;

import me.nereo.multi_image_selector.bean.Image;

/**
 * The photo grid of the release page: the "add" cell opens the picker, a photo is taken out.
 */
class ReleaseTopicPhotoItemClickListener implements AdapterView.OnItemClickListener {

	final ReleaseTopicFragment fragment;

	ReleaseTopicPhotoItemClickListener(ReleaseTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Image image = fragment.photoAdapter.getItem(position);
		if (image.isAddButton) {
			fragment.openImagePicker();
		} else if (!fragment.isReleasing) {
			// Both removals use the same position, so the adapter and the fragment's list must
			// keep the same order.
			fragment.photoAdapter.removeItem(position);
			fragment.removeImage(position);
		}
	}
}
