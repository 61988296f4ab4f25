/*
 * Builds WXEntryActivity and calls onShowMessageFromWXReq directly with hand-made messages. The
 * extInfo text of a WXAppExtendObject is expected as a toast, and a message with no media object
 * should show no toast. The hook is called after setup(), even though the activity finishes itself
 * in onCreate.
 */
package com.lormenia.qwb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

/** A message WeChat hands back through ShareSDK shows its attached text. */
public class WXEntryActivityTest extends ServerTestBase {

	@Test
	public void aWeChatAppMessageShowsItsText() {
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		WXAppExtendObject extend = new WXAppExtendObject();
		extend.extInfo = "来自好友的邀请";
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = extend;
		activity.onShowMessageFromWXReq(msg);

		assertEquals("来自好友的邀请", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMessageWithoutAppDataShowsNothing() {
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// The message's mediaObject is left null here.
		activity.onShowMessageFromWXReq(new WXMediaMessage());

		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
