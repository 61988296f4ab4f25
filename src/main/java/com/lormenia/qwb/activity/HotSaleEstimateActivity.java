/*
 * Shows the review page for a featured activity by hosting one HotSaleEstimateFragment in
 * left_menu_frame. onCreate sets the layout, keeps the support fragment manager and calls
 * showEstimate. showEstimate reuses a fragment found under its tag and otherwise adds a new one
 * from newInstance, starting both transactions through PageTracker. onResume and onPause pass the
 * activity itself to PageTracker.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.HotSaleEstimateFragment;
import com.lormenia.qwb.utils.PageTracker;

/**
 * @className HotSaleEstimateActivity.java
 * @Description 精选活动点评
 */
public class HotSaleEstimateActivity extends BaseSlidingFinishActivity {
    private FragmentManager fragmentManager;
    private final String TAG= HotSaleEstimateActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_menu_frame);
        fragmentManager=getSupportFragmentManager();
        showEstimate();
    }

    private void showEstimate() {
        // Looking up by tag keeps a fragment restored on recreation from being added a second
        // time.
        HotSaleEstimateFragment hotSaleEstimateFragment=(HotSaleEstimateFragment)fragmentManager.findFragmentByTag(HotSaleEstimateFragment.tag);
        if (hotSaleEstimateFragment==null) {
            hotSaleEstimateFragment=HotSaleEstimateFragment.newInstance();
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame,hotSaleEstimateFragment,HotSaleEstimateFragment.tag).commitAllowingStateLoss();

        } else {
            PageTracker.beginTransaction(fragmentManager).show(hotSaleEstimateFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

}
