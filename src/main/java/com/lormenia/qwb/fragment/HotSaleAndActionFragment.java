/*
 * Puts two child fragments, a HotSaleFragment and a SpecialFragment of type ALL, in one content
 * frame and switches between them with two radio buttons in a custom title bar. Each child is
 * created the first time it is selected and added under its TAG. Later switches only show one
 * child and hide the other, so both keep their state. onActivityCreated first looks up children by
 * tag, so children that the child FragmentManager restored are reused rather than added again, and
 * then it shows the hot-sale child. The back icon hands off to the activity's back handling.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.utils.PageTracker;

/**
 * 热销与活动页面
 */
public class HotSaleAndActionFragment extends BaseFragmentByFrameLayout implements RadioGroup.OnCheckedChangeListener {
    public static final String TAG = HotSaleAndActionFragment.class.getName();

    private RadioGroup radioGroup;

    /**
     * The child manager makes the two tabs belong to this fragment rather than to the activity.
     */
    private FragmentManager fragmentManager;
    /**
     * Null until the child is first shown or found by tag. The show methods test these fields to
     * choose between add and show, and to decide whether a hide is needed.
     */
    private HotSaleFragment hotSaleFragment;
    private SpecialFragment specialFragment;
    private ImageView backView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hotSaleFragment = (HotSaleFragment) fragmentManager.findFragmentByTag(HotSaleFragment.TAG);
        specialFragment = (SpecialFragment) fragmentManager.findFragmentByTag(SpecialFragment.TAG);
        // check fires onCheckedChanged only when the selection changes, so showHotSale is also
        // called directly. When the listener does fire, the direct call only shows the child that
        // the listener has just added.
        radioGroup.check(R.id.radioButton0);
        showHotSale();
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        // onActivityCreated uses radioGroup, so this must have run before it.
        titleView = inflater.inflate(R.layout.titlebar_two_radiobutton, container, false);
        backView = (ImageView) titleView.findViewById(R.id.action_bar_back);
        backView.setImageResource(R.drawable.base_action_bar_back);
        radioGroup = (RadioGroup) titleView.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) radioGroup.getChildAt(0)).setText(R.string.hot_sale_title);
        ((RadioButton) radioGroup.getChildAt(1)).setText(R.string.netbar_action);

        backView.setOnClickListener(clickListener);
        backView.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty because the children fill mFrameContent.
     */
    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.action_bar_back:
                    getActivity().onBackPressed();
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioButton0:
                showHotSale();
                break;
            case R.id.radioButton1:
                showSpecial();
                break;
        }
    }

    /**
     * 显示热销
     */
    private void showHotSale() {
        if (hotSaleFragment == null) {
            hotSaleFragment = HotSaleFragment.newInstance();
            if (specialFragment != null)
                PageTracker.beginReverseTransaction(fragmentManager).add(R.id.mFrameContent, hotSaleFragment, HotSaleFragment.TAG).hide(specialFragment).commit();
            else
                PageTracker.beginReverseTransaction(fragmentManager).add(R.id.mFrameContent, hotSaleFragment, HotSaleFragment.TAG).commit();
        } else {
            if (specialFragment != null)
                PageTracker.beginReverseTransaction(fragmentManager).show(hotSaleFragment).hide(specialFragment).commit();
            else
                PageTracker.beginReverseTransaction(fragmentManager).show(hotSaleFragment).commit();
        }
    }

    /**
     * 显示活动
     */
    private void showSpecial() {
        if (specialFragment == null) {
            // The special tab is always built with SpecialType.ALL.
            specialFragment = SpecialFragment.newInstance(SpecialType.ALL);
            if (hotSaleFragment != null)
                PageTracker.beginTransaction(fragmentManager).add(R.id.mFrameContent, specialFragment, SpecialFragment.TAG).hide(hotSaleFragment).commit();
            else
                PageTracker.beginTransaction(fragmentManager).add(R.id.mFrameContent, specialFragment, SpecialFragment.TAG).commit();
        } else {
            if (hotSaleFragment != null)
                PageTracker.beginTransaction(fragmentManager).show(specialFragment).hide(hotSaleFragment).commit();
            else
                PageTracker.beginTransaction(fragmentManager).show(specialFragment).commit();
        }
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

}
