/*
 * Hosts one competition page in the left_menu_frame container, chosen from the CompetitionPageType
 * that start() passes as the "flag" extra. Each show method looks its fragment up by tag and
 * either adds a new instance or shows the one already there. Every change goes through a
 * PageTracker transaction committed with state loss allowed. The detail and select pages push
 * back-stack entries, and onBackPressed pops them until one is left, then finishes. The team
 * stored by setTeam stays on the activity and is read by submitSignUp when it posts the sign-up
 * request.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.CompetitionDetailFragment;
import com.lormenia.qwb.fragment.CompetitionFragmentMode;
import com.lormenia.qwb.fragment.CompetitionMineFragmet;
import com.lormenia.qwb.fragment.CompetitionSearchFragment;
import com.lormenia.qwb.fragment.CompetitionSelectCorpsFragment;
import com.lormenia.qwb.fragment.CompetitionSelectDateFragment;
import com.lormenia.qwb.fragment.CompetitionVideoAndDataFragment;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;

public class CompetitionContainerActivity extends BaseActivity {
    FragmentManager fragmentManager;
    public static final String TAG = CompetitionContainerActivity.class.getName();
    private CompetitionPageType pageType;
    /**
     * Set by setTeam; submitSignUp reads its id, so it must be set before a sign-up is sent.
     */
    public CompetitionDetail.DataBean.TeamBean team;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_menu_frame);
        initBaseView();

        fragmentManager = getSupportFragmentManager();
        // Callers must supply "flag", as both start() overloads do; without it this is null and
        // the switch below throws NullPointerException.
        pageType = (CompetitionPageType) getIntent().getSerializableExtra("flag");
        // On re-creation the fragment manager restores the fragments itself, so adding them again
        // here would stack duplicates in the container.
        if (savedInstanceState != null) {
            return;
        }
        switch (pageType) {
            case CompetitionSearch:
                showSearchFragment();
                break;
            case ConpetitionVideo:
                showVideoFragment();
                break;
            case ConpetitionData:
                showDataFragment();
                break;
            case CompetitionDetail:
                showDetailFragment();
                break;
            case ConpetitionMine:
                showMineFragment();
                break;
            default:
                break;
        }
    }

    public static void start(Context context, CompetitionPageType type) {
        Intent intent = new Intent(context, CompetitionContainerActivity.class);
        intent.putExtra("flag", type);
        context.startActivity(intent);
    }

    /**
     * Also carries the competition id, which showDetailFragment copies into the detail fragment's
     * arguments.
     */
    public static void start(Context context, CompetitionPageType type, String competitionId) {
        Intent intent = new Intent(context, CompetitionContainerActivity.class);
        intent.putExtra("flag", type);
        intent.putExtra("competition_id", competitionId);
        context.startActivity(intent);
    }

    public void showSelectCorpsFragment(String competitionId) {
        // Reuses the fragment under this tag if one exists; otherwise a fresh one is added over
        // the current page.
        Fragment fragment = fragmentManager.findFragmentByTag(CompetitionSelectCorpsFragment.TAG);
        if (null == fragment) {
            CompetitionSelectCorpsFragment selectCorpsFragment = CompetitionSelectCorpsFragment.newInstance(competitionId);
            // hide(getCurrentFragment()) still sees the page already in the container because the
            // add is not committed yet. The back-stack entry lets back remove the new page and
            // reveal the hidden one.
            PageTracker
                    .beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, selectCorpsFragment, CompetitionSelectCorpsFragment.TAG)
                    .hide(getCurrentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            // Showing an existing instance records no back-stack entry and does not hide the page
            // beneath it.
            PageTracker
                    .beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Same add-or-show flow as showSelectCorpsFragment, here for the date selection page.
     */
    public void showSelectDateFragment(String competitionId) {
        Fragment fragment = fragmentManager.findFragmentByTag(CompetitionSelectDateFragment.TAG);
        if (null == fragment) {
            CompetitionSelectDateFragment selectDateFragment = CompetitionSelectDateFragment.newInstance(competitionId);
            PageTracker
                    .beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, selectDateFragment, CompetitionSelectDateFragment.TAG)
                    .hide(getCurrentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Posts a {@link DelayedCommitRunnable} bound to this activity to run after 10 ms.
     */
    public void postDelayedCommit() {
        ThreadUtils.postDelayed(new DelayedCommitRunnable(this), 10L);
    }

    /**
     * Added as the first page with a back-stack entry, so the count is 1 and onBackPressed
     * finishes instead of popping it.
     */
    private void showDetailFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(CompetitionDetailFragment.TAG);
        if (null == fragment) {
            fragment = new CompetitionDetailFragment();
            Bundle args = new Bundle();
            args.putString("competition_id", getIntent().getStringExtra("competition_id"));
            fragment.setArguments(args);
            PageTracker
                    .beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, CompetitionDetailFragment.TAG)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker
                    .beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showMineFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(CompetitionMineFragmet.TAG);
        if (null == fragment) {
            // Neither start() overload puts "pager_type", so this is 0 unless the launching intent
            // adds it some other way.
            int pagerType = getIntent().getIntExtra("pager_type", 0);
            CompetitionMineFragmet fragmet = CompetitionMineFragmet.newInstance(pagerType);
            // No back-stack entry is made here, so back finishes the activity at once.
            PageTracker
                    .beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragmet, CompetitionMineFragmet.TAG)
                    .commitAllowingStateLoss();
        } else {
            PageTracker
                    .beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showVideoFragment() {
        // Video and data share one tag, so whichever was added first is shown again regardless of
        // mode. The "flag" argument tells the new fragment which mode to run in.
        Fragment fragment = fragmentManager.findFragmentByTag(CompetitionVideoAndDataFragment.TAG);
        if (null == fragment) {
            fragment = new CompetitionVideoAndDataFragment();
            Bundle args = new Bundle();
            args.putSerializable("flag", CompetitionFragmentMode.VIDEO);
            fragment.setArguments(args);
            PageTracker
                    .beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, CompetitionVideoAndDataFragment.TAG)
                    .commitAllowingStateLoss();
        } else {
            PageTracker
                    .beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showDataFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(CompetitionVideoAndDataFragment.TAG);
        if (null == fragment) {
            fragment = new CompetitionVideoAndDataFragment();
            Bundle args = new Bundle();
            args.putSerializable("flag", CompetitionFragmentMode.DATA);
            fragment.setArguments(args);
            PageTracker
                    .beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, CompetitionVideoAndDataFragment.TAG)
                    .commitAllowingStateLoss();
        } else {
            PageTracker
                    .beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showSearchFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(CompetitionSearchFragment.TAG);
        if (null == fragment) {
            fragment = new CompetitionSearchFragment();
            PageTracker
                    .beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, CompetitionSearchFragment.TAG)
                    .commitAllowingStateLoss();
        } else {
            PageTracker
                    .beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Returns whatever findFragmentById reports for the container, or null when it holds nothing.
     */
    public Fragment getCurrentFragment() {
        return fragmentManager.findFragmentById(R.id.left_menu_frame);
    }

    public void setTeam(CompetitionDetail.DataBean.TeamBean team) {
        this.team = team;
    }

    public void submitSignUp(final String achelId, String matchId, CompetitionDetail.DataBean.MatchaddressBean.AddrBean match) {
        // Without a network the sign-up is dropped silently, and no callback runs.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("ac", "contesthomenew");
        params.put("operate", "sign");
        params.put("achelId", achelId);
        params.put("id", matchId);
        // team is read without a check, so this throws if setTeam was not called first.
        params.put("corpid", team.id);
        params.put("barname", match.barname);
        params.put("baraddress", match.baraddress);

        // SignUpCallback receives this activity and TAG to handle the response.
        NetworkUtils.post(context, params, new SignUpCallback(this, TAG));
    }

    @Override
    public void onBackPressed() {
        // Example: the detail page (1 entry), then select corps (2 entries). The first back pops
        // to detail; the second finds 1 and finishes, so a pop never empties the container. Pages
        // added without an entry give 0 and finish at once.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            super.finish();
        } else {
            fragmentManager.popBackStack();
        }
    }
}
