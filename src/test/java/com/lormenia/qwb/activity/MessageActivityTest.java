/*
 * Tests of the inbox's two pages: chat conversations and stored notices. Before each test, user 1
 * is installed, and ChatHelper logs out of the chat service and logs back in, so every test begins
 * from a fresh chat login. The first test sends one message so a conversation with 13800000002
 * exists. The second stores a notice for user "1" and opens the inbox on its notice page through
 * the loadPageSecond extra. Both idle the main looper so queued list updates run before rows are
 * read.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.easemob.chatui.activity.ChatActivity;
import com.lormenia.qwb.model.Inform;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.InformStore;
import com.lormenia.qwb.utils.PrefsHelper;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The inbox - chats (conversations) and the pushed notices. */
public class MessageActivityTest extends ServerTestBase {

	private Application app;

	@Before
	public void login() {
		app = RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.username = "13800000001";
		QwbApp.getInstance().setUserInfo(user);
		ChatHelper.logoutHuanxin();
		ChatHelper.login2(app, null);
	}

	/**
	 * Uses the laid-out child at that position and passes the position as the item id as well, so
	 * it works only after the looper has been idled.
	 */
	private static void click(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void aConversationIsListedAndOpensTheChat() {
		EMChatManager.getInstance().sendMessage(new EMMessage("13800000002", "13800000001", "在吗"));
		MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// Lets queued main-thread work run, so the adapter and its rows exist.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) inbox.findViewById(R.id.sm_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("在吗", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());

		click(list, 0);
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened for the conversation partner, 13800000002.
		assertEquals("13800000002", chat.getStringExtra("userId"));
	}

	@Test
	public void aNoticeIsListedAndOpensItsScreenAndIsThenRead() {
		// A notice for user "1"; its type number 5 makes a click open RechargeListActivity, as
		// asserted below.
		InformStore.addInform(new PrefsHelper(app), new Inform("充值成功", 5, "2026-12-01"), "1");
		MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class,
				new Intent(app, MessageActivity.class).putExtra("loadPageSecond", true)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) inbox.findViewById(R.id.mListView);
		assertEquals(1, list.getAdapter().getCount());

		click(list, 0);
		assertEquals(RechargeListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Opening the notice marks it read, so user "1" has no unread notices left.
		assertFalse(InformStore.hasUnreadInforms(app, "1"));
	}
}
