/*
 * Supplies five special-list pages, one per SpecialType, in the order ALL, RECHARGE, HOURS, MATCH,
 * ANOTHER. Titles come from the caller's list at the same index, so it needs five entries in that
 * order.
 */
package com.lormenia.qwb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lormenia.qwb.fragment.SpecialListFragment;
import com.lormenia.qwb.fragment.SpecialType;

import java.util.ArrayList;

public class SpecialViewPagerAdpter extends FragmentStatePagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    /**
     * tl is a raw ArrayList kept by reference as the titles list; getPageTitle returns its entries
     * as CharSequence.
     */
    public SpecialViewPagerAdpter(FragmentManager fm, ArrayList tl) {
        super(fm);
        titles = tl;
        fragments = new ArrayList<Fragment>();

        fragments.add(SpecialListFragment.newInstance(SpecialType.ALL));

        fragments.add(SpecialListFragment.newInstance(SpecialType.RECHARGE));

        fragments.add(SpecialListFragment.newInstance(SpecialType.HOURS));

        fragments.add(SpecialListFragment.newInstance(SpecialType.MATCH));

        fragments.add(SpecialListFragment.newInstance(SpecialType.ANOTHER));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


}
