/*
 * Puts a MarsFragment tab and a MatchFragment tab in one content frame, under a title bar of icons
 * whose clicks all go to one MarsTitleClickListener. showMarsTab and showMatchTab add each child
 * on first use and afterwards only show one and hide the other. isMarsTab records the current tab
 * and, through updateTitleBar and setSelectVisible, decides which title icons are visible.
 * showPopup offers a gender filter that is passed to the Mars child. startRelease and
 * startMatchEdit open editors, and onActivityResult routes their results to the matching child.
 * User info from MainActivity is read again on resume and on some broadcasts to switch the
 * unread-message icon.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MainActivity;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.listener.BroadcastListener;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.ImageSpanUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * 火星与约战主界面
 */
public class MarsAndMatchFragment extends BaseFragmentByFrameLayout implements RadioGroup.OnCheckedChangeListener, BroadcastListener {
    public static final String TAG = MarsAndMatchFragment.class.getName();

    private ImageView selectIcon;
    private ImageView addIcon;
    private ImageView chatCountIcon;
    private ImageView newIcon;

    private FragmentManager fragmentManager;
    MarsFragment marsFragment;
    private MatchFragment matchFragment;
    private ImageView backView;

    /**
     * True while the Mars child is the shown tab; updateTitleBar and setSelectVisible read it. It
     * is a boxed Boolean, but it is only ever assigned true or false, so unboxing never meets
     * null.
     */
    Boolean isMarsTab = false;
    /**
     * Last value passed to setSelectVisible. It is stored so that updateTitleBar can apply it
     * again after a tab switch.
     */
    private Boolean selectVisible = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        titleView = inflater.inflate(R.layout.titlebar_fout_image_one_text_center, container, false);
        backView = (ImageView) titleView.findViewById(R.id.action_bar_back);
        selectIcon = (ImageView) titleView.findViewById(R.id.iv_select1);
        addIcon = (ImageView) titleView.findViewById(R.id.iv_add);
        chatCountIcon = (ImageView) titleView.findViewById(R.id.iv_chat_count);
        newIcon = (ImageView) titleView.findViewById(R.id.iv_new);

        TextView title = (TextView) titleView.findViewById(R.id.tv_title);
        title.setText(R.string.mars);

        backView.setOnClickListener(clickListener);
        selectIcon.setOnClickListener(clickListener);
        addIcon.setOnClickListener(clickListener);
        chatCountIcon.setOnClickListener(clickListener);

        // The add and chat-count icons always stay visible. The back and select icons depend on
        // the tab.
        addIcon.setVisibility(View.VISIBLE);
        chatCountIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
    }

    /**
     * One listener instance is shared by the back, select, add and chat-count icons.
     */
    private ViewClickListener clickListener = new MarsTitleClickListener(this);

    /**
     * Created by the first showPopup and reused afterwards.
     */
    PopupWindow popupWindow;

    /**
     * 显示popup
     */
    final void showPopup() {
        // The view, the button texts and the listeners are built only once. Each later call only
        // syncs the checked button and shows the popup.
        if (popupWindow == null) {
            View container = View.inflate(context, R.layout.popupwindow_center, null);
            popupWindow = DialogHelper.wrapPopupWindow(container);
            final RadioGroup group = (RadioGroup) container.findViewById(R.id.radioGroup);
            RadioButton radioButton = (RadioButton) group.findViewById(R.id.radioButton0);
            RadioButton radioButton2 = (RadioButton) group.findViewById(R.id.radioButton2);
            RadioButton radioButton1 = (RadioButton) group.findViewById(R.id.radioButton1);

            radioButton.setText(ImageSpanUtils.buildIconText(context, R.drawable.ic_gender_normal, getString(R.string.mars_see_all)));
            radioButton2.setText(ImageSpanUtils.buildIconText(context, R.drawable.ic_gender_female, getString(R.string.mars_see_female)));
            radioButton1.setText(ImageSpanUtils.buildIconText(context, R.drawable.ic_gender_male, getString(R.string.mars_see_male)));

            // Dismisses first, then turns the choice into a filter code: radioButton0 (all) gives
            // 2, radioButton2 (female icon) gives 1 and radioButton1 (male icon) gives 0. The
            // switch below reads the same codes back from MarsFragment.selectedSex.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    popupWindow.dismiss();
                    switch (checkedId) {
                        case R.id.radioButton0:
                            setMarsFilter(2);
                            break;
                        case R.id.radioButton2:
                            setMarsFilter(1);
                            break;
                        case R.id.radioButton1:
                            setMarsFilter(0);
                            break;
                    }
                }
            });
            // A tap on the container itself, outside the radio buttons, also closes the popup.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        MarsFragment marsFragment2 = marsFragment;
        int id;
        // Checks the button that matches the current filter. For example, selectedSex 1 checks
        // radioButton2, and any value other than 0 or 1 checks the all button. If this changes the
        // checked button, the group listener above runs and applies the value the filter already
        // has again.
        switch (MarsFragment.selectedSex) {
            case 0:
                id = R.id.radioButton1;
                break;
            case 1:
                id = R.id.radioButton2;
                break;
            default:
                id = R.id.radioButton0;
                break;
        }
        RadioGroup group = (RadioGroup) popupWindow.getContentView().findViewById(R.id.radioGroup);
        RadioButton radioButton = (RadioButton) group.findViewById(id);
        radioButton.setChecked(true);
        popupWindow.showAsDropDown(backView);
    }


    /**
     * 开始编辑
     */
    final void startRelease() {
        // userInfo comes from setUserInfo on resume. isMars must parse to 1 to open the release
        // editor with request code 104; otherwise a toast is shown for 1000 ms.
        if (ParseUtils.toInt(userInfo.isMars) == 1) {//火星
            startActivityForResult(ReusingFragmentActivity.createIntent(context, ReleaseDynamicFragment.TAG, null), 104);
        } else {
            ToastUtils.show(context, R.string.mars_application_please, 1000);
        }
    }

    /**
     * 开始比赛编辑
     */
    final void startMatchEdit() {
        // The analytics event is logged before MatchActivity opens with the flag
        // MatchEditFragment.TAG. The result comes back as request 101.
        AnalyticsUtils.onEvent(context, AnalyticsEvent.yuezhan_btn_summit);
        Intent intent = new Intent(context, MatchActivity.class);
        intent.putExtra("flag", MatchEditFragment.TAG);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // updateTitleBar runs while isMarsTab is still false, so the back and select icons start
        // hidden. showMarsTab then sets the flag and makes back visible itself, but select stays
        // hidden until setSelectVisible(true) is called.
        updateTitleBar();
        showMarsTab();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // updateTitleBar runs after the switch so the icons match the tab that is now shown.
        switch (checkedId) {
            case R.id.radioButton0:
                showMarsTab();
                break;
            case R.id.radioButton1:
                showMatchTab();
                break;
        }
        updateTitleBar();
    }

    /**
     * 显示火星
     */
    private void showMarsTab() {
        // Back is made visible here directly. showMatchTab sets it to INVISIBLE, and the
        // updateTitleBar call in onCheckedChanged then turns that into GONE.
        isMarsTab = true;
        backView.setVisibility(View.VISIBLE);
        if (marsFragment == null) {
            marsFragment = new MarsFragment();
            if (matchFragment != null) {
                PageTracker.beginReverseTransaction(fragmentManager).add(R.id.mFrameContent, marsFragment, MarsFragment.TAG).hide(matchFragment).commit();
            } else {
                PageTracker.beginReverseTransaction(fragmentManager).add(R.id.mFrameContent, marsFragment, MarsFragment.TAG).commit();
            }
        } else {
            if (matchFragment != null)
                PageTracker.beginReverseTransaction(fragmentManager).show(marsFragment).hide(matchFragment).commit();
            else
                PageTracker.beginReverseTransaction(fragmentManager).show(marsFragment).commit();
        }
    }

    /**
     * 显示约战
     */
    private void showMatchTab() {
        isMarsTab = false;
        backView.setVisibility(View.INVISIBLE);
        if (matchFragment == null) {
            matchFragment = new MatchFragment();
            if (marsFragment != null)
                PageTracker.beginTransaction(fragmentManager).add(R.id.mFrameContent, matchFragment, MatchFragment.TAG).hide(marsFragment).commit();
            else
                PageTracker.beginTransaction(fragmentManager).add(R.id.mFrameContent, matchFragment, MatchFragment.TAG).commit();
        } else {
            if (marsFragment != null)
                PageTracker.beginTransaction(fragmentManager).show(matchFragment).hide(marsFragment).commit();
            else
                PageTracker.beginTransaction(fragmentManager).show(matchFragment).commit();
        }
    }

    /**
     * Does nothing until the Mars child has been created.
     */
    public void setMarsFilter(int f) {
        if (marsFragment != null) {
            marsFragment.setSexFilter(f);
        }
    }

    private void updateTitleBar() {
        if (isMarsTab)
            backView.setVisibility(View.VISIBLE);
        else
            backView.setVisibility(View.GONE);
        setSelectVisible(selectVisible);
    }

    /**
     * 设置甄选icon是否显示
     */
    public void setSelectVisible(boolean visible) {
        selectVisible = visible;
        // The select icon is shown only on the Mars tab, but the requested value is stored either
        // way. Switching back to Mars through updateTitleBar therefore restores it.
        if (isMarsTab && visible) {
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            selectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG + requestCode + ":" + resultCode);
        // Codes 101 and 104 match startMatchEdit and startRelease. Only RESULT_OK is acted on, and
        // only when the target child is added: 101 is passed on to the match child, 104 calls
        // refresh on the Mars child, and 103 calls refreshDynamic with the returned "id".
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // This fragment started the activity, so the result arrives here and has to be
                    // passed to the child by hand.
                    if (matchFragment != null && matchFragment.isAdded())
                        matchFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 104:
                if (resultCode == Activity.RESULT_OK) {
                    if (marsFragment != null && marsFragment.isAdded())
                        marsFragment.refresh();
                }
                break;
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    if (marsFragment != null && marsFragment.isAdded()) {
                        String si_id = data.getStringExtra("id");
                        marsFragment.refreshDynamic(si_id);
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        Logger.logInfo("onResume" + TAG);
        super.onResume();
        PageTracker.onPageStart(context, TAG);

        refreshUserInfo();
    }


    /**
     * The host activity must be MainActivity, or the cast fails.
     */
    public void refreshUserInfo() {
        setUserInfo(((MainActivity) getActivity()).getUserInfo());
    }

    /**
     * Uses newIcon, so initTitle must have run first. userInfo must be non-null, and
     * hasUnReadMessage alone decides whether the icon shows.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (this.userInfo.hasUnReadMessage) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            newIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void broadcastCallBack(int messageCode, Intent intent) {
        // Codes 3, 4 and 7 all reload user info; every other code is ignored.
        switch (messageCode) {
            case 3:
            case 4:
                refreshUserInfo();
                break;
            case 7:
                refreshUserInfo();
                break;
        }
    }


}
