/*
 * Drives "My Mars" from the Me tab: posting text with a photo, leaving the post page through a
 * confirm dialog, applying to be a companion, and listing comments and replies. openMyMars logs in
 * a seeded user and copies their isMars flag into UserInfo. It then hosts UserFragment, taps its
 * entry, and starts MyMarsActivity with the intent that tap produced. top finds the page currently
 * on screen so tests can follow navigation. picked builds the result a photo picker would hand
 * back.
 */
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

/** "My Mars" from the Me tab, posting a feed post with a photo, applying to be a companion. */
public class MyMarsFragmentTest extends ServerTestBase {

	/** Logs the user in (with their companion flag) and opens "My Mars" as the Me tab's entry does. */
	private static MyMarsActivity openMyMars(int uid) {
		JsonObject u = loggedIn(uid);
		// Copies the stored isMars value into the app's UserInfo; the first test expects user 1's
		// copy to show the companion entries.
		QwbApp.getInstance().getUserInfo().isMars = u.get("isMars").getAsString();
		Robolectric.buildActivity(MainActivity.class).setup();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment(), "me").commitNow();
		tap(host.getSupportFragmentManager().findFragmentByTag("me").getView(), R.id.tv_my_mars);
		// Under Robolectric the tap only records the intent, so it is read from the shadow and
		// replayed through buildActivity.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(MyMarsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyMarsActivity.class, intent).setup().get();
	}

	private static Fragment top(MyMarsActivity activity) {
		activity.getSupportFragmentManager().executePendingTransactions();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// Returns the first visible fragment whose view is attached to a parent, skipping
			// dialogs so a confirm dialog does not count as the page. Returns null if none match.
			if (f.isVisible() && f.getView() != null && f.getView().getParent() != null && !(f instanceof android.support.v4.app.DialogFragment)) {
				return f;
			}
		}
		return null;
	}

	private static Intent picked(Activity activity) throws Exception {
		File photo = new File(activity.getCacheDir(), "mars.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a real 8x8 PNG to the cache directory, so the path handed back points to a
			// file that can be decoded and uploaded.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(photo.getPath());
		// "select_result" carries the chosen paths as a string list, here a single photo.
		return new Intent().putStringArrayListExtra("select_result", paths);
	}

	/** Opens the post page from My Mars and types a post's text. */
	private static ReleaseDynamicFragment openPostWithText(MyMarsActivity activity) {
		tap(activity.getSupportFragmentManager().findFragmentByTag(MyMarsFragment.pageTag).getView(), R.id.tv_release_dynamics);
		ReleaseDynamicFragment release = (ReleaseDynamicFragment) top(activity);
		((EditText) release.getView().findViewById(R.id.et_msg)).setText("今晚开黑");
		return release;
	}

	@Test
	public void theMeTabOpensMyMarsWithACompanionsEntries() throws Exception {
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
	public void aCompanionPostsTextWithAPhoto() throws Exception {
		MyMarsActivity activity = openMyMars(1);
		int before = Store.list("posts").size();
		ReleaseDynamicFragment release = openPostWithText(activity);
		// Calling onActivityResult directly delivers the photo without opening a picker; 2 is the
		// request code passed to the post page.
		release.onActivityResult(2, Activity.RESULT_OK, picked(activity));
		tap(release.getView(), R.id.action_bar_join);
		waitFor(() -> release.pendingFlag);

		assertEquals(before + 1, Store.list("posts").size());
		JsonObject post = Store.list("posts").get(before).getAsJsonObject();
		assertEquals("今晚开黑", post.get("words").getAsString());
		String image = post.getAsJsonArray("images").get(0).getAsString();
		// The image path starts with "/files/", and the rest is the key of the uploaded file in
		// Store.files. The feed shows the same path with the server's base URL in front.
		assertTrue(Store.files.containsKey(image.substring("/files/".length())));
		// the Mars tab's posts page lists the post with its photo
		assertEquals(qwbserver.QwbServer.baseUrl() + image, MarsFragmentTest.openFeed().adapter.getItem(0).images.get(0));
	}

	@Test
	public void aFailedPhotoUploadClosesTheLoadingAndFreesThePostButton() throws Exception {
		MyMarsActivity activity = openMyMars(1);
		ReleaseDynamicFragment release = openPostWithText(activity);
		release.onActivityResult(2, Activity.RESULT_OK, picked(activity));
		// Waits for an upload token to be saved, so that once the server stops, the upload fails
		// rather than the token fetch.
		waitFor(() -> !release.prefs.getString("qiniu_upload_token", "").isEmpty());
		qwbserver.QwbServer.stop();
		tap(release.getView(), R.id.action_bar_join);
		// Recovery means the publish button is enabled again and the loading dialog is no longer
		// added.
		waitFor(() -> release.publishButton.isEnabled());

		assertTrue(release.publishButton.isEnabled());
		assertTrue(!release.loadingDialog.isAdded());
	}

	@Test
	public void backWithTextTypedAsksFirstAndConfirmLeaves() throws Exception {
		MyMarsActivity activity = openMyMars(1);
		ReleaseDynamicFragment release = openPostWithText(activity);
		tap(release.getView(), R.id.action_bar_back);
		activity.getSupportFragmentManager().executePendingTransactions();
		// Backing out with text typed must raise this confirm dialog while the post page stays on
		// top; confirming must then leave the page.
		BaseMyDialog ask = (BaseMyDialog) activity.getSupportFragmentManager().findFragmentByTag("onfirm_cancel_release_dynamic");
		assertTrue(top(activity) == release && ask.isAdded());
		ask.onConfirm();

		assertTrue(!(top(activity) instanceof ReleaseDynamicFragment));
	}

	private static FillInInformationFragment openApplication(MyMarsActivity activity) throws Exception {
		tap(activity.getSupportFragmentManager().findFragmentByTag(MyMarsFragment.pageTag).getView(), R.id.tv_apply_to_be_mars);
		waitFor(() -> top(activity) instanceof FillInInformationFragment);
		return (FillInInformationFragment) top(activity);
	}

	@Test
	public void aUserAppliesToBeACompanionAndWaitsForTheCheck() throws Exception {
		MyMarsActivity activity = openMyMars(2);
		FillInInformationFragment form = openApplication(activity);
		View view = form.getView();
		// the district and game pickers hand back their choice as these results
		form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("city", "郑州市"));
		form.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("game", "英雄联盟").putExtra("server", "艾欧尼亚"));
		// Request code 3 takes the picked photo, in the same form as the post page's pick.
		form.onActivityResult(3, Activity.RESULT_OK, picked(activity));
		((EditText) view.findViewById(R.id.tv_name)).setText("李红");
		((EditText) view.findViewById(R.id.tv_phone)).setText("13900000002");
		((EditText) view.findViewById(R.id.tv_role_name)).setText("小红帽");
		((EditText) view.findViewById(R.id.tv_level)).setText("钻石");
		((CheckBox) view.findViewById(R.id.cb_agree)).setChecked(true);
		tap(view, R.id.btn_commit);
		// After commit, the activity shows an ApplyToBeMarsFragment tagged with
		// CheckStatus.CHECKING's name. The stored application then has state 1 and the filled-in
		// fields.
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

	@Test
	public void theApplicationsCityRowPicksACity() throws Exception {
		MyMarsActivity activity = openMyMars(2);
		FillInInformationFragment form = openApplication(activity);
		tap(form.getView(), R.id.rl_city);
		// A lambda may only capture effectively final locals, so the tag container found inside
		// the wait is passed out through a one-element array.
		android.view.ViewGroup[] tags = new android.view.ViewGroup[1];
		waitFor(() -> top(activity) instanceof SelectDistrictFragment
				&& (tags[0] = (android.view.ViewGroup) top(activity).getView().findViewById(R.id.fl_tag)).getChildCount() == 3);
		((CheckBox) tags[0].getChildAt(0)).setChecked(true);
		assertEquals("郑州市", ((TextView) form.getView().findViewById(R.id.tv_city)).getText().toString());
	}

	@Test
	public void myCommentsAndRepliesListOnTheirTabs() throws Exception {
		MyMarsActivity activity = openMyMars(1);
		// Each triple is da_uid, to_uid and content. The first record is a comment by user 1 to
		// user 2, which the comment tab should list. The second is a reply from user 2 to user 1,
		// which the replies tab should list.
		for (String[] d : new String[][] {{"1", "2", "我的评论"}, {"2", "1", "给我的回复"}}) {
			JsonObject c = new JsonObject();
			c.addProperty("da_uid", d[0]);
			c.addProperty("to_uid", d[1]);
			c.addProperty("content", d[2]);
			c.addProperty("discuss_time", "2026-12-15 10:00");
			Store.list("discuss").add(c);
		}
		tap(activity.getSupportFragmentManager().findFragmentByTag(MyMarsFragment.pageTag).getView(), R.id.tv_my_comment_reply);
		activity.getSupportFragmentManager().executePendingTransactions();
		// The comments page is tagged with CommentType.COMMENT's name and holds both lists as
		// child fragments, each found by its own TAG.
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag(CommentType.COMMENT.name());
		CommentListFragment comments = (CommentListFragment) page.getChildFragmentManager().findFragmentByTag(CommentListFragment.TAG);
		waitFor(() -> comments.adapter.getCount() > 0);
		assertEquals("我的评论", comments.adapter.getItem(0).comment_content);
		tap(page.getView(), R.id.rb_replies);
		page.getChildFragmentManager().executePendingTransactions();
		ReplyListFragment replies = (ReplyListFragment) page.getChildFragmentManager().findFragmentByTag(ReplyListFragment.TAG);
		waitFor(() -> replies.replyAdapter.getCount() > 0);
		assertEquals("给我的回复", replies.replyAdapter.getItem(0).comment_content);
	}

	@Test
	public void theRepliesTabHidesTheCommentList() throws Exception {
		MyMarsActivity activity = openMyMars(1);
		tap(activity.getSupportFragmentManager().findFragmentByTag(MyMarsFragment.pageTag).getView(), R.id.tv_my_comment_reply);
		activity.getSupportFragmentManager().executePendingTransactions();
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag(CommentType.COMMENT.name());
		tap(page.getView(), R.id.rb_replies);
		page.getChildFragmentManager().executePendingTransactions();

		// Switching to replies hides the comment list instead of removing it, so it can still be
		// found by its tag.
		assertTrue(page.getChildFragmentManager().findFragmentByTag(CommentListFragment.TAG).isHidden());
		assertTrue(page.getChildFragmentManager().findFragmentByTag(ReplyListFragment.TAG).isVisible());
	}
}
