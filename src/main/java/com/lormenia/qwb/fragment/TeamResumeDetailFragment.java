/*
 * Shows a resume in one of two modes read from the arguments. check_resume fetches one resume by
 * id through getResumedetail. preview_resume fetches through getCV without an id and hides the
 * position row. The request is sent in onActivityCreated, after onCreateView has bound the
 * package-visible view fields. Responses go to CheckCallback or PreviewCallback, each built with
 * this fragment.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.PageTracker;

/**
 * 团队的简历详情页面。
 */
public class TeamResumeDetailFragment extends BaseFragment {
    
    public static final String TAG = TeamResumeDetailFragment.class.getName();

    ImageView headImage;

    TextView nameText;

    TextView sexAgeText;

    TextView phoneText;

    TextView emailText;

    TextView introduceText;

    TextView additionalInfoText;

    TextView positionText;

    /**
     * Built once in onCreate, with ic_default_loading as its loading image.
     */
    DisplayImageOptions imageOptions;

    private ResumeMode mode;

    /**
     * Only sent in check_resume mode; preview mode ignores it.
     */
    private String resumeId;

    public enum ResumeMode {
        check_resume, preview_resume
    }

    public static Fragment newInstance(ResumeMode m, String id) {
        Fragment f = new TeamResumeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", m);
        bundle.putString("id", id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A null mode matches neither branch, so no title is set and no request is made.
        mode = (ResumeMode) bundle.getSerializable("flag");
        resumeId = bundle.getString("id");
        imageOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_loading);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so the view fields are bound before any response
        // can arrive.
        if (mode == ResumeMode.check_resume) {
            checkResume();
        } else if (mode == ResumeMode.preview_resume) {
            previewResume();
        } 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound only on first creation; later calls return the cached rootView
        // unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_resume_detail, container, false);

            headImage = (ImageView) rootView.findViewById(R.id.iv_head_portrait);
            nameText = (TextView) rootView.findViewById(R.id.tv_name);
            sexAgeText = (TextView) rootView.findViewById(R.id.tv_sex_age);
            phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
            emailText = (TextView) rootView.findViewById(R.id.tv_emal);
            positionText = (TextView) rootView.findViewById(R.id.tv_position);
            introduceText = (TextView) rootView.findViewById(R.id.tv_introduce);
            additionalInfoText = (TextView) rootView.findViewById(R.id.tv_additional_info);

            if (mode == ResumeMode.check_resume) {
                setTitle(R.string.check_resume);
            } else if (mode == ResumeMode.preview_resume) {
                setTitle(R.string.preview_resume);

                // The preview has no target position to show, so that row is removed from the
                // layout.
                positionText.setVisibility(View.GONE);
            } 
        } 

        return rootView;
    }

    private void previewResume() {
        RequestParams params = new RequestParams();
        params.put("ac", "editinfo");
        params.put("operate", "getCV"); // 预览简历

        NetworkUtils.post(context, params, new PreviewCallback(this, TAG));
    }

    private void checkResume() {
        RequestParams params = new RequestParams();
        params.put("ac", "corpsnew");
        params.put("operate", "getResumedetail");
        // The resume id from the arguments selects which resume the server returns.
        params.put("id", resumeId);

        NetworkUtils.post(context, params, new CheckCallback(this, TAG));
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageStart in onResume and onPageEnd here bracket each visible period of the page.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }
}
