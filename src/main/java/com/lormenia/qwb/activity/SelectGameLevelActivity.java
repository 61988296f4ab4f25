/*
 * Shows the game levels passed in the data extra through SelectDataFragment in left_menu_frame and
 * routes Back either to that fragment or to the back stack. Each list fragment is added on top of
 * the current one, which is hidden and set as the new fragment's target with request code 100. The
 * getter and setter keep a Parcelable for other code to store and read back; this activity does
 * nothing else with it.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.ButtonStyle;
import com.lormenia.qwb.fragment.MatchEditFragment;
import com.lormenia.qwb.fragment.SelectDataFragment;
import com.lormenia.qwb.model.GameLevel;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.PageTracker;

import java.util.ArrayList;

/**
 * 用于选择游戏小段位的Activity
 *
 */
public class SelectGameLevelActivity extends BaseSlidingFinishActivity {
    public final static String PAGE_NAME = SelectGameLevelActivity.class.getName();
    private Parcelable savedState;
    private FragmentManager fragmentManager;
    private ArrayList<GameLevel.DataBean> gameLevels;

    public Parcelable getSavedState() {
        return savedState;
    }

    public void setSavedState(Parcelable savedState) {
        this.savedState = savedState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_menu_frame);
        fragmentManager = getSupportFragmentManager();

        /**获取传递过来的小段位的数据*/
        gameLevels = getIntent().getParcelableArrayListExtra("data");

        /**展示游戏小段位列表的Fragment*/
        showSelectDataFragment(gameLevels, R.string.select_game_level, R.string.confirm, R.string.game_level_please_complete, false);
    }

    /**
     * 显示游戏小段位列表的Fragment
     * @param data 游戏小段位数组
     * @param titleRes 标题id
     * @param confirmRes 确定按钮
     * @param helpRes 帮助提示
     * @param foreverDefault 是否设置为默认值
     */
    public void showSelectDataFragment(ArrayList data, int titleRes, int confirmRes, int helpRes, boolean foreverDefault) {
        SelectDataFragment selectDataFragment = SelectDataFragment.newInstance(data, titleRes, confirmRes, helpRes, foreverDefault);
        // ClickUtils supplies the fragment currently in the container. When there is none, the new
        // fragment becomes the first back stack entry and has no target.
        Fragment lastFragment = ClickUtils.findFragmentById(fragmentManager, R.id.left_menu_frame);

        if (lastFragment == null) {
            // Both branches add to the back stack, so each list shown is one entry that
            // onBackPressed can pop.
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, selectDataFragment, MatchEditFragment.TAG).addToBackStack(null).commit();
        } else {
            selectDataFragment.setTargetFragment(lastFragment, 100);
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, selectDataFragment, MatchEditFragment.TAG).hide(lastFragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackPressed() {
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // With at most one entry the list is the bottom screen, so the fragment itself handles
        // Back in the two-button style; with more entries the top one is popped, revealing the
        // hidden previous list.
        if (backStackEntryCount <= 1) {
            SelectDataFragment selectDataFragment = (SelectDataFragment) ClickUtils.findFragmentById(fragmentManager, R.id.left_menu_frame);
            selectDataFragment.handleBackPressed(ButtonStyle.TWO_BUTTON);
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, PAGE_NAME);
    }
}
