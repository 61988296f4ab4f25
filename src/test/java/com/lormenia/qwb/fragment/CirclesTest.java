/*
 * Tests the circle screens against the circles, circleTopics and circleComments records in Store.
 * Pages are built by ReusingFragmentActivity from a fragment tag and string arguments, or by
 * CircleActively from a CircleFlag. Each test waits for the page's data to load before acting.
 * Actions go through the page's views or its public methods, and results are checked both on the
 * page and in Store. The last test keeps several pages alive at once to check that an action on
 * one updates the others.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.CircleActively;
import com.lormenia.qwb.activity.CircleFlag;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.model.Topic;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import qwbserver.Store;

/**
 * Circles (browse, join, sign in), a topic (like, its comment and replies, write a
 * comment), releasing a topic, and the my-circle page, through CircleActively and the pages it opens
 * in ReusingFragmentActivity.
 */
public class CirclesTest extends ServerTestBase {

	/**
	 * Makes uid current with token token-uid and registers that token in Store; no username or
	 * location is set.
	 */
	private static void login(int uid) {
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.token = "token-" + uid;
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, uid);
	}

	/** A second tap on the same view right after the first is ignored by the app; the test waits it out. */
	private static void resetDoubleTapGuard() throws Exception {
		java.lang.reflect.Field lastClick = com.lormenia.qwb.utils.ClickUtils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		// lastClickTime is static, so no target object is given; 0 lets the next click through.
		lastClick.setLong(null, 0);
	}

	/** Clicks the button of the view tree that reads text. */
	private static boolean click(android.view.View view, String text) {
		// Walks the tree depth first and clicks only the first Button whose text equals text.
		// Returns false if none matches, in which case nothing is clicked.
		if (view instanceof android.widget.Button && text.contentEquals(((android.widget.Button) view).getText())) {
			return view.performClick();
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (click(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static FragmentActivity circles(CircleFlag flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleActively.class);
		intent.putExtra("flag", flag);
		return Robolectric.buildActivity(CircleActively.class, intent).setup().get();
	}

	/** The page ReusingFragmentActivity shows for intent. */
	private static Fragment page(Intent intent) {
		FragmentActivity activity = Robolectric.buildActivity(ReusingFragmentActivity.class, intent).setup().get();
		// The fragment is looked up under the tag the intent carries as fragmentTag.
		return activity.getSupportFragmentManager().findFragmentByTag(intent.getStringExtra("fragmentTag"));
	}

	private static Fragment page(String tag, Bundle args) {
		// Builds the ReusingFragmentActivity intent for tag and args, then shows it.
		return page(ReusingFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), tag, args));
	}

	private static Bundle args(String... keysAndValues) {
		Bundle b = new Bundle();
		// Arguments come in key, value pairs and must be even in number. Each pair becomes a
		// string extra, so numeric ids are passed as text.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			b.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		return b;
	}

	@Test
	public void aCircleOfTheListIsJoinedThenSignedIn() throws Exception {
		login(2);
		FragmentActivity activity = circles(CircleFlag.CIRCLE);
		CircleFragment list = (CircleFragment) activity.getSupportFragmentManager().findFragmentByTag(CircleFragment.TAG);
		// Two circles are listed; clicking the first starts the detail page, which is then built
		// from the started intent.
		waitFor(() -> list.adapter.getCount() == 2);
		list.listView.performItemClick(null, 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		CircleDetailFragment detail = (CircleDetailFragment) page(opened);
		waitFor(() -> detail.circleHome != null);
		TextView action = (TextView) detail.getView().findViewById(R.id.tv_action_state);
		// Not yet a member, the action reads group_join. A click adds 2 to members and turns the
		// text into group_signin.
		assertEquals(detail.getString(R.string.group_join), action.getText().toString());
		action.performClick();
		String signIn = detail.getString(R.string.group_signin);
		waitFor(() -> signIn.contentEquals(action.getText()));
		assertEquals(signIn, action.getText().toString());
		assertTrue(Store.find("circles", "id", "1").getAsJsonArray("members").contains(new JsonPrimitive(2)));
		// The second click on the same view comes right after the first, so the guard is cleared.
		// Signing in adds 2 to signs and disables the action.
		resetDoubleTapGuard();
		action.performClick();
		waitFor(() -> !action.isEnabled());
		assertTrue(Store.find("circles", "id", "1").getAsJsonArray("signs").contains(new JsonPrimitive(2)));
	}

	@Test
	public void leavingACircleTakesTheUserOut() throws Exception {
		login(1);
		CircleDetailFragment detail = (CircleDetailFragment) page(CircleDetailFragment.TAG, args("id", "1"));
		waitFor(() -> detail.circleHome != null);
		// showExitDialog adds a dialog tagged group_exit_group_confirm; pending transactions are
		// run so its view exists before OK is clicked.
		detail.showExitDialog();
		detail.getFragmentManager().executePendingTransactions();
		BaseMyDialog dialog = (BaseMyDialog) detail.getFragmentManager().findFragmentByTag("group_exit_group_confirm");
		click(dialog.getView(), detail.getString(android.R.string.ok));
		// isadd becoming 0 on the loaded circle shows that uid 1 left, and members in Store no
		// longer hold 1.
		waitFor(() -> "0".equals(detail.circleHome.circle.isadd));
		assertFalse(Store.find("circles", "id", "1").getAsJsonArray("members").contains(new JsonPrimitive(1)));
	}

	@Test
	public void aTopicIsLikedAndItsCommentShowsItsReplies() throws Exception {
		login(2);
		CircleTopicDetailFragment topic = (CircleTopicDetailFragment) page(CircleTopicDetailFragment.TAG, args("id", "2"));
		waitFor(() -> topic.detail != null);
		// Topic 2 has one comment. ll_2 likes the topic, setting isliketopic to 1 and adding 2 to
		// lauds.
		assertEquals(1, topic.adapter.getCount());
		topic.getView().findViewById(R.id.ll_2).performClick();
		waitFor(() -> "1".equals(topic.detail.isliketopic));
		assertTrue(Store.find("circleTopics", "id", "2").getAsJsonArray("lauds").contains(new JsonPrimitive(2)));

		CircleTopicCommentListFragment comment = (CircleTopicCommentListFragment) page(CircleTopicCommentListFragment.TAG,
				args("comment_id", "1"));
		// Comment 1's page loads its header into reply and its two replies into the adapter;
		// likeComment sets the comment's islike to 1.
		waitFor(() -> comment.reply != null);
		assertEquals("小红", ((TextView) comment.getView().findViewById(R.id.tv_name)).getText().toString());
		waitFor(() -> comment.adapter.getCount() == 2);
		comment.likeComment();
		waitFor(() -> "1".equals(comment.reply.comment.islike));
	}

	@Test
	public void aTopicShowsItsCommentWithoutPictures() throws Exception {
		login(2);
		CircleTopicDetailFragment topic = (CircleTopicDetailFragment) page(CircleTopicDetailFragment.TAG, args("id", "2"));
		waitFor(() -> topic.adapter.getCount() == 1);
		// Builds row 0 directly and checks the message text of a comment that has no pictures.
		android.view.View row = topic.adapter.getView(0, null, topic.listView);
		assertEquals("算我一个", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void aCommentIsWrittenUnderTheTopic() throws Exception {
		login(2);
		Bundle args = args("topicId", "1");
		// The WIRTE_COMMENT flag makes the page write a comment on topicId 1.
		args.putSerializable("flag", WriteType.WIRTE_COMMENT);
		CircleWriteCommentAndReplyFragment write = (CircleWriteCommentAndReplyFragment) page(CircleWriteCommentAndReplyFragment.TAG, args);
		((EditText) write.getView().findViewById(R.id.et_message)).setText("说得对");
		write.getView().findViewById(R.id.btn_submit).performClick();
		// Store starts with one comment, so the new one is at index 1, with topic_id 1 and the
		// typed text.
		waitFor(() -> Store.list("circleComments").size() == 2);
		JsonObject c = Store.list("circleComments").get(1).getAsJsonObject();
		assertEquals("1", c.get("topic_id").getAsString());
		assertEquals("说得对", c.get("content").getAsString());
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		login(2);
		Bundle args = args("topicId", "1");
		args.putSerializable("flag", WriteType.WIRTE_COMMENT);
		CircleWriteCommentAndReplyFragment write = (CircleWriteCommentAndReplyFragment) page(CircleWriteCommentAndReplyFragment.TAG, args);
		((EditText) write.getView().findViewById(R.id.et_message)).setText("   ");
		write.getView().findViewById(R.id.btn_submit).performClick();
		// The condition never becomes true, so this is a plain pause of waitFor's full length
		// before checking that nothing was stored.
		waitFor(() -> false);
		assertEquals(1, Store.list("circleComments").size());
		assertEquals(write.getString(R.string.msg_is_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTopicIsReleasedInTheCircle() throws Exception {
		login(1);
		// Releases into circle 2, named 守望先锋, as uid 1.
		ReleaseTopicFragment release = (ReleaseTopicFragment) page(ReleaseTopicFragment.fragmentTag, args("id", "2", "ci_name", "守望先锋"));
		((EditText) release.getView().findViewById(R.id.release_topic_title)).setText("周末一起上分");
		((EditText) release.getView().findViewById(R.id.release_topic_content)).setText("周六晚上在网吧，差两个人");
		ArrayList<String> photos = new ArrayList<>();
		for (String name : new String[] { "a.png", "b.png" }) {
			// Two 8x8 PNG files are written to the cache directory, so the picked paths point to
			// readable images.
			File photo = new File(release.getActivity().getCacheDir(), name);
			try (FileOutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			photos.add(photo.getPath());
		}
		// Delivers the paths as if the picker had returned them under select_result, with request
		// code 100.
		release.onActivityResult(100, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
		release.releaseButton.performClick();
		waitFor(() -> release.getActivity().isFinishing());
		JsonObject t = Store.find("circleTopics", "topic_name", "周末一起上分");
		assertEquals("2", t.get("ci_id").getAsString());
		assertEquals("1", t.get("uid").getAsString());
		// images is stored as a JSON array in string form, here with 2 entries, one per photo.
		assertEquals(2, new com.google.gson.JsonParser().parse(t.get("images").getAsString()).getAsJsonArray().size());
		// the circle page lists it once, and once is all that was stored
		CircleDetailFragment circle = (CircleDetailFragment) page(CircleDetailFragment.TAG, args("id", "2"));
		waitFor(() -> circle.adapter != null && circle.adapter.getCount() > 0);
		int listed = 0;
		for (int i = 0; i < circle.adapter.getCount(); i++) {
			listed += "周末一起上分".equals(((Topic) circle.adapter.getItem(i)).topic_name) ? 1 : 0;
		}
		assertEquals(1, listed);
		int stored = 0;
		for (com.google.gson.JsonElement o : Store.list("circleTopics")) {
			stored += "周末一起上分".equals(o.getAsJsonObject().get("topic_name").getAsString()) ? 1 : 0;
		}
		assertEquals(1, stored);
	}

	@Test
	public void aTooShortTopicIsNotReleased() throws Exception {
		login(1);
		ReleaseTopicFragment release = (ReleaseTopicFragment) page(ReleaseTopicFragment.fragmentTag, args("id", "2", "ci_name", "守望先锋"));
		((EditText) release.getView().findViewById(R.id.release_topic_title)).setText("短");
		((EditText) release.getView().findViewById(R.id.release_topic_content)).setText("周六晚上在网吧，差两个人");
		release.selectedPaths = new ArrayList<>();
		release.releaseButton.performClick();
		assertEquals(release.getString(R.string.release_topic_incomplete), ShadowToast.getTextOfLatestToast());
		assertFalse(release.isReleasing);
	}

	@Test
	public void myCirclePageListsMyTopicsAndAUsersHome() throws Exception {
		login(1);
		FragmentActivity activity = circles(CircleFlag.MY_CIRCLE);
		// tv_Released_topic opens the list of uid 1's topics, which holds one, 周末网吧开黑.
		activity.findViewById(R.id.tv_Released_topic).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		CircleTopicListFragment topics = (CircleTopicListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(CircleTopicListFragment.TAG);
		waitFor(() -> topics.topics != null);
		assertEquals(1, topics.adapter.getCount());
		assertEquals("周末网吧开黑", topics.topics.get(0).topic_name);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleActively.class);
		// CIRCLEHOMEPAGE with USERID 1 opens that user's home page, whose nickname loads as 小明.
		intent.putExtra("flag", CircleFlag.CIRCLEHOMEPAGE);
		intent.putExtra("USERID", "1");
		FragmentActivity home = Robolectric.buildActivity(CircleActively.class, intent).setup().get();
		CircleHomePageFrgment page = (CircleHomePageFrgment) home.getSupportFragmentManager().findFragmentByTag(CircleHomePageFrgment.TAG);
		waitFor(() -> "小明".contentEquals(page.nickNameView.getText()));
		assertEquals("小明", page.nickNameView.getText().toString());
	}

	@Test
	public void repliesToMeAreListed() throws Exception {
		login(1);
		FragmentActivity activity = circles(CircleFlag.COMMMENT_REPLY);
		CommentReplyFragment host = (CommentReplyFragment) activity.getSupportFragmentManager().findFragmentByTag(CommentReplyFragment.TAG);
		// rb_reply shows the child page tagged REPLY; pending transactions on the child manager
		// are run so it can be found.
		host.getView().findViewById(R.id.rb_reply).performClick();
		host.getChildFragmentManager().executePendingTransactions();
		CircleCommentAndReplyListFragment replies = (CircleCommentAndReplyListFragment) host.getChildFragmentManager()
				.findFragmentByTag(CommentType.REPLY.name());
		waitFor(() -> replies.comments != null);
		assertEquals(1, replies.comments.size());
		assertEquals("不见不散", replies.comments.get(0).content);
	}

	@Test
	public void theWriterDeletesTheTopic() throws Exception {
		login(1);
		CircleTopicDetailFragment topic = (CircleTopicDetailFragment) page(CircleTopicDetailFragment.TAG, args("id", "2"));
		waitFor(() -> topic.detail != null);
		// For the writer, uid 1, tv_report opens the delete confirm; OK removes topic 2 from Store
		// and closes the page.
		topic.getView().findViewById(R.id.tv_report).performClick();
		topic.getFragmentManager().executePendingTransactions();
		BaseMyDialog dialog = (BaseMyDialog) topic.getFragmentManager().findFragmentByTag("group_topic_delecte_topic_confirm");
		click(dialog.getView(), topic.getString(android.R.string.ok));
		waitFor(() -> topic.getActivity().isFinishing());
		assertTrue(topic.getActivity().isFinishing());
		assertTrue(Store.find("circleTopics", "id", "2") == null);
	}

	@Test
	public void onlyTheWriterDeletesATopic() throws Exception {
		login(2);
		CircleTopicDetailFragment topic = (CircleTopicDetailFragment) page(CircleTopicDetailFragment.TAG, args("id", "2"));
		waitFor(() -> topic.detail != null);
		// Calls deleteTopic directly as uid 2, without the dialog; the reply is the toast
		// 只能删除自己的话题 and topic 2 stays in Store.
		topic.deleteTopic(new BaseMyDialog());
		waitFor(() -> "只能删除自己的话题".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("只能删除自己的话题", ShadowToast.getTextOfLatestToast());
		assertTrue(Store.find("circleTopics", "id", "2") != null);
	}

	@Test
	public void changesMadeOnOnePageShowOnThePagesUnderneath() throws Exception {
		login(1);
		// Three pages stay alive at once: circle 1 with two topics, topic 2 with one comment, and
		// comment 1 with two replies.
		CircleDetailFragment circle = (CircleDetailFragment) page(CircleDetailFragment.TAG, args("id", "1"));
		CircleTopicDetailFragment topic = (CircleTopicDetailFragment) page(CircleTopicDetailFragment.TAG, args("id", "2"));
		CircleTopicCommentListFragment comment = (CircleTopicCommentListFragment) page(CircleTopicCommentListFragment.TAG, args("comment_id", "1"));
		waitFor(() -> circle.adapter.getCount() == 2 && topic.adapter.getCount() == 1 && comment.adapter.getCount() == 2);
		// Row 1 of the circle list is the topic opened above; its comment and like counts change
		// through the other pages.
		Topic row = (Topic) circle.adapter.getItem(1);
		topic.likeTopic();
		comment.likeComment();
		// Opens one write page for each WriteType, each submitting 好 for topic 2 and comment 1.
		// Together they raise the row's comment_num to 2 and the comment page's replies to 3.
		for (WriteType type : WriteType.values()) {
			Bundle args = args("topicId", "2", "commentId", "1", "replied_uid", "2");
			args.putSerializable("flag", type);
			CircleWriteCommentAndReplyFragment write = (CircleWriteCommentAndReplyFragment) page(CircleWriteCommentAndReplyFragment.TAG, args);
			((EditText) write.getView().findViewById(R.id.et_message)).setText("好");
			write.submitComment();
		}
		// laud_num 1 on the row comes from the likeTopic call above.
		waitFor(() -> "2".equals(row.comment_num) && comment.adapter.getCount() == 3 && "1".equals(row.laud_num));
		assertEquals("2", row.comment_num);
		assertEquals("1", ((Comment) topic.adapter.getItem(0)).islike);
		assertEquals(3, comment.adapter.getCount());

		// Deleting the topic takes the circle list from 2 rows to 1. Releasing a new topic brings
		// it back to 2, with the new topic at row 1.
		topic.showDeleteDialog();
		topic.getFragmentManager().executePendingTransactions();
		click(topic.getFragmentManager().findFragmentByTag("group_topic_delecte_topic_confirm").getView(), topic.getString(android.R.string.ok));
		waitFor(() -> circle.adapter.getCount() == 1);
		ReleaseTopicFragment release = (ReleaseTopicFragment) page(ReleaseTopicFragment.fragmentTag, args("id", "1", "ci_name", "英雄联盟"));
		((EditText) release.getView().findViewById(R.id.release_topic_title)).setText("周末一起上分");
		((EditText) release.getView().findViewById(R.id.release_topic_content)).setText("差两个人");
		release.submitTopic();
		waitFor(() -> circle.adapter.getCount() == 2);
		assertEquals("周末一起上分", ((Topic) circle.adapter.getItem(1)).topic_name);
	}
}
