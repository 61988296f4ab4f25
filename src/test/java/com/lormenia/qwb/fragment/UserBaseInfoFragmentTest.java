/*
 * Drives the base-info tab of the personal info screen against the in-process store. The
 * baseInfoTab helper logs user 1 in, builds PersonalInfoActivity and digs the tab out of the
 * nested fragment managers. Each test then acts on the tab's views and checks both the store
 * record and the visible text. Gender values are stored as "0" and "1", and the tab shows them as
 * "男" and "女". The activity field is shared so that later steps can reach the activity-level
 * fragment manager where the head image editor is added.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.PersonalInfoActivity;
import com.lormenia.qwb.model.UserInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** My base info and head images on the personal info screen. */
public class UserBaseInfoFragmentTest extends ServerTestBase {

	/**
	 * Set by baseInfoTab. Tests that open the head image editor use it, because that editor is
	 * added to the activity's manager and not the tab's child manager.
	 */
	private PersonalInfoActivity activity;

	/**
	 * The session "token-1" → uid 1 must be in the store before setContUserInfo's token is used by
	 * any request the screen sends on setup. The helper returns only once the nickname loaded from
	 * the store is shown, so callers never see a half-filled tab.
	 */
	private UserBaseInfoFragment baseInfoTab() throws Exception {
		Store.sessions.put("token-1", 1);
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		user.username = "13800000001";
		user.sex = "0";
		QwbApp.getInstance().setUserInfo(user);
		Intent intent = new Intent(QwbApp.getInstance(), PersonalInfoActivity.class)
				.putExtra("flag", PersonalInfoActivity.PersonalInfoType.BASE_INFO);
		activity = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
		PersonalInfoFragment info = (PersonalInfoFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(PersonalInfoFragment.TAG);
		UserBaseInfoFragment base = (UserBaseInfoFragment) info.getChildFragmentManager()
				.findFragmentByTag(UserBaseInfoFragment.TAG);
		// The nickname comes from the store record for uid 1 and not from the local user built
		// above. Seeing it proves the load request finished.
		waitFor(() -> "小明".equals(base.nickNameText.getText().toString()));
		return base;
	}

	@Test
	public void changeMyGenderOnTheBaseInfoPage() throws Exception {
		UserBaseInfoFragment base = baseInfoTab();
		assertEquals("男", base.genderText.getText().toString());

		// The gender picker is shown through the tab's own fragment manager. Pending transactions
		// must run before findFragmentByTag can see it.
		base.getView().findViewById(R.id.rl_sex).performClick();
		base.getFragmentManager().executePendingTransactions();
		MyRadioGroupDialog dialog = (MyRadioGroupDialog) base.getFragmentManager().findFragmentByTag("selectGender");
		// Checking the radio with id 1 is all it takes to pick the other gender. No confirm button
		// is pressed, so the change is sent when the check happens.
		dialog.radioGroup.check(1);
		// The wait is on the app's cached user. The store and label are checked only after the
		// local copy has turned to "1".
		waitFor(() -> "1".equals(QwbApp.getInstance().getUserInfo().sex));

		assertEquals("1", Store.find("users", "uid", 1).get("sex").getAsString());
		assertEquals("女", base.genderText.getText().toString());
	}

	@Test
	public void savingTheBaseInfoKeepsMyGender() throws Exception {
		UserBaseInfoFragment base = baseInfoTab();
		// The save button reports success with the head-image toast text, so the test waits on
		// that string.
		base.getView().findViewById(R.id.btn_save).performClick();
		waitFor(() -> base.getString(R.string.edit_head_image_succeed).equals(ShadowToast.getTextOfLatestToast()));

		// The local user was built with sex "0", and saving must send that value back unchanged.
		assertEquals("0", Store.find("users", "uid", 1).get("sex").getAsString());
	}

	@Test
	public void makeMySecondHeadImageTheMainOne() throws Exception {
		// Two head images are seeded on user 1's record before the tab opens, so the editor loads
		// both. The second becomes the one chosen.
		JsonArray heads = new JsonArray();
		heads.add("/img/head1.png");
		heads.add("/img/head1_s.png");
		JsonObject u = Store.find("users", "uid", 1);
		u.add("head_images", heads);
		UserBaseInfoFragment base = baseInfoTab();
		base.getView().findViewById(R.id.rl_head_image).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		EditHeadFragment editor = (EditHeadFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(EditHeadFragment.TAG);
		waitFor(() -> editor.headDrawable2 != null);

		// Advances the main looper's clock by a second, so delayed main-thread work has run before
		// the next tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		editor.headView2.performClick();
		((android.view.ViewGroup) editor.actionSheet.getContentView().findViewById(R.id.action_sheet_items))
				.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		editor.saveButton.performClick();
		// Compared by suffix, so any prefix the stored URL carries doesn't matter. It must also
		// equal the app's cached URL, which shows the reply reached the local user.
		waitFor(() -> u.get("head_image_url").getAsString().endsWith("/img/head1_s.png")
				&& u.get("head_image_url").getAsString().equals(QwbApp.getInstance().getUserInfo().head_image_url));

		// Changing the main image keeps both entries in the list, with none added or removed.
		assertEquals(2, u.getAsJsonArray("head_images").size());
		assertEquals(u.get("head_image_url").getAsString(), QwbApp.getInstance().getUserInfo().head_image_url);
	}

	@Test
	public void theHeadImageEditorOpensWithoutNetwork() throws Exception {
		UserBaseInfoFragment base = baseInfoTab();
		// With no active network, the editor opens anyway, but its first head image view is not
		// clickable.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		base.getView().findViewById(R.id.rl_head_image).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		EditHeadFragment editor = (EditHeadFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(EditHeadFragment.TAG);

		assertFalse(editor.headView1.isClickable());
	}
}
