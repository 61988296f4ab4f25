/*
 * Shows the user's accepted task orders as four tabbed list pages, one per OrderState, in a
 * ViewPager backed by child fragments. onCreate reads the starting state from the arguments.
 * initContent builds the tab titles and the pages in the same order as the enum, then opens the
 * page for that state. onResume and onPause report the page start and end to PageTracker under
 * TAG. filterOrders passes a key straight to the list fragment of the first page.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.FragmentViewPagerAdapter;
import com.lormenia.qwb.fragment.BaseFragmentByFrameLayout;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.Logger;

import java.util.ArrayList;

/**
 * 我接到的任务订单列表
 */
public class MyAcceptedOrderFragment extends BaseFragmentByFrameLayout {

    /**
     * Class name used as the page key for PageTracker in onResume and onPause.
     */
    public static final String TAG = MyAcceptedOrderFragment.class.getName();
    /**
     * Set once in onCreate from the "flag" argument; it only chooses the tab opened first.
     */
    private OrderState orderState;
    ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Constant order matches the tab order and page order built in initContent, so each constant's
     * position is its page index.
     */
    public enum OrderState {
        STATE_AUDITING, STATE_UNDERWAY, STATE_NOT_PASS, STATE_COMPLETED
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires a "flag" argument holding an OrderState. Without it orderState is null, and
        // both this log line and the switch in initContent throw.
        orderState = (OrderState) bundle.getSerializable("flag");
        Logger.logDebug("---state-" + orderState.name());
    }

    public OrderState getOrderState() {
        return orderState;
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.my_order_receiving);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mars, container, false);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        ArrayList<String> tabs = new ArrayList<String>();
        tabs.add(getString(R.string.jq_sports_order_auditing));
        tabs.add(getString(R.string.jq_sports_order_underway));
        tabs.add(getString(R.string.jq_sports_order_not_pass));
        tabs.add(getString(R.string.jq_sports_order_completed));

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Each page is a list fragment for one state, added in the same order as the tab titles
        // above so title i labels page i.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(TaskOrderStateListFragment.newInstance(OrderState.STATE_AUDITING));
        fragments.add(TaskOrderStateListFragment.newInstance(OrderState.STATE_UNDERWAY));
        fragments.add(TaskOrderStateListFragment.newInstance(OrderState.STATE_NOT_PASS));
        fragments.add(TaskOrderStateListFragment.newInstance(OrderState.STATE_COMPLETED));
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabs, fragments);

        viewPager.setAdapter(adapter);
        // A limit equal to the page count (4) keeps every page attached, so switching tabs does
        // not recreate the list fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        setupTabs(tabs, adapter);
        // 根据传入的订单状态选中对应的页
        int index = 0;
        switch (orderState) {
            case STATE_AUDITING:
                index = 0;
                break;
            case STATE_UNDERWAY:
                index = 1;
                break;
            case STATE_NOT_PASS:
                index = 2;
                break;
            case STATE_COMPLETED:
                index = 3;
                break;
        }
        viewPager.setCurrentItem(index);
    }

    private void setupTabs(ArrayList<String> tabs, FragmentViewPagerAdapter adapter) {
        // The first tab is added selected and the rest unselected; the two calls below then tie
        // the tab strip to the pager and its adapter.
        tabLayout.addTab(tabLayout.newTab().setText(tabs.get(0)), 0, true);
        tabLayout.addTab(tabLayout.newTab().setText(tabs.get(1)), 1, false);
        tabLayout.addTab(tabLayout.newTab().setText(tabs.get(2)), 2, false);
        tabLayout.addTab(tabLayout.newTab().setText(tabs.get(3)), 3, false);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        // The listener is attached after the tabs and pager are linked and is given this fragment.
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }


    public void filterOrders(String key) {
        // Position 0 is the STATE_AUDITING page built in initContent, so the key reaches that list
        // whichever tab is showing, and only if the adapter returns a TaskOrderStateListFragment.
        Object item = viewPager.getAdapter().instantiateItem(viewPager, 0);
        if (item instanceof TaskOrderStateListFragment) {
            ((TaskOrderStateListFragment) item).confirmOrder(key);
        }
    }
}
