/*
 * Moves the fragment's rechargeItems into the recharge adapter. Page 1 clears the adapter first
 * and later pages append. The item count compared with PageConfig.pageSize decides which list-view
 * call follows.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class SeatPayListUpdateRunnable implements Runnable {

    final SeatPayFragment fragment;

    SeatPayListUpdateRunnable(SeatPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.page == 1) {
            fragment.rechargeList.n();
            fragment.rechargeAdapter.clear();
        } else {
            fragment.rechargeList.k();
        }
        fragment.rechargeAdapter.addItems(fragment.rechargeItems);
        // 判断是否还有下一页
        if (fragment.rechargeItems.size() >= PageConfig.pageSize) {
            fragment.rechargeList.j();
        } else {
            fragment.rechargeList.l();
        }
        // rechargeItems is cleared only after the size check, so the check sees this page's count.
        fragment.rechargeItems.clear();
    }
}
