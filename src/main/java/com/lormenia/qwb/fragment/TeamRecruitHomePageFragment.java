/*
 * Hosts two tabs, a recruitment info list and a resume check page, switched by a RadioGroup, plus
 * a release button that opens the recruitment editor. The tabs are child fragments swapped inside
 * fl_container through the child fragment manager. The release editor is added to left_menu_frame
 * through the outer manager and hides this page. infoFragment and resumeFragment are shared by the
 * two show methods: each looks up its own tab by tag and hides the other when that one is known.
 * requestState posts a state query whose reply goes to StateResponseListener.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.loopj.android.http.RequestParams;

public class TeamRecruitHomePageFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    public static final String TAG = TeamRecruitHomePageFragment.class.getName();
    private RadioGroup recruitGroup;
    private RadioButton infoRadio;
    private RadioButton resumeRadio;
    private TextView rightText;
    /**
     * Taken in onCreate and used only for the two tabs, while fragmentManager is used for full
     * pages.
     */
    private FragmentManager childFragmentManager;
    /**
     * Both stay null until their tab is first shown, and each is reassigned from a tag lookup
     * every time its tab is shown.
     */
    Fragment infoFragment;
    Fragment resumeFragment;

    public static Fragment newInstance() {
        return new TeamRecruitHomePageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recruit_homepage, container, false);
            setTitle(R.string.team_recruitment);
            recruitGroup = (RadioGroup) rootView.findViewById(R.id.rg_recruit_resume);
            // The listener is set before infoRadio.setChecked below, so that call fires
            // onCheckedChanged and loads the info tab; rightText must already be inflated by then,
            // because the handler sets its visibility.
            recruitGroup.setOnCheckedChangeListener(this);
            infoRadio = (RadioButton) rootView.findViewById(R.id.rb_recruitment_info);
            resumeRadio = (RadioButton) rootView.findViewById(R.id.rb_view_resume);
            // A ViewStub can be inflated only once, and that holds here because this branch runs
            // only while rootView is null.
            rightText = (TextView) ((ViewStub) rootView.findViewById(R.id.vs_right_text)).inflate();
            rightText.setTextColor(getResources().getColor(R.color.text_title));
            rightText.setText(R.string.team_recruit_release);
            rightText.setOnClickListener(new ReleaseClickListener(this));
            infoRadio.setChecked(true);

        } else {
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
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id is ignored; the release button stays visible only while the info tab is
        // checked.
        switch (checkedId) {
            case R.id.rb_recruitment_info:
                rightText.setVisibility(View.VISIBLE);
                showInfoFragment();
                break;
            case R.id.rb_view_resume:
                showResumeFragment();
                rightText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An existing editor found by its tag is reused; otherwise a new one is created in RELEASE
     * mode. This page is hidden and the step goes on the back stack.
     */
    final void openRelease() {
        Fragment fragment = fragmentManager.findFragmentByTag(TeamReleaseaAndModifyRecruitInfoFragment.TAG);
        if (fragment == null) {
            fragment = TeamReleaseaAndModifyRecruitInfoFragment.newInstance(TeamReleaseaAndModifyRecruitInfoFragment.EditMode.RELEASE);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, TeamReleaseaAndModifyRecruitInfoFragment.TAG)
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

    final void requestState() {
        RequestParams params = new RequestParams();
        params.put("ac", "corpsnew");
        params.put("operate", "getState");
        NetworkUtils.post(context, params, new StateResponseListener(this, TAG));
    }


    /**
     * Handles four cases. On the first check both fields are null, so the info tab is added with
     * no back stack entry. After the resume tab has been shown, switching back finds the info
     * fragment by tag, shows it, hides the resume tab and records a back stack entry on the child
     * manager.
     */
    private void showInfoFragment() {
        infoFragment = childFragmentManager.findFragmentByTag(TeamRecruitInfoFragment.TAG);
        if (infoFragment == null) {
            infoFragment = TeamRecruitInfoFragment.newInstance();
            if (resumeFragment != null) {
                PageTracker.beginTransaction(childFragmentManager)
                        .add(R.id.fl_container, infoFragment, TeamRecruitInfoFragment.TAG)
                        .hide(resumeFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(childFragmentManager)
                        .add(R.id.fl_container, infoFragment, TeamRecruitInfoFragment.TAG)
                        .commitAllowingStateLoss();
            }
        } else {
            if (resumeFragment != null) {
                PageTracker.beginTransaction(childFragmentManager)
                        .show(infoFragment)
                        .hide(resumeFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(childFragmentManager)
                        .show(infoFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Mirrors showInfoFragment with the roles swapped: for example, the first switch to resumes
     * adds a TeamCheckResumeFragment, hides the info tab that the initial check already set, and
     * records a back stack entry.
     */
    private void showResumeFragment() {
        resumeFragment = childFragmentManager.findFragmentByTag(TeamCheckResumeFragment.TAG);
        if (resumeFragment == null) {
            resumeFragment = TeamCheckResumeFragment.newInstance();
            if (infoFragment != null) {
                PageTracker.beginTransaction(childFragmentManager)
                        .add(R.id.fl_container, resumeFragment, TeamCheckResumeFragment.TAG)
                        .hide(infoFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(childFragmentManager)
                        .add(R.id.fl_container, resumeFragment, TeamCheckResumeFragment.TAG)
                        .commitAllowingStateLoss();
            }
        } else {
            if (infoFragment != null) {
                PageTracker.beginTransaction(childFragmentManager)
                        .show(resumeFragment)
                        .hide(infoFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(childFragmentManager)
                        .show(resumeFragment)
                        .commitAllowingStateLoss();
            }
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
