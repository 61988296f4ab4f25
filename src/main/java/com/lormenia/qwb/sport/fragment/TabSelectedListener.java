/*
 * Binds the fragment's viewPager at construction, so viewPager must already be set when this
 * listener is created.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.design.widget.TabLayout;

/**
 * Tab listener of MyAcceptedOrderFragment: choosing a tab moves its pager to that page.
 */
class TabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener {

    TabSelectedListener(MyAcceptedOrderFragment fragment) {
        super(fragment.viewPager);
    }
}
