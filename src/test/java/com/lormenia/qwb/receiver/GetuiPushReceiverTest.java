/*
 * Drives the push receiver with the intent it expects, action 10001 plus a UTF-8 JSON payload,
 * then checks the effects in the notice store, the preferences, the notification manager and the
 * sent broadcasts. login runs before every test and sets uid 7, so each store lookup uses the key
 * "7". push calls the receiver synchronously. notifications reads Robolectric's shadow of
 * NotificationManager, and opened reads the shadow of a notification's PendingIntent, so together
 * they show which activity a notification would start.
 */
package com.lormenia.qwb.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.activity.MyOrderActivity;
import com.lormenia.qwb.activity.OrderFlag;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.InformStore;
import com.lormenia.qwb.utils.PrefsHelper;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Getui push (action 10001) becomes a notice, a notification that opens the right screen, and badge broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class GetuiPushReceiverTest {

	private Application app;

	@Before
	public void login() {
		app = RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.uid = 7;
		user.token = "t";
		// The receiver files notices under this user's uid, which is why the assertions read the
		// lists for "7".
		QwbApp.getInstance().setUserInfo(user);
	}

	private void push(String json) {
		Intent intent = new Intent();
		intent.putExtra("action", 10001);
		// The payload goes in as a byte array rather than a String, and it is encoded as UTF-8 so
		// the Chinese title and content come through intact.
		intent.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
		new GetuiPushReceiver().onReceive(app, intent);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static String opened(Notification notification) {
		// getSavedIntent recovers the Intent wrapped in the PendingIntent, and its component's
		// class name tells which screen the notification opens.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void aNewSeatOrderPushIsStoredNotifiedAndOpensMyOrders() {
		push("{\"type\":3,\"title\":\"新订单\",\"content\":\"您有新的座位订单\",\"time\":\"2026-12-15\",\"status\":\"1\",\"id\":\"5\"}");

		assertTrue(InformStore.hasUnreadInforms(app, "7"));
		// The stored notice's title holds the push's content field, not its title field.
		assertEquals("您有新的座位订单", InformStore.getInformList(app, "7").data.get(0).title);
		assertTrue(new PrefsHelper(app).getBoolean("mine", false));
		assertEquals(1, notifications().size());
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MyOrderActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(OrderFlag.NETBAR_SEAT_ORDER, open.getSerializableExtra("flag"));

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		boolean orderBadge = false;
		for (Intent i : sent) {
			// The flag 5 matches the push's id "5" and the type 3 matches its type. The |= keeps a
			// match once it is found, even if other broadcasts come after it.
			orderBadge |= "com.lormenia.qwb.receiver.ShowNewpointReceiver".equals(i.getAction())
					&& i.getIntExtra("flag", 0) == 5 && i.getIntExtra("type", 0) == 3;
		}
		assertTrue(orderBadge);
	}

	@Test
	public void aBattlePushOpensMyBattles() {
		push("{\"type\":8,\"title\":\"约战\",\"content\":\"有人应战\",\"time\":\"t\",\"status\":\"1\",\"id\":\"9\"}");
		assertEquals(MatchActivity.class.getName(), opened(notifications().get(0)));
	}

	@Test
	public void aPayloadWithoutTypeIsDropped() {
		// A payload with no type field must leave both the notification list and the unread
		// notices untouched.
		push("{\"title\":\"x\",\"content\":\"y\"}");
		assertTrue(notifications().isEmpty());
		assertFalse(InformStore.hasUnreadInforms(app, "7"));
	}
}
