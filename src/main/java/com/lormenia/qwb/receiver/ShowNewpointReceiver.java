/*
 * Updates red dots and badges on a bound fragment in answer to the broadcasts that
 * GetuiPushReceiver sends under this class's name. The int extra "flag" picks the update: 1 is the
 * is-new dot, 2 the coupon refresh and unread dot, 3 the unread dot, 4 the comment dot or badge,
 * and 5 the order dot or badge. For flag 5 on a MyOrderFragment, "type" 3 updates the netbar badge
 * and 9 the mars badge. Flag 6 goes to the application's MainActivity instead of the fragment. A
 * fragment that matches no check is left alone.
 */
package com.lormenia.qwb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.activity.MainActivity;
import com.lormenia.qwb.fragment.MyMarsFragment;
import com.lormenia.qwb.fragment.MyOrderFragment;
import com.lormenia.qwb.fragment.UserFragment;
import com.lormenia.qwb.utils.Logger;

public class ShowNewpointReceiver extends BroadcastReceiver {
    private Fragment fragment;

    public ShowNewpointReceiver(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int flag = intent.getIntExtra("flag", 0);
        Logger.logError("--------------" + flag);
        // Defaults to 0 when absent. With flag 5 on a MyOrderFragment, type 0 updates no badge.
        int type = intent.getIntExtra("type", 0);

        switch (flag) {
            case 1:
                if (fragment instanceof UserFragment) {
                    ((UserFragment) fragment).updateIsNewDot();
                }
                break;
            // The coupon refresh runs only while the fragment is visible, but the unread dot is
            // updated either way.
            case 2:
                if (fragment instanceof UserFragment && fragment.isVisible()) {
                    ((UserFragment) fragment).sendCouponOnRefresh();
                }
                if (fragment instanceof UserFragment) {
                    ((UserFragment) fragment).updateUnreadDot();
                }
                break;
            case 3://有新消息,更新信息数量
                if (fragment instanceof UserFragment) {
                    ((UserFragment) fragment).updateUnreadDot();
                }
                break;
            case 4://有新评论或者批复，更新评论数量
                if (fragment instanceof UserFragment) {
                    ((UserFragment) fragment).updateCommentDot();

                } else if (fragment instanceof MyMarsFragment) {
                    ((MyMarsFragment) fragment).updateCommentBadge();
                }
                break;
            case 5://有新订单,更新订单数量
                if (fragment instanceof UserFragment) {
                    ((UserFragment) fragment).updateOrderDot();
                } else if (fragment instanceof MyOrderFragment) {
                    if (type == 3) {
                        //在"我的网吧"中更新新订单的count
                        ((MyOrderFragment) fragment).updateNetbarBadge();
                    } else if (type == 9) {
                        //在"我的找人"中更新新订单的count
                        ((MyOrderFragment) fragment).updateMarsBadge();
                    }
                }
                break;
            // This case does not use the bound fragment; it refreshes MainActivity's red dot
            // through the application.
            case 6:
                ((MainActivity) QwbApp.getInstance().getMainActivity()).updateRedDot();
                break;
        }
    }
}
