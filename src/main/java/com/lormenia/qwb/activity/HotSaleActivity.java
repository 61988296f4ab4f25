/*
 * Hosts the hot sale list in the left_menu_frame container and reports resume and pause to
 * PageTracker. The fragment is looked up by container id rather than by tag. If any fragment
 * already sits in the container, it is shown instead of a new list being added.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.HotSaleFragment;
import com.lormenia.qwb.utils.PageTracker;

/**
 * @className HotSaleActivity.java
 */
public class HotSaleActivity extends BaseSlidingFinishActivity {
    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_menu_frame);
        fragmentManager=getSupportFragmentManager();
        Fragment hotsalelist=fragmentManager.findFragmentById(R.id.left_menu_frame);
        if (hotsalelist==null) {
            hotsalelist=HotSaleFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.left_menu_frame,hotsalelist).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(hotsalelist).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Here PageTracker is given the activity itself rather than a page name.
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }


}
