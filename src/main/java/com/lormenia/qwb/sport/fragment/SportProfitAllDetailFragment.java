/*
 * Shows the income statement as two tabs, the not-yet-paid and the already-paid income lists. The
 * titles and the fragments are built as parallel lists, so index 0 and index 1 of each belong to
 * the same page, and both go to a FragmentViewPagerAdapter backed by the child fragment manager.
 * The TabLayout is then linked to the ViewPager so that tabs and pages follow each other.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.FragmentViewPagerAdapter;
import com.lormenia.qwb.fragment.BaseFragmentByFrameLayout;

import java.util.ArrayList;

/**
 * 所有的收益
 */
public class SportProfitAllDetailFragment extends BaseFragmentByFrameLayout {
    public static final String TAG = SportProfitAllDetailFragment.class.getName();

    private FragmentViewPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.income_statement);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_mars, container, false);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);

        ArrayList<String> titles = new ArrayList<>();
        titles.add(context.getResources().getString(R.string.did_not_play_money));
        titles.add(context.getResources().getString(R.string.already_hit_the_money));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new SportProfitNoPlayFragment());
        fragments.add(new SportProfitAlreadyPlayFragment());
        pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count of 2, so both list pages stay alive and keep their
        // loaded rows when the user switches tabs.
        viewPager.setOffscreenPageLimit(titles.size());

        // The tab texts come from the same titles list as the adapter, so tab 0 and tab 1 line up
        // with the pages at the same index.
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)), 0, true);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)), 1, false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        // The parent listener moves the pager to the selected tab; the override only calls super,
        // so reselecting a tab does the default.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {

    }
}
