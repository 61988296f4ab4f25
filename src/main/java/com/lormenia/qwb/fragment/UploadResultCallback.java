/*
 * Turns the keys returned by UploadTask into the comma-joined text in the fragment's imageIds
 * builder, then calls publishDynamic.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.service.UploadTask;

import java.util.ArrayList;

/** The keys of the uploaded pictures of a team post, comma separated into imageIds; then the post is sent. */
class UploadResultCallback implements UploadTask.AsyncProcessCallback {

	final TeamReleaseDynamicFragment fragment;

	UploadResultCallback(TeamReleaseDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void process(ArrayList<String> pathList) {
		// Clearing first keeps keys from an earlier call out of this batch. For example, keys a
		// and b give "a,b", and an empty list leaves imageIds empty before publishing.
		fragment.imageIds.setLength(0);
		for (String key : pathList) {
			if (fragment.imageIds.length() > 0) {
				fragment.imageIds.append(',');
			}
			fragment.imageIds.append(key);
		}
		fragment.publishDynamic();
	}
}
