/*
 * Walks the team screens against the shared Store. Helpers sign a uid in, attach a cv to a user,
 * open team 2's page from the team list in TeamActivity, go on to that team's one post, or host
 * any fragment in left_menu_frame of a bare activity. The tests follow a team, comment and reply,
 * post with a picture, and apply to a recruitment. They also publish a recruitment and read a
 * resume sent to it, check the leader rule, and see new items reach lists that are already open.
 * Every request answers asynchronously, so each check polls with waitFor.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.TeamActivity;
import com.lormenia.qwb.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import qwbserver.Store;

/**
 * Teams (corpsnew/*) browsed and a team page opened and followed, its posts read and
 * commented, one of its recruitments applied to, and my own team's recruiting run.
 */
public class TeamsTest extends ServerTestBase {

	/**
	 * Registers the session and sets the app user with the same token, so later requests are tied
	 * to this uid. Calling it again switches to another user.
	 */
	private static void login(int uid) {
		Store.sessions.put("token-" + uid, uid);
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.token = "token-" + uid;
		QwbApp.getInstance().setUserInfo(user);
	}

	/**
	 * Stores a cv with a name, sex "0" and a phone on the user's record. The application and
	 * resume screens below need that cv.
	 */
	private static void giveResume(int uid, String name) {
		JsonObject cv = new JsonObject();
		cv.addProperty("username", name);
		cv.addProperty("sex", "0");
		cv.addProperty("tel", "13800000002");
		Store.find("users", "uid", uid).add("cv", cv);
	}

	/** The team list in TeamActivity, then the page of team 2 (烈焰战队) opened from it. */
	private static TeamHomePageFragment openTeam2() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class)
				.putExtra("flag", TeamActivity.TeamPage.TEAMLIST);
		TeamActivity activity = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
		FragmentManager fm = activity.getSupportFragmentManager();
		TeamListFragment list = (TeamListFragment) fm.findFragmentByTag(TeamListFragment.TAG);
		// Both teams must be listed before the click, so that row 1 exists.
		waitFor(() -> list.adapter.getCount() == 2);
		// Position 1 and id 1 pick the second row, and the callers expect that row to be team 2.
		list.listView.performItemClick(null, 1, 1);
		// The tag lookup and the corpData check go together, because the page fragment is added
		// before its team data has loaded.
		waitFor(() -> fm.findFragmentByTag(TeamHomePageFragment.TAG) != null
				&& ((TeamHomePageFragment) fm.findFragmentByTag(TeamHomePageFragment.TAG)).corpData != null);
		return (TeamHomePageFragment) fm.findFragmentByTag(TeamHomePageFragment.TAG);
	}

	/** Team 2's page, its posts tab, and the detail of its one post with its one comment. */
	private static TeamDynamicDetailFragment openFirstPostOfTeam2() throws Exception {
		TeamHomePageFragment home = openTeam2();
		// The posts tab is a child fragment, so the child manager's pending transactions are run
		// before it is looked up.
		home.getChildFragmentManager().executePendingTransactions();
		TeamDynamicFragment posts = (TeamDynamicFragment) home.getChildFragmentManager().findFragmentByTag(TeamDynamicFragment.TAG);
		waitFor(() -> posts.adapter.getCount() == 1);
		posts.listView.performItemClick(null, 0, 0);
		// The post detail is added to the page's own manager, not to its child manager.
		FragmentManager fm = home.getFragmentManager();
		fm.executePendingTransactions();
		TeamDynamicDetailFragment detail = (TeamDynamicDetailFragment) fm.findFragmentByTag(TeamDynamicDetailFragment.TAG);
		waitFor(() -> detail.adapter.getCount() == 1);
		return detail;
	}

	private static FragmentActivity host(Fragment page) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The layout supplies the left_menu_frame container that the page is added into.
		host.setContentView(R.layout.left_menu_frame);
		host.getSupportFragmentManager().beginTransaction().add(R.id.left_menu_frame, page).commitNow();
		return host;
	}

	@Test
	public void browseTeamsOpenOneAndFollowIt() throws Exception {
		login(1);
		TeamHomePageFragment home = openTeam2();
		assertEquals("烈焰战队", home.nameView.getText().toString());
		// Before following, the attention view shows the team_attention string.
		assertEquals(home.getString(R.string.team_attention), home.attentionView.getText().toString());

		home.attentionView.performClick();
		// islike turning "1" in corpData marks the follow as answered.
		waitFor(() -> "1".equals(home.corpData.islike));
		// The fan count is formatted with "2", and the stored fans array also grows to two
		// entries, as the next line checks.
		assertEquals(home.getString(R.string.team_fans, "2"), home.fansView.getText().toString());
		assertEquals(2, Store.find("corps", "id", "2").getAsJsonArray("fans").size());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
		// The logo opens the team information page in the same manager as the team page.
		home.logoView.performClick();
		FragmentManager fm = home.getFragmentManager();
		fm.executePendingTransactions();
		assertNotNull(fm.findFragmentByTag(TeamInformationFragment.TAG));
	}

	@Test
	public void readATeamPostAndCommentOnIt() throws Exception {
		login(1);
		TeamDynamicDetailFragment detail = openFirstPostOfTeam2();
		FragmentManager fm = detail.getFragmentManager();
		// The post's like count is shown exactly as stored, as "1".
		assertEquals("1", detail.likeCountView.getText().toString());

		detail.commentInput.setText("我也去");
		detail.commentInputLayout.findViewById(R.id.btn_send).performClick();
		// Two rows means the new comment has come back from the server and reached the list.
		waitFor(() -> detail.adapter.getCount() == 2);
		// The input is emptied once the comment has been sent.
		assertEquals("", detail.commentInput.getText().toString());

		// Row 1 of the comment list opens a reply list that already holds one reply.
		detail.listView.performItemClick(null, 1, 0);
		fm.executePendingTransactions();
		TeamDynamicReplyListFragment replies = (TeamDynamicReplyListFragment) fm.findFragmentByTag(TeamDynamicReplyListFragment.TAG);
		waitFor(() -> replies.adapter.getCount() == 1);
		replies.replyInput.setText("收到");
		replies.getView().findViewById(R.id.btn).performClick();
		waitFor(() -> replies.adapter.getCount() == 2);
	}

	@Test
	public void aReplyAfterOneToAUserGoesToNoUser() throws Exception {
		login(1);
		TeamDynamicDetailFragment detail = openFirstPostOfTeam2();
		FragmentManager fm = detail.getFragmentManager();
		detail.listView.performItemClick(null, 1, 0);
		fm.executePendingTransactions();
		TeamDynamicReplyListFragment replies = (TeamDynamicReplyListFragment) fm.findFragmentByTag(TeamDynamicReplyListFragment.TAG);
		waitFor(() -> replies.adapter.getCount() == 1);

		// Clicking reply row 1 before sending aims the first reply at that row's user.
		replies.listView.performItemClick(null, 1, 0);
		replies.replyInput.setText("收到");
		replies.getView().findViewById(R.id.btn).performClick();
		waitFor(() -> replies.adapter.getCount() == 2);
		replies.replyInput.setText("都准时");
		replies.getView().findViewById(R.id.btn).performClick();
		waitFor(() -> replies.adapter.getCount() == 3);

		// These are the replies of the first comment of the first stored post. Index 1 is the
		// first reply sent here and index 2 is the second.
		JsonArray stored = Store.list("corpsDynamics").get(0).getAsJsonObject()
				.getAsJsonArray("comments").get(0).getAsJsonObject().getAsJsonArray("replies");
		assertEquals("2", stored.get(1).getAsJsonObject().get("b_uid").getAsString());
		// The second reply, sent without another row click, carries an empty b_uid, so the target
		// does not carry over from one reply to the next.
		assertEquals("", stored.get(2).getAsJsonObject().get("b_uid").getAsString());
	}

	@Test
	public void postOnMyOwnTeamsPage() throws Exception {
		login(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class)
				.putExtra("flag", TeamActivity.TeamPage.TEAMLIST);
		TeamActivity activity = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
		FragmentManager fm = activity.getSupportFragmentManager();
		TeamListFragment list = (TeamListFragment) fm.findFragmentByTag(TeamListFragment.TAG);
		waitFor(() -> list.adapter.getCount() == 2);
		// Row 0 opens team 1, whose page shows my_dynamic_release instead of the follow text, and
		// whose posts are stored with corpid "1".
		list.listView.performItemClick(null, 0, 0);
		waitFor(() -> fm.findFragmentByTag(TeamHomePageFragment.TAG) != null
				&& ((TeamHomePageFragment) fm.findFragmentByTag(TeamHomePageFragment.TAG)).corpData != null);
		TeamHomePageFragment home = (TeamHomePageFragment) fm.findFragmentByTag(TeamHomePageFragment.TAG);
		assertEquals(home.getString(R.string.my_dynamic_release), home.attentionView.getText().toString());

		home.attentionView.performClick();
		fm.executePendingTransactions();
		TeamReleaseDynamicFragment form = (TeamReleaseDynamicFragment) fm.findFragmentByTag(TeamReleaseDynamicFragment.TAG);
		((EditText) form.getView().findViewById(R.id.et_msg)).setText("招新啦");
		// An 8x8 PNG is written to the cache directory so the form receives the path of a real
		// file.
		File picture = new File(activity.getCacheDir(), "post.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture.getPath());
		// The picker result is delivered directly, with request code 2 and the path list under
		// MultiImageSelectorActivity.EXTRA_RESULT.
		form.onActivityResult(2, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
		form.getView().findViewById(R.id.action_bar_tv_right).performClick();

		// One post is already stored, so a second entry means the new post has been saved.
		waitFor(() -> Store.list("corpsDynamics").size() == 2);
		JsonObject post = Store.list("corpsDynamics").get(1).getAsJsonObject();
		assertEquals("1", post.get("corpid").getAsString());
		assertEquals("招新啦", post.get("content").getAsString());
		// A non-empty img field shows the picture was sent along with the post.
		assertEquals(false, post.get("img").getAsString().isEmpty());
	}

	@Test
	public void aPostNeedsTextAndPictures() throws Exception {
		login(1);
		TeamReleaseDynamicFragment form = (TeamReleaseDynamicFragment) TeamReleaseDynamicFragment.newInstance("1");
		host(form);
		// Publishing with no text and no picture shows complete_dynamic_message, and the store
		// keeps only its one existing post.
		form.getView().findViewById(R.id.action_bar_tv_right).performClick();
		assertEquals(form.getString(R.string.complete_dynamic_message), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.list("corpsDynamics").size());
	}

	@Test
	public void anEmptyCommentIsRefusedByTheServer() throws Exception {
		login(1);
		// Post 51 is opened directly, without going through the team's list.
		TeamDynamicDetailFragment detail = (TeamDynamicDetailFragment) TeamDynamicDetailFragment.newInstance("51");
		host(detail);
		waitFor(() -> detail.adapter.getCount() == 1);
		detail.commentInputLayout.findViewById(R.id.btn_send).performClick();
		// The poll on resultCode 0 waits for the refusal before the toast is read.
		waitFor(() -> detail.resultCode == 0);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// The comment count stays at 1, so the refused comment was never stored.
		assertEquals(1, Store.find("corpsDynamics", "id", "51").getAsJsonArray("comments").size());
	}

	@Test
	public void applyToATeamsRecruitment() throws Exception {
		login(1);
		TeamHomePageFragment home = openTeam2();
		// The recruitment tab is a child fragment of the team page, like the posts tab.
		home.getView().findViewById(R.id.rb_recruit).performClick();
		home.getChildFragmentManager().executePendingTransactions();
		TeamRecruitFragment recruits = (TeamRecruitFragment) home.getChildFragmentManager().findFragmentByTag(TeamRecruitFragment.TAG);
		waitFor(() -> recruits.adapter.getCount() == 1);

		recruits.listView.performItemClick(null, 0, 0);
		FragmentManager fm = home.getFragmentManager();
		fm.executePendingTransactions();
		TeamRecruitDetailFragment detail = (TeamRecruitDetailFragment) fm.findFragmentByTag(TeamRecruitDetailFragment.TAG);
		waitFor(() -> "中单".equals(detail.positionName.getText().toString()));

		// without a resume the server answers 2 and the page offers to fill one out
		detail.getView().findViewById(R.id.btn_submit).performClick();
		waitFor(() -> fm.findFragmentByTag("notice") != null);
		// No resume is stored, so the refused application adds nothing to corpsResumes.
		assertEquals(0, Store.list("corpsResumes").size());

		giveResume(1, "王小明");
		// applyJob is called directly once the cv exists, instead of clicking submit again.
		detail.applyJob("81", "2");
		waitFor(() -> Store.list("corpsResumes").size() == 1);
		// The store is written on the server side, and the toast appears only once the response
		// reaches the page, so the two are awaited separately.
		waitFor(() -> "简历投递成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("简历投递成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postARecruitmentAndReadTheResumesSent() throws Exception {
		login(1);
		TeamRecruitHomePageFragment hub = (TeamRecruitHomePageFragment) TeamRecruitHomePageFragment.newInstance();
		FragmentActivity host = host(hub);
		hub.getChildFragmentManager().executePendingTransactions();
		TeamRecruitInfoFragment mine = (TeamRecruitInfoFragment) hub.getChildFragmentManager().findFragmentByTag(TeamRecruitInfoFragment.TAG);
		waitFor(() -> mine.adapter.getCount() == 1);

		// The release listener is given the hub and invoked directly with a null view.
		new ReleaseClickListener(hub).onClick(null);
		FragmentManager fm = host.getSupportFragmentManager();
		waitFor(() -> fm.findFragmentByTag(TeamReleaseaAndModifyRecruitInfoFragment.TAG) != null);
		TeamReleaseaAndModifyRecruitInfoFragment form = (TeamReleaseaAndModifyRecruitInfoFragment) fm.findFragmentByTag(TeamReleaseaAndModifyRecruitInfoFragment.TAG);
		// The pending transactions are run so the form's view exists before its fields are filled.
		fm.executePendingTransactions();
		((EditText) form.getView().findViewById(R.id.layout_1).findViewById(R.id.et_content)).setText("LOL");
		((EditText) form.getView().findViewById(R.id.layout_2).findViewById(R.id.et_content)).setText("辅助");
		((EditText) form.getView().findViewById(R.id.layout_3).findViewById(R.id.et_content)).setText("1");
		form.salaryText.setText("面议");
		form.getView().findViewById(R.id.btn_submit).performClick();
		// Two recruitments are already stored, so a third entry marks the new one.
		waitFor(() -> Store.list("corpsRecruits").size() == 3);
		// The new recruitment is found by its position field and must belong to team 1.
		assertEquals("1", Store.find("corpsRecruits", "position", "辅助").get("corpid").getAsString());

		giveResume(2, "小红");
		// A resume from uid 2 to recruitment 82 is stored by hand, and the giveResume call above
		// supplies the cv its detail shows.
		JsonObject sent = new JsonObject();
		sent.addProperty("id", "91");
		sent.addProperty("rid", "82");
		sent.addProperty("uid", 2);
		sent.addProperty("addtime", "2026-12-12");
		Store.list("corpsResumes").add(sent);
		login(1);
		hub.getView().findViewById(R.id.rb_view_resume).performClick();
		hub.getChildFragmentManager().executePendingTransactions();
		TeamCheckResumeFragment resumes = (TeamCheckResumeFragment) hub.getChildFragmentManager().findFragmentByTag(TeamCheckResumeFragment.TAG);
		waitFor(() -> resumes.adapter.getCount() == 1);
		resumes.listView.performItemClick(null, 0, 0);
		fm.executePendingTransactions();
		TeamResumeDetailFragment resume = (TeamResumeDetailFragment) fm.findFragmentByTag(TeamResumeDetailFragment.TAG);
		waitFor(() -> "小红".equals(resume.nameText.getText().toString()));
		// 上单 is never typed in this test, so the position text comes from the stored recruitment
		// 82.
		assertEquals("上单", resume.positionText.getText().toString());
	}

	@Test
	public void onlyATeamLeaderGetsTheRecruitmentForm() throws Exception {
		login(2);
		// Team 2's leader is set to uid 1 while uid 2 is signed in, so the leader check must fail.
		Store.find("corps", "id", "2").addProperty("leader", 1);
		TeamRecruitHomePageFragment hub = (TeamRecruitHomePageFragment) TeamRecruitHomePageFragment.newInstance();
		FragmentActivity host = host(hub);
		new ReleaseClickListener(hub).onClick(null);
		// The first poll waits for any toast and the second waits for the exact text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		waitFor(() -> ShadowToast.showedToast("只有战队队长可以发布招聘"));
		assertEquals(true, ShadowToast.showedToast("只有战队队长可以发布招聘"));
		// No form fragment is added when the leader check fails.
		assertNull(host.getSupportFragmentManager().findFragmentByTag(TeamReleaseaAndModifyRecruitInfoFragment.TAG));
	}

	@Test
	public void aNewPostAndANewAdShowOnTheListsUnderneath() throws Exception {
		login(2);
		TeamHomePageFragment home = openTeam2();
		home.getChildFragmentManager().executePendingTransactions();
		TeamDynamicFragment posts = (TeamDynamicFragment) home.getChildFragmentManager().findFragmentByTag(TeamDynamicFragment.TAG);
		TeamRecruitHomePageFragment hub = (TeamRecruitHomePageFragment) TeamRecruitHomePageFragment.newInstance();
		host(hub);
		hub.getChildFragmentManager().executePendingTransactions();
		TeamRecruitInfoFragment mine = (TeamRecruitInfoFragment) hub.getChildFragmentManager().findFragmentByTag(TeamRecruitInfoFragment.TAG);
		// Both lists are loaded before anything is published, so the later counts show that lists
		// already open get updated.
		waitFor(() -> posts.adapter.getCount() == 1 && mine.adapter.getCount() == 1);

		TeamReleaseDynamicFragment post = (TeamReleaseDynamicFragment) TeamReleaseDynamicFragment.newInstance("2");
		host(post);
		((EditText) post.getView().findViewById(R.id.et_msg)).setText("招新啦");
		// publishDynamic and, below, submitRecruit are called directly instead of through their
		// buttons.
		post.publishDynamic();
		TeamReleaseaAndModifyRecruitInfoFragment ad = (TeamReleaseaAndModifyRecruitInfoFragment) TeamReleaseaAndModifyRecruitInfoFragment.newInstance(TeamReleaseaAndModifyRecruitInfoFragment.EditMode.RELEASE);
		host(ad);
		((EditText) ad.getView().findViewById(R.id.layout_1).findViewById(R.id.et_content)).setText("LOL");
		((EditText) ad.getView().findViewById(R.id.layout_2).findViewById(R.id.et_content)).setText("辅助");
		ad.submitRecruit();
		// Each list must reach two rows without being opened again.
		waitFor(() -> posts.adapter.getCount() == 2 && mine.adapter.getCount() == 2);
		assertEquals(2, posts.adapter.getCount());
		assertEquals(2, mine.adapter.getCount());
	}
}
