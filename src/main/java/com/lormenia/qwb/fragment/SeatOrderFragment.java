/*
 * Hosts two tabs in a radio group that swap child fragments inside fl_content: rb_special shows a
 * MySeatFragment, and rb_netbar shows a SeatPayFragment built with the payment flag. A child is
 * added the first time its tab is chosen; later it is found by tag and shown or hidden.
 * onActivityCreated checks the first tab, which fires onCheckedChanged and adds the seat child.
 * showPayFragment hides seatFragment, so it relies on that step having run first.
 * updateSeatSelection and onSeatResult forward outside events to the seat child once it exists.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.ToastUtils;

public class SeatOrderFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public static final String pageTag = SeatOrderFragment.class.getSimpleName();

    /**
     * The tab fragments are managed by this child manager, so they live inside this fragment
     * rather than in the activity's manager.
     */
    private FragmentManager childManager;

    private ImageView backButton, searchIcon;
    private RadioGroup tabGroup;
    private RadioButton specialTab, netBarTab;

    private MySeatFragment seatFragment;
    private SeatPayFragment payFragment;

    public static SeatOrderFragment newInstance() {
        return new SeatOrderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_seat_order, container, false);

            // The iv_map view serves as the back button on this page; its click calls
            // activity.onBackPressed.
            backButton = (ImageView) rootView.findViewById(R.id.iv_map);
            backButton.setImageResource(R.drawable.base_action_bar_back);
            backButton.setOnClickListener(this);

            tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_netbar_special);
            // The listener is attached before onActivityCreated checks the first tab, so that
            // check reaches onCheckedChanged and builds the seat child.
            tabGroup.setOnCheckedChangeListener(this);

            specialTab = (RadioButton) tabGroup.findViewById(R.id.rb_special);
            netBarTab = (RadioButton) tabGroup.findViewById(R.id.rb_netbar);
            if (isAdded()) {
                specialTab.setText(R.string.netbar_seat_order_my_seat);
                netBarTab.setText(R.string.netbar_seat_order_pay);
            }
            specialTab.setBackgroundResource(R.drawable.selector_seat_order_radiobutton_left_bg);
            netBarTab.setBackgroundResource(R.drawable.selector_seat_order_radiobutton_right_bg);

            searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
            searchIcon.setVisibility(View.GONE);
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        specialTab.setChecked(true);
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.selecor_primary_to_white);
        specialTab.setTextColor(colorStateList);
        netBarTab.setTextColor(colorStateList);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_special:
                showSeatFragment();
                break;
            case R.id.rb_netbar:
                showPayFragment();
                break;

            default:
                break;
        }
    }

    private void showSeatFragment() {
        seatFragment = (MySeatFragment) childManager.findFragmentByTag(MySeatFragment.pageTag);
        if (null == seatFragment) {
            seatFragment = MySeatFragment.newInstance();
            PageTracker.beginTransaction(childManager, R.anim.slide_in_from_left, R.anim.slide_out_to_left)
                    .add(R.id.fl_content, seatFragment, MySeatFragment.pageTag)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            // The pay child is looked up by the literal tag payment, the same tag showPayFragment
            // adds it under.
            payFragment = (SeatPayFragment) childManager.findFragmentByTag("payment");
            FragmentTransaction transaction = PageTracker.beginTransaction(childManager, R.anim.slide_in_from_left, R.anim.slide_out_to_left)
                    .show(seatFragment);
            if (null != payFragment) {
                transaction.hide(payFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    private void showPayFragment() {
        payFragment = (SeatPayFragment) childManager.findFragmentByTag("payment");
        if (null == payFragment) {
            payFragment = SeatPayFragment.newInstance("payment");
            // The pay child is added and seatFragment hidden in one transaction, so only the pay
            // list is visible afterwards.
            PageTracker.beginTransaction(childManager)
                    .add(R.id.fl_content, payFragment, "payment")
                    .addToBackStack(null)
                    .hide(seatFragment)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(childManager)
                    .show(payFragment)
                    .hide(seatFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing until the seat tab has created its child.
     */
    public void updateSeatSelection(int lineNum, int colNum) {
        if (null != seatFragment) {
            seatFragment.updateOrderState(lineNum, colNum);
        }
    }

    public void onSeatResult(Intent data) {
        if (null != seatFragment) {
            // data must be non-null. A role_name extra, when present, is shown as a toast for 2000
            // before the seat child is marked.
            if (data.hasExtra("role_name")) {
                ToastUtils.show(context, data.getStringExtra("role_name"), 2000);
            }
            seatFragment.markCommented();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_map:
                activity.onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, pageTag);
    }
}
