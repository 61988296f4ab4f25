/*
 * Click listener that opens MyOrderActivity with the flag extra set to
 * OrderFlag.NETBAR_SEAT_ORDER, started from the fragment's host activity.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.view.View;

import com.lormenia.qwb.activity.MyOrderActivity;
import com.lormenia.qwb.activity.OrderFlag;

class NetBarOrderClickListener implements View.OnClickListener {

    private final NetBarFragment fragment;

    NetBarOrderClickListener(NetBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, MyOrderActivity.class);
        intent.putExtra("flag", OrderFlag.NETBAR_SEAT_ORDER);
        fragment.getActivity().startActivity(intent);
    }
}
