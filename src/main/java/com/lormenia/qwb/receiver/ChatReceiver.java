/*
 * Passes a chat broadcast on to the screen that registered this receiver. When the int extra
 * "flag" is 1, the bound fragment refreshes its message list, chat count or unread dot, and the
 * bound activity refreshes its unread count. Any other flag is only logged. Each constructor sets
 * just one of the two fields, so the other stays null and fails every instanceof check made on it.
 */
package com.lormenia.qwb.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormenia.qwb.activity.BattleDetailActivity;
import com.lormenia.qwb.fragment.AppointmentFragment;
import com.lormenia.qwb.fragment.FindingFragment;
import com.lormenia.qwb.fragment.MarsFragment;
import com.lormenia.qwb.fragment.MessageFragment;
import com.lormenia.qwb.fragment.UserFragment;
import com.lormenia.qwb.utils.Logger;

public class ChatReceiver extends BroadcastReceiver {

    /**
     * Set only by the Activity constructor; null when the receiver was built for a fragment.
     */
    private Activity activity;
    /**
     * Set only by the Fragment constructor; null when the receiver was built for an activity.
     */
    private Fragment fragment;

    public ChatReceiver(Activity activity) {
        this.activity = activity;
    }

    public ChatReceiver(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "flag" extra reads 0, which falls to the default case and does nothing.
        int flag = intent.getIntExtra("flag", 0);
        Logger.logError("-------------flag-----------" + flag);
        switch (flag) {
            case 1:
                // At most one branch runs, chosen by the fragment's runtime type; a null fragment
                // matches none of them.
                if (fragment instanceof MessageFragment) {

                    ((MessageFragment) fragment).refresh();

                } else if (fragment instanceof AppointmentFragment) {
                    ((AppointmentFragment) fragment).updateChatCount();
                } else if (fragment instanceof FindingFragment) {
                    ((FindingFragment) fragment).updateChatCount();
                } else if (fragment instanceof MarsFragment) {
                    ((MarsFragment) fragment).updateChatCount();
                } else if (fragment instanceof UserFragment) {
                    ((UserFragment) fragment).updateUnreadDot();
                }

                // This check is separate from the fragment chain, so a receiver built with an
                // activity still reaches it.
                if (activity instanceof BattleDetailActivity) {
                    ((BattleDetailActivity) activity).refreshUnreadCount();
                }
                break;
            default:
                break;
        }
    }

}
