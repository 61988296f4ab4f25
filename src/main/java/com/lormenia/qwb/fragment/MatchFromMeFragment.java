package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.activity.MessageActivity;
import com.lormenia.qwb.adapter.MatchViewPagerAdapter;
import com.lormenia.qwb.receiver.ChatReceiver;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.viewpagerindicator.LinePageIndicator;

/**
 * 微约战-我发出的
 *
 */
public class MatchFromMeFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    public static String TAG = MatchFromMeFragment.class.getSimpleName();
    private MatchViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RadioGroup tabGroup;

    private ImageView chatIconView;
    private TextView chatCountView;
    private ChatReceiver chatReceiver;

    private void registerChatReceiver() {
        chatReceiver = new ChatReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lormenia.qwb.receiver.ChatReceiver");
        context.registerReceiver(chatReceiver, filter);
    }

    private void bindListeners() {
        tabGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    private void openMessages() {
        chatCountView.setVisibility(View.GONE);
        Intent intent = new Intent(context, MessageActivity.class);
        startActivity(intent);
    }

    public void refreshChatCount() {
        int chatCount = ChatHelper.getUnreadCount();
        chatCountView.setVisibility(chatCount == 0 ? View.GONE : View.VISIBLE);
        chatCountView.setText(chatCount > 99 ? getString(R.string.battle_detail_more_than_99) : chatCount + "");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioButton0:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radioButton1:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                MatchActivity activity = (MatchActivity) getActivity();
                activity.handleBack();
                break;
            case R.id.iv_chat_count:
                openMessages();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerChatReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_about_me,
                container, false);
        ViewStub rightView2 = (ViewStub) view.findViewById(R.id.vs_right_text_2);
        rightView2.inflate();
        chatIconView = (ImageView) view.findViewById(R.id.iv_chat_count);
        chatIconView.setOnClickListener(this);
        chatCountView = (TextView) view.findViewById(R.id.tv_chat_count);

        ImageView backView = (ImageView) view
                .findViewById(R.id.action_bar_back);
        backView.setOnClickListener(this);
        TextView barTitle = (TextView) view.findViewById(R.id.action_bar_title);
        if (isAdded()) {
            barTitle.setText(R.string.match_from_me);
        }
        tabGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        bindListeners();
        pagerAdapter = new MatchViewPagerAdapter(getChildFragmentManager(), 0);
        viewPager.setAdapter(pagerAdapter);
        LinePageIndicator mIndicator = (LinePageIndicator) view
                .findViewById(R.id.lineIndicator);
        int screenWidth = ScreenUtils.getDisplayMetrics(getActivity()).widthPixels;
        mIndicator.setLineWidth(screenWidth / 2);
        mIndicator.setViewPager(viewPager);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(chatReceiver);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            RadioButton rb0 = (RadioButton) tabGroup
                    .findViewById(R.id.radioButton0);
            rb0.setChecked(true);
        } else {
            RadioButton rb1 = (RadioButton) tabGroup
                    .findViewById(R.id.radioButton1);
            rb1.setChecked(true);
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
        refreshChatCount();
    }

}
