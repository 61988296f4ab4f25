/*
 * Activity that only hands its support fragment manager to FragmentHelper.initFragments and sets
 * no layout of its own here.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.utils.FragmentHelper;

public class CouponActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        FragmentHelper.initFragments(fm);
    }
}
