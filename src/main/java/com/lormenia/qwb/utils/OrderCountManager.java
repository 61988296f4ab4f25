/*
 * Sends and listens for app-wide broadcasts on one action string that MyOrderCountReceiver is
 * registered for. Every sender puts an int "type" extra. The shared instance sends through the
 * application context. The static helpers register a receiver, built with an
 * ActivityResultListener, on the caller's context and return it as the handle for unregistering.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.model.Inform;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;

/**
 * 订单个数提醒类，控制订单个数改变
 * 
 */
public class OrderCountManager {

    private static OrderCountManager manager;

    private OrderCountManager() {

    }

    /**
     * Created lazily on first call; the instance holds no fields, so it is only a sender.
     */
    public static OrderCountManager getInstance() {
        if (manager == null) {
            manager = new OrderCountManager();
        }

        return manager;
    }

    /**
     * 当前是否为退出登录状态，并注册广播接收器
     */
    public static MyOrderCountReceiver registerIfLoggedOut(Context context, ActivityResultListener listener) {
        UserInfo userInfo = QwbApp.getInstance().getUserInfo();
        MyOrderCountReceiver receiver = null;
        // Counts as logged out when the token is empty or uid is 0. Otherwise nothing is
        // registered and null is returned, so callers must check before unregistering.
        if (TextUtils.isEmpty(userInfo.token) || userInfo.uid == 0) {
            receiver = registerReceiver(context, listener);
        }
        return receiver;
    }

    /**
     * 注册广播接收器
     */
    public static MyOrderCountReceiver registerReceiver(Context context, ActivityResultListener listener) {
        MyOrderCountReceiver receiver = new MyOrderCountReceiver(listener);
        IntentFilter filter = new IntentFilter();
        // This action must equal the one every send method below uses, or the receiver hears
        // nothing.
        filter.addAction("com.lormenia.qwb.receiver.MyOrderCountReceiver");
        context.registerReceiver(receiver, filter);

        return receiver;
    }

    public void sendType(int type) {
        // order_id is sent as 0 when no order applies.
        sendTypeWithOrderId(type, 0);
    }

    public void sendTypeWithOrderId(int type, int orderId) {
        final String name = "com.lormenia.qwb.receiver.MyOrderCountReceiver";
        Intent intent = new Intent(name);
        intent.putExtra("type", type);
        intent.putExtra("order_id", orderId);
        QwbApp.getInstance().sendBroadcast(intent);
    }

    /** Sends intent, which carries its "type" and the extras that type's listeners read. */
    public void send(Intent intent) {
        // setAction overwrites the intent's action, so any intent is routed to the same receiver.
        QwbApp.getInstance().sendBroadcast(intent.setAction("com.lormenia.qwb.receiver.MyOrderCountReceiver"));
    }

    public void sendInform(Inform inform) {
        final String name = "com.lormenia.qwb.receiver.MyOrderCountReceiver";
        Intent intent = new Intent(name);
        // Type 7 carries an Inform object under "inform" and no order_id.
        intent.putExtra("type", 7);
        intent.putExtra("inform", inform);
        QwbApp.getInstance().sendBroadcast(intent);
    }
}
