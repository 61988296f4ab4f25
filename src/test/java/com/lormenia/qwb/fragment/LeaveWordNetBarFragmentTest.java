/*
 * Exercises the leave-a-message flow against the Store. The form posts text for bar 1,
 * MessageBoardFragment then lists it, and NetBarMessageReplyActivity shows the reply once one is
 * written into the stored message. Pages are hosted in a bare FragmentActivity, with the bar id
 * passed the way the container passes it. The blank-message test checks that nothing reaches the
 * Store and the page stays open.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.NetBarMessageReplyActivity;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Leave a message for a net bar, read its message board and the bar's reply. */
public class LeaveWordNetBarFragmentTest extends ServerTestBase {

	@Before
	public void login() {
		// Both halves of the login are needed. setUserInfo gives the app a token to send, and
		// Store.sessions lets the server map that token to uid 1.
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
	}

	/** The page as ContainerActivity hosts it: the bar's id in the "netbarid" argument. */
	private static FragmentActivity host(Fragment page, int netbarId) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putInt("netbarid", netbarId);
		// setArguments has to come before the commit, since Android refuses new arguments once the
		// fragment is added and its state saved.
		page.setArguments(args);
		// commitNow runs the transaction synchronously, so page.getView() is non-null when the
		// caller gets the activity back.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return activity;
	}

	/**
	 * Always targets bar 1. It returns the host so callers can check whether the page closed it
	 * after submitting.
	 */
	private static FragmentActivity leaveWord(String message) {
		LeaveWordNetBarFragment page = new LeaveWordNetBarFragment();
		FragmentActivity activity = host(page, 1);
		((EditText) page.getView().findViewById(R.id.et_msg)).setText(message);
		page.getView().findViewById(R.id.btn_submit).performClick();
		return activity;
	}

	@Test
	public void aMessageReachesTheBoardAndTheReplyCanBeRead() throws Exception {
		FragmentActivity activity = leaveWord("有靠窗的位置吗");
		// A successful submission finishes the host activity, so isFinishing is the signal that
		// the post went through before the Store is read.
		waitFor(activity::isFinishing);
		JsonArray messages = Store.find("bars", "id", 1).getAsJsonArray("message");
		assertEquals("有靠窗的位置吗", messages.get(0).getAsJsonObject().get("message").getAsString());

		MessageBoardFragment board = new MessageBoardFragment();
		host(board, 1);
		// The board is hosted for the same bar 1 and must show exactly the one message just
		// stored.
		waitFor(() -> board.adapter.getCount() == 1);
		assertEquals(1, board.adapter.getCount());

		JsonObject message = messages.get(0).getAsJsonObject();
		// The reply is written straight into the stored message object. The reply activity is then
		// opened with that message's id, passed as a string extra.
		message.addProperty("reply", "有");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetBarMessageReplyActivity.class);
		intent.putExtra("leavemessageid", message.get("id").getAsString());
		NetBarMessageReplyActivity reply = Robolectric.buildActivity(NetBarMessageReplyActivity.class, intent).setup().get();
		TextView replyText = (TextView) reply.findViewById(R.id.tv_reply);
		// tv_reply stays empty until the fetch returns, so its text length marks the load as done.
		waitFor(() -> replyText.getText().length() > 0);
		assertEquals(reply.getString(R.string.netbar_detail_answer, "有"), replyText.getText().toString());
	}

	@Test
	public void anEmptyMessageIsRefused() throws Exception {
		// A message of only spaces counts as empty. It produces the toast, leaves the activity
		// open and stores nothing for bar 1.
		FragmentActivity activity = leaveWord("  ");
		waitFor(() -> "请输入留言内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(0, Store.find("bars", "id", 1).getAsJsonArray("message").size());
	}
}
