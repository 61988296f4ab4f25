/*
 * Runs each time the clip frame reports it has been drawn. It computes a cover scale and a
 * centring offset into the activity's shared imageMatrix, then applies the bitmap and matrix to
 * pictureView. With no bitmap loaded yet, it returns without changing anything.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.widget.ClipImageView;

/**
 * Once the clip frame is drawn, the picture is shown scaled to cover the frame and centred in it;
 * the user moves and zooms it from there.
 */
class ClipFinishCallback implements ClipImageView.ClipCallback {

	final ClipPictureActivity activity;

	ClipFinishCallback(ClipPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClipDrawn() {
		if (activity.bitmap == null) {
			return;
		}
		ClipImageView clip = activity.clipView;
		// Taking the larger of the two ratios makes the picture cover the frame on both axes. For
		// example, a 300x300 frame and a 600x400 bitmap give max(0.5, 0.75) = 0.75, so the picture
		// becomes 450x300 and is shifted left by 75 to centre its width.
		float scale = Math.max((float) clip.getClipWidth() / activity.bitmap.getWidth(),
				(float) clip.getClipHeight() / activity.bitmap.getHeight());
		activity.imageMatrix.setScale(scale, scale);
		// setScale resets the matrix first, so earlier translations never accumulate;
		// postTranslate then moves the picture after scaling.
		activity.imageMatrix.postTranslate(
				clip.getClipLeftMargin() + (clip.getClipWidth() - activity.bitmap.getWidth() * scale) / 2,
				clip.getClipTopMargin() - activity.pictureView.getTop()
						+ (clip.getClipHeight() - activity.bitmap.getHeight() * scale) / 2);
		activity.pictureView.setImageBitmap(activity.bitmap);
		activity.pictureView.setImageMatrix(activity.imageMatrix);
	}
}
