/*
 * Shows hot-sale orders in three tabs titled unused, used and refunded. The pages come from
 * HotSaleOrderViewPageAdapter on the child fragment manager and are linked to a TabLayout. The
 * view is built only once; later calls detach the cached rootView from its old parent before
 * returning it, because a view can have only one parent. The back button forwards to the
 * activity's onBackPressed.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.HotSaleOrderViewPageAdapter;

import java.util.ArrayList;

public class NetbarHotSaleFragment  extends BaseFragment implements View.OnClickListener{
    public static final String fragmentTag = NetbarHotSaleFragment.class.getSimpleName();

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView=inflater.inflate(R.layout.fragment_hot_sale_order,container,false);
            tabLayout=(TabLayout)rootView.findViewById(R.id.tablayout);
            setTitle(R.string.hot_sale_order);
            // backImageView comes from BaseFragment; its clicks are handled in onClick below.
            backImageView.setOnClickListener(this);
            viewPager = (ViewPager)rootView.findViewById(R.id.view_pager);
            // 设置Tab标题
            ArrayList<String> titles = new ArrayList<String>();
            titles.add(context.getResources().getString(R.string.unused));
            titles.add(context.getResources().getString(R.string.used));
            titles.add(context.getResources().getString(R.string.refunded));
            //初始化ViewPager适配器
            HotSaleOrderViewPageAdapter adapter = new HotSaleOrderViewPageAdapter(getChildFragmentManager(), titles);
            viewPager.setAdapter(adapter);
            // A limit of 3 keeps up to three pages on each side alive, so with three tabs none of
            // the pages is destroyed when the user switches.
            viewPager.setOffscreenPageLimit(3);
            // The first tab is added as selected. setupWithViewPager then rebuilds the tabs from
            // the adapter and keeps the tabs and pager in step.
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)),true);
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)), false);
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)), false);
            tabLayout.setTabsFromPagerAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            // Detaching the cached view avoids the error raised when a view that still has a
            // parent is attached to a new container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.action_bar_back:
                getActivity().onBackPressed();
                break;
        }
    }
}
