/*
 * Shows the details of one team. The logo and name are filled at once from the team passed in the
 * arguments. Four text sections, each built from the same sub-layout with top_text as the title
 * and bottom_text as the body, are left for the "getCorpinfo" response to fill. That request is
 * first posted through DelayedLoadTask 500 ms after the activity is created, and pull-to-refresh
 * posts it again directly. Taps on the member and honor entries open those lists in
 * left_menu_frame and hide this page.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.Team;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.CircleImageView;
import com.lormenia.qwb.widget.MySwipeRefreshLayout;

/**
 * 战队首页到详细信息界面
 */

public class TeamInformationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = TeamInformationFragment.class.getName();
    private CircleImageView logoView;
    private TextView nameView;
    private TextView memberView;
    private TextView honorView;
    /**
     * Stored under "Team_DataBean", the key newInstance and onCreate both use here.
     * TeamHomePageFragment spells its own key differently.
     */
    private Team.DataBean teamData;
    LinearLayout teamIntroLayout;
    LinearLayout companyIntroLayout;
    LinearLayout sponsorshipLayout;
    LinearLayout sponsorIntroLayout;
    TextView sponsorshipText;
    TextView companyText;
    TextView sponsorText;
    TextView sponsorshipReqText;
    MySwipeRefreshLayout swipeLayout;

    private DisplayImageOptions loadingOptions;
    /**
     * Built during field initialisation with this fragment. The member and honor views share this
     * one instance.
     */
    private ClickHandler clickListener = new InfoClickListener(this);

    public static Fragment newInstance(Team.DataBean team) {
       Fragment fragment = new TeamInformationFragment();
        Bundle args = new Bundle();
        args.putParcelable("Team_DataBean", team);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        teamData  = args.getParcelable("Team_DataBean");
        // 在生成一些对象
        loadingOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_loading);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same reuse pattern as the team home page: inflate once, and on later calls detach the
        // kept root view from its old parent before returning it.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_team_information, container, false);
            swipeLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.sv);
            swipeLayout.setColorSchemeResources(R.color.primary_color,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light);
            swipeLayout.setOnRefreshListener(this);
            setTitle(teamData.corps_name);
            logoView = (CircleImageView) rootView.findViewById(R.id.iv_logo);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            // The logo and name come from the passed bean, so they appear before any network
            // reply.
            ImageLoaderUtils.displayImage(activity, teamData.corps_logo, logoView,
                    getString(R.string.image_style_heads), loadingOptions);
            nameView.setText(teamData.corps_name);

            memberView = (TextView) rootView.findViewById(R.id.tv_team_member);
            memberView.setOnClickListener(clickListener);
            honorView = (TextView) rootView.findViewById(R.id.tv_honor);
            honorView.setOnClickListener(clickListener);

            teamIntroLayout = (LinearLayout) rootView.findViewById(R.id.team_introduction);
            // The title variable is reused for each section's top_text, and each body TextView is
            // kept in a field.
            TextView title = (TextView) teamIntroLayout.findViewById(R.id.top_text);
            title.setText("战队简介");
            // Despite its name, sponsorshipText holds the body of the team-introduction section.
            // The sponsorship-requirements body is sponsorshipReqText.
            sponsorshipText = (TextView) teamIntroLayout.findViewById(R.id.bottom_text);

            companyIntroLayout = (LinearLayout) rootView.findViewById(R.id.company_introduction);
            title = (TextView) companyIntroLayout.findViewById(R.id.top_text);
            title.setText("公司简介");
            companyText = (TextView) companyIntroLayout.findViewById(R.id.bottom_text);

            sponsorIntroLayout = (LinearLayout) rootView.findViewById(R.id.sponsor_introduction);
            title = (TextView) sponsorIntroLayout.findViewById(R.id.top_text);
            title.setText("赞助商介绍");
            sponsorText = (TextView) sponsorIntroLayout.findViewById(R.id.bottom_text);

            sponsorshipLayout = (LinearLayout) rootView.findViewById(R.id.sponsorship_requirements);
            title = (TextView) sponsorshipLayout.findViewById(R.id.top_text);
            title.setText("赞助需求");
            sponsorshipReqText = (TextView) sponsorshipLayout.findViewById(R.id.bottom_text);


        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadWithDelay();
    }

    private void loadWithDelay() {
        // The first load waits 500 ms through ThreadUtils. The task holds this fragment, and one
        // task is posted each time onActivityCreated runs.
        ThreadUtils.postDelayed(new DelayedLoadTask(this), 500L);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh gesture sends the request immediately, with no delay.
        loadCorpInfo();
    }

    final void stopRefreshing(){
        // Only turns the spinner off when it is showing. When the first load was not started by a
        // pull, the call does nothing.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    private void loadCorpInfo() {
        RequestParams params = new RequestParams();
        params.put("ac", "corpsnew");
        params.put("operate", "getCorpinfo");
        // The posted form is ac=corpsnew, operate=getCorpinfo and id set to the team's id.
        params.put("id", teamData.id);

        NetworkUtils.post(context, params, new CorpInfoCallback(this, TAG));
    }

    final void showMemberFragment() {
        // An existing member page is shown as it is, so it keeps the team id it was first created
        // with.
        Fragment fragment = fragmentManager.findFragmentByTag(TeamMemberFragment.TAG);
        if (fragment == null) {
            Fragment f = TeamMemberFragment.newInstance(teamData.id);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, f, TeamMemberFragment.TAG)
                    .hide(this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment)
                    .hide(this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    final void showHonorFragment() {
        // Same add-or-reuse pattern for the honor list. teamData.id is only used on first
        // creation.
        Fragment fragment = fragmentManager.findFragmentByTag(TeamHonorFragment.TAG);
        if (fragment == null) {
            Fragment f = TeamHonorFragment.newInstance(teamData.id);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, f, TeamHonorFragment.TAG)
                    .hide(this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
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
