/*
 * Shows the intro guide as swipeable pages, one for each drawable in guideImages, with a circle
 * indicator following the current page. initViews inflates item_guide_image for each image, sets a
 * bitmap decoded by ImageUtils2.decodeRawResource, collects the views in pageViews, hands them to
 * ViewPagerAdapter and binds the indicator to the pager. Page tracking starts in onResume and ends
 * in onPause.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ViewPagerAdapter;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.PageTracker;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private CirclePageIndicator pageIndicator;
    /**
     * The array order is the page order; adding an entry adds a page with no other change.
     */
    private int[] guideImages = { R.drawable.guide_new_one, R.drawable.guide_new_two,
	    R.drawable.guide_new_three, R.drawable.guide_new_four };
    private static final String TAG = GuideActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_guide);
	PageTracker.addActivity(this);
	initViews();
    }

    private void initViews() {

	LayoutInflater inflater = LayoutInflater.from(this);
	pageViews = new ArrayList<View>();
	for (int i = 0; i < guideImages.length; i++) {
	    // With a null root, the item layout's own layout_ attributes are not applied from a
	    // parent.
	    View view = inflater.inflate(R.layout.item_guide_image, null);
	    ImageView guideImageView = (ImageView) view.findViewById(R.id.what_new);
	    // All four bitmaps are decoded up front in onCreate and stay referenced through pageViews.
	    guideImageView.setImageBitmap(ImageUtils2.decodeRawResource(this, guideImages[i]));
	    pageViews.add(view);
	}

	pagerAdapter = new ViewPagerAdapter(pageViews, this);
	viewPager = (ViewPager) findViewById(R.id.pager);
	pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
	viewPager.setAdapter(pagerAdapter);
	// The pager must already have its adapter here; CirclePageIndicator throws
	// IllegalStateException for a pager without one.
	pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onPause() {
	super.onPause();
	PageTracker.onPageEnd(this, TAG);
    }

    @Override
    public void onResume() {
	super.onResume();
	PageTracker.onPageStart(this, TAG);
    }

}
