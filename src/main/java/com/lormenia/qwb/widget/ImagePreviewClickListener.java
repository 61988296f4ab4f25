/*
 * Splits the stored comma-separated url string on each tap and opens ImagePagerFragment with the
 * resulting list at the tapped position.
 */
package com.lormenia.qwb.widget;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.lormenia.qwb.fragment.ImagePagerFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A tap on a picture of a grid shows the pictures (a comma-separated list of urls) full size,
 * starting at the one tapped.
 */
public class ImagePreviewClickListener implements AdapterView.OnItemClickListener {

	private final String images;
	private final FragmentManager fragmentManager;

	public ImagePreviewClickListener(String images, FragmentManager fragmentManager) {
		this.images = images;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, a.jpg,b.jpg tapped at position 1 opens on b.jpg. split drops trailing empty
		// entries, and an empty string still gives one empty url.
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(images.split(",")));
		ImagePagerFragment.newInstance(position, urls).show(fragmentManager, "ImagePager");
	}
}
