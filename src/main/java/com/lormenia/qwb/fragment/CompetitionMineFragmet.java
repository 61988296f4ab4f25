/*
 * Hosts two tabbed pages in a ViewPager: competitions to sign up for, and the user's corps. The
 * starting page comes from the page argument passed to newInstance.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompetitionMineFragmet extends BaseFragmentByFrameLayout {

    public static final String TAG = CompetitionMineFragmet.class.getName();

    private ViewPager viewPager;

    private FragmentViewPagerAdapter pagerAdapter;

    private int initialPage;

    private TabLayout tabLayout;

    public static CompetitionMineFragmet newInstance(int initialPage) {
        CompetitionMineFragmet fragment = new CompetitionMineFragmet();
        Bundle bundle = new Bundle();
        bundle.putInt("page", initialPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int page = getArguments().getInt("page");
        // Any nonzero page maps to 1, so only the two existing tab positions can be reached; for
        // example, 0 opens the sign-up tab and 3 opens the corps tab.
        initialPage = page == 0 ? 0 : 1;
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.my_competition);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_mars, container, false);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tablayout);

        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(context.getResources().getString(R.string.competition_to_sign_up));
        tabTitles.add(context.getResources().getString(R.string.my_corps));

        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new CompetitionSignUpFragment());
        fragmentArrayList.add(new CompetitionMyCorpsFragment());
        pagerAdapter = new FragmentViewPagerAdapter(
                getChildFragmentManager(), tabTitles, fragmentArrayList);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive while switching between them.
        viewPager.setOffscreenPageLimit(2);
        setupTabs(tabTitles);
        // Runs after the adapter and tabs are set, so the requested page exists.
        viewPager.setCurrentItem(initialPage);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
    }

    /**
     * Expects titles to hold two entries, sign-up then corps. The first is added as selected.
     */
    private void setupTabs(List<String> titles) {
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)), 0, true);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)), 1, false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
