/*
 * Routes payment broadcasts to a bound fragment by the int extra "flag". A missing flag reads -1
 * and, like any unlisted value, is ignored. Flags 1 and 2 handle a seat payment on a
 * MySeatFragment. Flags 4 and 6 refresh a BattleGodOrderListFragment's orders. Flag 5 turns the
 * PayResult extra into a tip string and shows it there.
 */
package com.lormenia.qwb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lormenia.qwb.R;
import com.lormenia.qwb.constants.PayResult;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.fragment.BattleGodOrderListFragment;
import com.lormenia.qwb.fragment.MySeatFragment;
import com.lormenia.qwb.fragment.WXPayFragment;
import com.lormenia.qwb.utils.Logger;

public class WXPaySuccessReceiver extends BroadcastReceiver {

	private BaseFragment fragment;
	/**
	 * Holds the most recent "orderID" extra; it is overwritten on each seat payment broadcast.
	 */
	private String orderID;

	public WXPaySuccessReceiver(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		int flag = intent.getIntExtra("flag", -1);
		switch (flag) {
			case 1:
			case 2:
				handleSeatPayment(intent);
				break;
			case 4:
				refreshMarsOrders();

				break;
			case 5:
				handlePayResult(intent);
				break;
			case 6:
				refreshBattleGodOrders();
				break;
		}
	}

	private void refreshBattleGodOrders() {
		if (fragment instanceof BattleGodOrderListFragment) {
			((BattleGodOrderListFragment) fragment).refreshOrders();
		}
	}

	/**
	 * A non-empty string "orderID" wins: the order is marked paid with "payable". Otherwise a
	 * nonzero int order id opens the pay dialog with the netbar name. For example, an empty
	 * orderID and an id of 42 give showWXPayDialog(42, name).
	 */
	private void handleSeatPayment(Intent intent) {
		orderID = intent.getStringExtra("orderID");
		String payable = intent.getStringExtra("payable");
		// These two keys carry WXPayFragment.TAG as a prefix, unlike the plain "orderID" key
		// above.
		int orderId = intent.getIntExtra(WXPayFragment.TAG + "orderID", 0);
		String netbarName = intent.getStringExtra(WXPayFragment.TAG + "netbar_name");
		if (fragment instanceof MySeatFragment) {
			if (!TextUtils.isEmpty(orderID)) {
				((MySeatFragment) fragment).markOrderPaid(orderID, payable);
				return;
			} else if (orderId != 0) {
				((MySeatFragment) fragment).showWXPayDialog(orderId, netbarName);
				return;
			}
		}
		if (fragment != null) {
			if (fragment instanceof MySeatFragment) {
				if (!TextUtils.isEmpty(orderID)) {
					((MySeatFragment) fragment).markOrderPaid(orderID, payable);
				} else if (orderId != 0) {
					((MySeatFragment) fragment).showWXPayDialog(orderId, netbarName);
				}
			}
		}
	}

	/**
	 * Logs, then refreshes the order list exactly as flag 6 does.
	 */
	private void refreshMarsOrders() {
		Logger.logError("------marsOrderWx--------");
		if (fragment instanceof BattleGodOrderListFragment) {
			((BattleGodOrderListFragment) fragment).refreshOrders();
		}
	}

    /**
     * Maps each handled PayResult to its tip string. Any value not listed leaves tipsID at 0, and
     * that 0 is still passed to showPayResult.
     */
    private void handlePayResult(Intent intent) {
        int tipsID = 0;
        PayResult returnType = (PayResult) intent.getSerializableExtra("payType");

        switch (returnType) {
            case SUCCESS:
                tipsID = R.string.pay_success;
                break;
            case FAILURE:
                tipsID = R.string.pay_fail;
                break;
            case CANCEL:
                tipsID = R.string.pay_cancel;
                break;
            case TIMEOUT:
                tipsID = R.string.pay_unknown_2;
                break;
        }
        if (fragment instanceof BattleGodOrderListFragment) {
            ((BattleGodOrderListFragment) fragment).showPayResult(tipsID);
        }

    }
}
