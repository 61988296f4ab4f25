/*
 * Shows a two-tab personal info page, with a base-info tab and a resume tab, each backed by a
 * child fragment in fl_container. The page type from the arguments decides which radio button is
 * checked first. Checking a button fires onCheckedChanged, which calls showBaseInfo or showResume.
 * Each show method finds its child by tag, adds it on first use or shows it later, and hides the
 * other child once that child exists, so only one child is visible at a time.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.PersonalInfoActivity;
import com.lormenia.qwb.utils.PageTracker;

/**
 * 个人信息
 */
public class PersonalInfoFragment extends BaseFragment
        implements RadioGroup.OnCheckedChangeListener {

    public static final String TAG = PersonalInfoFragment.class.getName();

    private FragmentManager childFragmentManager;
    private PersonalInfoActivity.PersonalInfoType pageType;
    private RadioGroup tabGroup;
    private RadioButton baseInfoButton;
    private RadioButton resumeButton;
    private Fragment baseInfoFragment;
    private Fragment resumeFragment;

    public static Fragment newInstance(PersonalInfoActivity.PersonalInfoType type) {
        Fragment fragment = new PersonalInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The children are kept in this fragment's own child manager, not in the activity's
        // manager.
        childFragmentManager = getChildFragmentManager();
        pageType = (PersonalInfoActivity.PersonalInfoType) getArguments().getSerializable("flag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing the root skips the setChecked below, so no second transaction runs when the view
        // is recreated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_personal_info, container, false);
            setTitle(R.string.user_info_title);
            tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_base_info_my_resume);
            // The listener is attached before setChecked, so the initial check fires
            // onCheckedChanged and loads the first child. With the order reversed, no tab content
            // would appear.
            tabGroup.setOnCheckedChangeListener(this);
            baseInfoButton = (RadioButton) rootView.findViewById(R.id.rb_base_info);
            resumeButton = (RadioButton) rootView.findViewById(R.id.rb_my_resume);
            // A null type throws here. A type other than these two leaves no button checked and no
            // child shown.
            switch (pageType) {
                case BASE_INFO:
                    baseInfoButton.setChecked(true);
                    break;
                case MY_RESUME:
                    resumeButton.setChecked(true);
                    break;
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
        switch (checkedId) {
            case R.id.rb_base_info:
                showBaseInfo();
                break;
            case R.id.rb_my_resume:
                showResume();
                break;
        }
    }

    /**
     * The field is reassigned from a tag lookup on every call, while resumeFragment keeps whatever
     * showResume last stored. This method uses beginReverseTransaction and showResume uses
     * beginTransaction. Each switch adds a back-stack entry, so Back steps back through earlier
     * tab switches. commitAllowingStateLoss does not throw after state is saved, but such a commit
     * can be lost on restore.
     */
    private void showBaseInfo() {
        baseInfoFragment = childFragmentManager.findFragmentByTag(
                UserBaseInfoFragment.TAG);
        if (baseInfoFragment == null) {
            baseInfoFragment = UserBaseInfoFragment.newInstance();
            if (resumeFragment != null) {
                PageTracker.beginReverseTransaction(childFragmentManager)
                        .add(R.id.fl_container, baseInfoFragment, UserBaseInfoFragment.TAG)
                        .hide(resumeFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginReverseTransaction(childFragmentManager)
                        .add(R.id.fl_container, baseInfoFragment, UserBaseInfoFragment.TAG)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        } else {
            if (resumeFragment != null) {
                PageTracker.beginReverseTransaction(childFragmentManager)
                        .show(baseInfoFragment)
                        .hide(resumeFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginReverseTransaction(childFragmentManager)
                        .show(baseInfoFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Trace for a MY_RESUME start: resume is added with nothing hidden, since baseInfoFragment is
     * null. Tapping base info adds it and hides resume. Tapping resume again finds it by tag,
     * shows it and hides base info.
     */
    private void showResume() {
        resumeFragment = childFragmentManager.findFragmentByTag(
                UserMyResumeFragment.TAG);
        if (resumeFragment == null) {
            resumeFragment = UserMyResumeFragment.newInstance();
            if (baseInfoFragment != null) {
                PageTracker.beginTransaction(childFragmentManager)
                        .add(R.id.fl_container, resumeFragment, UserMyResumeFragment.TAG)
                        .hide(baseInfoFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(childFragmentManager)
                        .add(R.id.fl_container, resumeFragment, UserMyResumeFragment.TAG)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        } else {
            if (baseInfoFragment != null) {
                PageTracker.beginTransaction(childFragmentManager)
                        .show(resumeFragment)
                        .hide(baseInfoFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(childFragmentManager)
                        .show(resumeFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }
}
