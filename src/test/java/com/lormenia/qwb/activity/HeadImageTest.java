/*
 * Drives the avatar editor against a user seeded by loggedIn(1) from NickNameActivityTest. The
 * first test enters the editor from the profile row and waits for the first slot to be marked. It
 * then puts a cropped PNG into the second slot through onActivityResult, makes it the main image
 * from the action sheet, saves, and checks the user's stored head_images on the server. The second
 * test tries to delete the main image and expects a refusal toast.
 */
package com.lormenia.qwb.activity;

import static com.lormenia.qwb.activity.NickNameActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** The avatar editor (reached from my profile) adds a photo, makes it the main one and saves. */
public class HeadImageTest extends ServerTestBase {

	@Test
	public void addAPhotoAndMakeItMyHead() throws Exception {
		JsonObject u = loggedIn(1);
		QwbApp.getInstance().getUserInfo().isMars = "1";
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		profile.findViewById(R.id.rl_1).performClick();
		// The profile row only starts the editor; the recorded intent is reused to build the
		// editor, so the editor receives the same extras.
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(AvatarEditorActivity.class.getName(), next.getComponent().getClassName());

		AvatarEditorActivity editor = Robolectric.buildActivity(AvatarEditorActivity.class, next).setup().get();
		waitFor(() -> editor.firstSelectMark.getVisibility() == View.VISIBLE);
		editor.secondImageView.performClick();
		File photo = new File(QwbApp.getInstance().getCacheDir(), "cropped.png");
		// Writes a real 8x8 PNG into the cache directory, so the path handed back below points at
		// a decodable image.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers the crop result directly: request code 1, RESULT_OK, and the file path in the
		// bitmap extra.
		editor.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("bitmap", photo.getPath()));
		editor.secondImageView.performClick();
		((ViewGroup) editor.actionSheet.getContentView().findViewById(R.id.action_sheet_items)).getChildAt(0).performClick();
		editor.findViewById(R.id.btn_save).performClick();
		waitFor(editor::isFinishing);

		JsonArray heads = u.getAsJsonArray("head_images");
		assertEquals(2, heads.size());
		assertTrue(heads.get(0).getAsString().startsWith("/files/head_image_"));
		// The old image moves to second place; the host prefix is stripped because the stored URL
		// is absolute.
		assertEquals("/img/head1.png", heads.get(1).getAsString().replaceFirst("^http://[^/]*", ""));
		assertTrue(QwbApp.getInstance().getUserInfo().head_image_url.contains("/files/head_image_"));
	}

	@Test
	public void theMainHeadImageCannotBeDeleted() throws Exception {
		loggedIn(1);
		AvatarEditorActivity editor = Robolectric.buildActivity(AvatarEditorActivity.class).setup().get();
		waitFor(() -> editor.firstSelectMark.getVisibility() == View.VISIBLE);
		editor.firstImageView.performClick();
		((ViewGroup) editor.actionSheet.getContentView().findViewById(R.id.action_sheet_items)).getChildAt(2).performClick();

		assertEquals(editor.getString(R.string.cannot_delete_main_head), ShadowToast.getTextOfLatestToast());
		assertEquals(1, editor.defaultSlotNames.size());
	}
}
