/*
 * Menu screen with three entries (sign-up, my team, team recruit), each opening its own fragment
 * in left_menu_frame. Every open first looks the fragment up by tag and reuses it if found,
 * otherwise creates it. In both cases this screen is hidden and the transaction is added to the
 * back stack, so Back returns here. Commits use commitAllowingStateLoss, so they do not throw
 * after state is saved, though the change may be lost if the activity is restored.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.PageTracker;

public class MyCompetitionFragment extends BaseFragment {
    public static final String TAG = MyCompetitionFragment.class.getName();

    /**
     * Returned as a plain Fragment; callers cast it if they need this type.
     */
    public static Fragment newInstance() {
        return new MyCompetitionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused across view recreation and detached from its old parent first,
        // because a View can belong to only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_competition_mine, container, false);
            setTitle(R.string.my_competition);

            // All three entries share clickListener, which tells them apart by view id.
            rootView.findViewById(R.id.tv_competition_apply).setOnClickListener(clickListener);
            rootView.findViewById(R.id.tv_my_team).setOnClickListener(clickListener);
            rootView.findViewById(R.id.tv_team_recruit).setOnClickListener(clickListener);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * A new sign-up fragment is added under its tag; an existing one is shown again. Either path
     * hides this screen and pushes a back-stack entry.
     */
    final void openSignUp() {
        Fragment f = fragmentManager.findFragmentByTag(CompetitionSignUpFragment.TAG);
        if (f == null) {
            Fragment signUpFragment = CompetitionSignUpFragment.newInstance();
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, signUpFragment, CompetitionSignUpFragment.TAG).hide(this).addToBackStack(null).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(f).hide(this).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * Same find-or-add pattern as openSignUp, for the team fragment.
     */
    final void openMyCorps() {
        Fragment f = fragmentManager.findFragmentByTag(CompetitionMyCorpsFragment.TAG);
        if (f == null) {
            Fragment myCorpsFragment = CompetitionMyCorpsFragment.newInstance();
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, myCorpsFragment, CompetitionMyCorpsFragment.TAG).hide(this).addToBackStack(null).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(f).hide(this).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern again; the found or new fragment is kept in one variable.
     */
    final void openTeamRecruit() {

        Fragment recruitMainFragment = fragmentManager.findFragmentByTag(TeamRecruitHomePageFragment.TAG);
        if (recruitMainFragment == null) {
            recruitMainFragment = TeamRecruitHomePageFragment.newInstance();
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, recruitMainFragment, TeamRecruitHomePageFragment.TAG).hide(this).addToBackStack(null).commitAllowingStateLoss();//这里有个回退栈，当点击返回键时隐藏
        } else {
            PageTracker.beginTransaction(fragmentManager).show(recruitMainFragment).hide(this).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Ids other than the three entries are ignored.
     */
    private ClickHandler clickListener = new ClickHandler() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_competition_apply:
                    openSignUp();
                    break;
                case R.id.tv_my_team:
                    openMyCorps();
                    break;
                case R.id.tv_team_recruit:
                    openTeamRecruit();
                    break;
            }
        }
    };
}
