/*
 * When the tip is tapped, opens the dialer prefilled with the service number from resources.
 */
package com.lormenia.qwb.sport.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lormenia.qwb.R;

/**
 * Tip under a bound card: a tap opens the dialer with the customer service number.
 */
class TipClickListener implements View.OnClickListener {

    private final SportProfitBindBankCardFragment fragment;

    TipClickListener(SportProfitBindBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only shows the number in the dialer and places no call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + fragment.getString(R.string.about_us_customer_service_tel)));
        fragment.startActivity(intent);
    }
}
