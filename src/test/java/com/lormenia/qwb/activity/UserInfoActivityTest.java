/*
 * Tests the profile screen. After login through NickNameActivityTest.loggedIn, it loads the user's
 * details from the server into the app's UserInfo and its views. It checks the nickname and
 * constellation shown and that the nickname row opens the editor. For the head photo, it checks
 * that taking a photo leads to exactly one cropping screen.
 */
package com.lormenia.qwb.activity;

import static com.lormenia.qwb.activity.NickNameActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My profile comes from the server, and its rows open the editors. */
public class UserInfoActivityTest extends ServerTestBase {

	@Test
	public void myProfileOpensTheNicknameEditor() throws Exception {
		loggedIn(1);
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The birth field is filled from the server after launch, so waiting for it ensures the
		// views below show loaded data.
		waitFor(() -> "1995-05-20".equals(QwbApp.getInstance().getUserInfo().birth));

		assertEquals("小明", ((TextView) activity.findViewById(R.id.tv_user_nick_name)).getText().toString());
		// "Taurus" is derived from user 1's seeded birth value, not read as text from the server.
		assertEquals("Taurus", ((TextView) activity.findViewById(R.id.tv_constellation)).getText().toString());
		activity.findViewById(R.id.rl_3).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NickNameActivity.class.getName(), next.getComponent().getClassName());
		// rl_3 opens NickNameActivity with the same "nick_name" flag that NickNameActivityTest
		// uses.
		assertEquals("nick_name", next.getStringExtra("flag"));
	}

	@Test
	public void aPhotoTakenForMyHeadIsCroppedOnce() throws Exception {
		loggedIn(2);
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		waitFor(() -> "1997-08-01".equals(QwbApp.getInstance().getUserInfo().birth));
		activity.findViewById(R.id.rl_1).performClick();
		// The photo choices live in a popup window shown by the rl_1 click.
		activity.popupWindow.getContentView().findViewById(R.id.tv_take_photo).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());

		// Delivers the capture result with request code 3, RESULT_OK and an empty intent, which
		// must start ClipPictureActivity.
		activity.onActivityResult(3, Activity.RESULT_OK, new Intent());
		assertEquals(ClipPictureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// No second activity may follow, so the capture result starts the cropper exactly once.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
