/*
 * Drives the chat screens and incoming-call handling against EMChatManager while logged in as
 * 13800000001. Each test starts from the chat login made in login(). Messages and calls are fed in
 * through EMChatManager or CallReceiver, and screens are built with Robolectric from the very
 * intents the app started. The tests therefore check both that the right screen is launched and
 * what it shows.
 */
package com.lormenia.qwb.easemob.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.GroupMembersActivity;
import com.lormenia.qwb.activity.MainActivity;
import com.lormenia.qwb.easemob.chatui.receiver.CallReceiver;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.UserInfoCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zrc.widget.ZrcListView;

/** Chat in private or in a group on the chat stand-in; incoming voice and video calls. */
public class ChatActivityTest extends ServerTestBase {

	/**
	 * Set by login() before each test; used to build intents, write shared preferences and read
	 * which activity was started next.
	 */
	private Application app;

	@Before
	public void login() {
		app = RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.username = "13800000001";
		QwbApp.getInstance().setUserInfo(user);
		// Logs out first, so the chat login that follows is always made for the user set just
		// above.
		ChatHelper.logoutHuanxin();
		ChatHelper.login2(app, null);
	}

	@Test
	public void openingAChatReadsItAndSendingAddsTheMessage() {
		// A message from 13800000002 to this user; it counts as one unread message until its
		// conversation is opened.
		EMChatManager.getInstance().sendMessage(new EMMessage("13800000002", "13800000001", "在吗"));
		assertEquals(1, ChatHelper.getUnreadCount());

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
				.putExtra("userId", "13800000002").putExtra("nick_name", "小红")).setup().get();
		// Opening the conversation with userId 13800000002 marks its message read, taking the
		// unread count from 1 to 0.
		assertEquals(0, ChatHelper.getUnreadCount());
		((EditText) chat.findViewById(R.id.et_msg)).setText("来了");
		chat.findViewById(R.id.btn_send).performClick();

		ListView list = (ListView) chat.findViewById(R.id.list);
		// Two rows: the received message at 0 and the one just sent at 1. The input box is cleared
		// once the message is sent.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("来了", list.getAdapter().getItem(1));
		assertEquals("来了", EMChatManager.getInstance().getConversation("13800000002").getLastMessage().getText());
		assertEquals("", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
	}

	@Test
	public void aVideoCallDeliveredByTheChatStandInOpensTheCallScreenWithTheCallersNick() throws Exception {
		// Gives MainActivity a token and a saved city before it is set up, as a logged-in session
		// would have them.
		QwbApp.getInstance().getUserInfo().token = "token-1";
		app.getSharedPreferences("location", 0).edit().putString("city", "郑州市").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		EMChatManager.getInstance().receiveCall(app, "13800000002", "video");
		// The call is handed on through the main looper, so the looper is run before reading which
		// activity was started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
		UserInfoCache cache = new UserInfoCache(app);
		// The caller's nick reaches UserInfoCache in the background; the call screen is built only
		// after it is cached, so tv_nick reads 小红.
		waitFor(() -> cache.getUser("13800000002").getNick() != null);

		ActivityController<VideoCallActivity> call = Robolectric.buildActivity(VideoCallActivity.class, started).setup();
		assertEquals("小红", ((TextView) call.get().findViewById(R.id.tv_nick)).getText().toString());
		assertEquals("Incoming video call", ((TextView) call.get().findViewById(R.id.tv_call_state)).getText().toString());
		// Answering moves the state text from the incoming label to In call; hanging up and the
		// destroy below close the call screen.
		call.get().findViewById(R.id.btn_answer_call).performClick();
		assertEquals("In call", ((TextView) call.get().findViewById(R.id.tv_call_state)).getText().toString());
		call.get().findViewById(R.id.btn_hangup_call).performClick();
		call.pause().stop().destroy();
	}

	@Test
	public void noCallIsPutThroughWhileACallScreenIsOpen() {
		ActivityController<VoiceCallActivity> call = Robolectric.buildActivity(VoiceCallActivity.class,
				new Intent(app, VoiceCallActivity.class).putExtra("username", "13800000002")).setup();
		// While a VoiceCallActivity is alive, a call from 13800000003 starts no activity. Once
		// that screen is destroyed, the same call opens a new VoiceCallActivity.
		new CallReceiver().onReceive(app, new Intent().putExtra("from", "13800000003"));
		assertNull(shadowOf(app).getNextStartedActivity());

		call.pause().stop().destroy();
		new CallReceiver().onReceive(app, new Intent().putExtra("from", "13800000003"));
		assertEquals(VoiceCallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCallerTheServerDoesNotKnowIsShownByChatName() throws Exception {
		new CallReceiver().onReceive(app, new Intent().putExtra("from", "nobody"));
		Intent started = shadowOf(app).getNextStartedActivity();
		// The condition never becomes true, so this is a plain pause of waitFor's full length,
		// letting the nick lookup for nobody finish before the check.
		waitFor(() -> false);
		// The server has no user named nobody, so the cache holds no nick and the call screen
		// shows the chat name itself.
		assertNull(new UserInfoCache(app).getUser("nobody").getNick());
		ActivityController<VoiceCallActivity> call = Robolectric.buildActivity(VoiceCallActivity.class, started).setup();
		assertEquals("nobody", ((TextView) call.get().findViewById(R.id.tv_nick)).getText().toString());
		assertEquals("Incoming voice call", ((TextView) call.get().findViewById(R.id.tv_call_state)).getText().toString());
		call.pause().stop().destroy();
	}

	@Test
	public void removingAGroupMemberTellsTheGroupChat() throws Exception {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
				.putExtra("chatType", 2).putExtra("groupId", "g1")).setup().get();
		GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class,
				new Intent(app, GroupMembersActivity.class).putExtra("group_id", "g1")).setup().get();
		ZrcListView list = (ZrcListView) members.findViewById(R.id.mListView);
		// The list may wrap its adapter in a HeaderViewListAdapter to hold header or footer views;
		// the wrapped adapter holds the member rows.
		ListAdapter adapter = list.getAdapter() instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		waitFor(() -> adapter.getCount() > 0);
		// The row is built straight from the adapter, so its remove button can be clicked without
		// laying out the list.
		android.view.View row = adapter.getView(0, null, list);
		assertEquals("小明", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

		row.findViewById(R.id.btn_remove).performClick();
		// The removal notice reaches g1 after the click returns; the test waits for a last
		// message, then checks that it names the removed member.
		waitFor(() -> EMChatManager.getInstance().getConversation("g1").getLastMessage() != null);
		assertEquals("小明 was removed from the group", EMChatManager.getInstance().getConversation("g1").getLastMessage().getText());
	}
}
