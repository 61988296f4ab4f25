/*
 * Sends each order broadcast to the listener given at construction. The listener gets the same
 * code as the "type" extra, so cases 1, 3 to 7 and the default all behave alike. Only type 2 adds
 * a step: it finds the order in the application's cached list whose id equals the "order_id" extra
 * and sets its state to 4, then forwards. The listener is called exactly once per broadcast,
 * whatever the type.
 */
package com.lormenia.qwb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.model.Order;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hands the "type" extra on to listener.onTaskResult as its code (a missing type reads 0).
 */
public class MyOrderCountReceiver extends BroadcastReceiver {

    /**
     * Must be non-null, since every path calls it.
     */
    private ActivityResultListener listener;
    public MyOrderCountReceiver(ActivityResultListener listener){
        this.listener=listener;
    }



    private void forwardOrderType5(Intent intent) {
        listener.onTaskResult(5, intent);
    }

    private void forwardOrderType4(Intent intent) {
        listener.onTaskResult(4, intent);
    }

    private void forwardOrderType3(Intent intent) {
        listener.onTaskResult(3, intent);
    }

    /**
     * Scans the cached orders one by one and stops at the first id match. For example, order_id 12
     * against ids 7 and 12 sets the second order's state to 4. A null list, a missing id (read as
     * 0) or no match leaves the orders unchanged, and the listener is still called.
     */
    private void markOrderStateAndForward(Intent intent) {

        int order_id = intent.getIntExtra("order_id", 0);
        ArrayList orders = QwbApp.getInstance().getOrders();
        if (orders != null) {
            Iterator iterator = orders.iterator();

            while (iterator.hasNext()) {
                Order order = (Order) iterator.next();
                if (order.id == order_id) {
                    order.state = 4;
                    break;
                }
            }
        }
        // The listener is called after the state change, so it already sees state 4 on the matched
        // order.
        listener.onTaskResult(2, intent);
    }

    private void forwardOrderType1(Intent intent) {

        listener.onTaskResult(1, intent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", 0);
        switch (type) {
            case 1:
                forwardOrderType1(intent);
                break;
            case 2:
                markOrderStateAndForward(intent);
                break;
            case 3:
                forwardOrderType3(intent);
                break;
            case 4:
                forwardOrderType4(intent);
                break;
            case 5:
                forwardOrderType5(intent);
                break;
            case 6:
                listener.onTaskResult(6, intent);
                break;
            case 7:
                listener.onTaskResult(7, intent);
                break;
            default:
                // Unknown types, including the 0 that a missing extra gives, are forwarded
                // unchanged.
                listener.onTaskResult(type, intent);
                break;
        }
    }


}
