/*
 * Handles a tap on a row of the fragment's net-bar list and ignores taps that ClickUtils reports
 * as fast clicks. The tapped NetBar is read from the list's adapter at the given position. Inside
 * SelectNetBarActivity the back stack is popped and the bar is handed to the activity. Elsewhere
 * the bar's claim field picks which detail activity opens, and each receives the bar id under its
 * own extra key.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lormenia.qwb.activity.NetBarDetailActivity;
import com.lormenia.qwb.activity.NetBarUnknowActivity;
import com.lormenia.qwb.activity.SelectNetBarActivity;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.utils.ClickUtils;

import zrc.widget.ZrcListView;
import zrc.widget.x;

class NetBarItemClickListener implements x {

    final SearchResultFragment fragment;

    NetBarItemClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        if (!ClickUtils.isFastClick()) {
            NetBar bar = (NetBar) fragment.netBarList.getAdapter().getItem(position);
            if (fragment.activity instanceof SelectNetBarActivity) {
                // The entry count is read once before the loop, and each pass pops the entry at
                // index i inclusively through the fragment's fragmentManager.
                int index = fragment.activity.getSupportFragmentManager().getBackStackEntryCount();
                for (int i = 0; i < index; i++) {
                    int backStackId = fragment.activity.getSupportFragmentManager()
                            .getBackStackEntryAt(i)
                            .getId();
                    fragment.fragmentManager.popBackStack(backStackId,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                ((SelectNetBarActivity) fragment.activity).selectNetBar(bar);
            } else {
                // Only the exact string "1" opens the detail screen with the key mNetbarID; any
                // other value, null included, opens the unknown screen with the key netbar_id.
                if ("1".equals(bar.claim)) {
                    Intent intent = new Intent(fragment.context, NetBarDetailActivity.class);
                    intent.putExtra("mNetbarID", bar.id);
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(fragment.context, NetBarUnknowActivity.class);
                    intent.putExtra("netbar_id", bar.id);
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
