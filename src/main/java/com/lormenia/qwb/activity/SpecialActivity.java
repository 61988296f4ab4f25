/*
 * Shows SpecialFragment for all special types in left_menu_frame, reusing any fragment already in
 * the container, and reports pause and resume to PageTracker.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.SpecialFragment;
import com.lormenia.qwb.fragment.SpecialType;
import com.lormenia.qwb.utils.PageTracker;

public class SpecialActivity extends BaseSlidingFinishActivity {
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_menu_frame);
        fragmentManager = this.getSupportFragmentManager();

        // Looking up by container id avoids adding a second fragment when the activity is
        // recreated with its fragment restored.
        Fragment fragment = fragmentManager.findFragmentById(R.id.left_menu_frame);
        if (fragment == null) {
            /**进入专题频道*/
            fragment = SpecialFragment.newInstance(SpecialType.ALL);
            fragmentManager.beginTransaction().add(R.id.left_menu_frame, fragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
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
        // The cast selects the Context overload of PageTracker.onResume.
        PageTracker.onResume((Context) this);
    }
}
