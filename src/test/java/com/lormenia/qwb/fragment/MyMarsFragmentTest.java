package com.lormenia.qwb.fragment;

import static com.lormenia.qwb.activity.AccountScreensTest.loggedIn;
import static com.lormenia.qwb.activity.LoginAndRegisterActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.MainActivity;
import com.lormenia.qwb.activity.MarsDynamicListActivity;
import com.lormenia.qwb.activity.MyMarsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** Jobs 52, 53 and 55: "My Mars" from the Me tab, posting a feed post with a photo, applying to be a companion. */
public class MyMarsFragmentTest extends ServerTestBase {

	/** Logs the user in (with their companion flag) and opens "My Mars" as the Me tab's entry does. */
	private static MyMarsActivity openMyMars(int uid) {
		JsonObject u = loggedIn(uid);
		QwbApp.getInstance().getUserInfo().isMars = u.get("isMars").getAsString();
		Robolectric.buildActivity(MainActivity.class).setup();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment(), "me").commitNow();
		tap(host.getSupportFragmentManager().findFragmentByTag("me").getView(), R.id.tv_my_mars);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(MyMarsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyMarsActivity.class, intent).setup().get();
	}

	private static Fragment top(MyMarsActivity activity) {
		activity.getSupportFragmentManager().executePendingTransactions();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isVisible() && f.getView() != null && f.getView().getParent() != null && !(f instanceof android.support.v4.app.DialogFragment)) {
				return f;
			}
		}
		return null;
	}

	private static Intent picked(Activity activity) throws Exception {
		File photo = new File(activity.getCacheDir(), "mars.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(photo.getPath());
		return new Intent().putStringArrayListExtra("select_result", paths);
	}

	@Test
	public void job55_theMeTabOpensMyMarsWithACompanionsEntries() throws Exception {
		MyMarsActivity activity = openMyMars(1);
		View page = activity.getSupportFragmentManager().findFragmentByTag(MyMarsFragment.pageTag).getView();

		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_release_dynamics).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_accept_order_setting).getVisibility());
		tap(page, R.id.tv_my_dynamics);
		Intent posts = shadowOf(activity).getNextStartedActivity();
		assertEquals(MarsDynamicListActivity.class.getName(), posts.getComponent().getClassName());
		assertEquals("1", posts.getStringExtra("uid"));
	}

	@Test
	public void job52_aCompanionPostsTextWithAPhoto() throws Exception {
		MyMarsActivity activity = openMyMars(1);
		int before = Store.list("posts").size();
		tap(activity.getSupportFragmentManager().findFragmentByTag(MyMarsFragment.pageTag).getView(), R.id.tv_release_dynamics);
		ReleaseDynamicFragment release = (ReleaseDynamicFragment) top(activity);
		((EditText) release.getView().findViewById(R.id.et_msg)).setText("今晚开黑");
		release.onActivityResult(2, Activity.RESULT_OK, picked(activity));
		tap(release.getView(), R.id.action_bar_join);
		waitFor(() -> release.pendingFlag);

		assertEquals(before + 1, Store.list("posts").size());
		JsonObject post = Store.list("posts").get(before).getAsJsonObject();
		assertEquals("今晚开黑", post.get("words").getAsString());
		String key = post.getAsJsonArray("images").get(0).getAsJsonObject().get("name").getAsString();
		assertTrue(Store.files.containsKey(key));
	}

	@Test
	public void job53_aUserAppliesToBeACompanionAndWaitsForTheCheck() throws Exception {
		MyMarsActivity activity = openMyMars(2);
		tap(activity.getSupportFragmentManager().findFragmentByTag(MyMarsFragment.pageTag).getView(), R.id.tv_apply_to_be_mars);
		waitFor(() -> top(activity) instanceof FillInInformationFragment);
		FillInInformationFragment form = (FillInInformationFragment) top(activity);
		View view = form.getView();
		// the district and game pickers hand back their choice as these results
		form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("city", "郑州市"));
		form.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("game", "英雄联盟").putExtra("server", "艾欧尼亚"));
		form.onActivityResult(3, Activity.RESULT_OK, picked(activity));
		((EditText) view.findViewById(R.id.tv_name)).setText("李红");
		((EditText) view.findViewById(R.id.tv_phone)).setText("13900000002");
		((EditText) view.findViewById(R.id.tv_role_name)).setText("小红帽");
		((EditText) view.findViewById(R.id.tv_level)).setText("钻石");
		((CheckBox) view.findViewById(R.id.cb_agree)).setChecked(true);
		tap(view, R.id.btn_commit);
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CheckStatus.CHECKING.name()) != null);

		JsonObject app = Store.find("marsApplications", "uid", "2");
		assertEquals(1, app.get("state").getAsInt());
		assertEquals("李红", app.get("compellation").getAsString());
		assertTrue(app.get("game_details").getAsString().contains("英雄联盟"));
		ApplyToBeMarsFragment checking = (ApplyToBeMarsFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(CheckStatus.CHECKING.name());
		assertEquals(activity.getString(R.string.apply_to_be_mars_checking),
				((TextView) checking.getView().findViewById(R.id.tv_real_name_state)).getText().toString());
	}
}
