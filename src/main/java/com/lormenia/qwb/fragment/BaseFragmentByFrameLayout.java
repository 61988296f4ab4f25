package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.EmptyStateView;

public abstract class BaseFragmentByFrameLayout extends BaseFragment {
    public static final String className = BaseFragmentByFrameLayout.class.getName();
    protected View contentView;
    protected View titleView;

    protected FrameLayout contentFrame;
    protected FrameLayout titleFrame;
    protected EmptyStateView emptyViewController;
    protected View emptyView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the hooks set titleView and contentView before they are added, and a null
        // view is simply not added.
        rootView = inflater.inflate(R.layout.base_fragment_xml, container, false);
        titleFrame = (FrameLayout) rootView.findViewById(R.id.mFrameTitle);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.mFrameContent);

        initTitle(inflater, titleFrame);
        initContent(inflater, contentFrame);

        if (titleView != null) {
            titleFrame.addView(titleView);
        }

        if (contentView != null) {
            contentFrame.addView(contentView);
        }

        // Runs last, so contentFrame exists and an empty view added to it sits above the content
        // in the FrameLayout.
        initEmptyView(inflater);
        return rootView;
    }

    protected void initTitle(LayoutInflater inflater, ViewGroup titleFrame, int titleRes) {
        initTitle(inflater, titleFrame, 0, titleRes);
    }

    protected void initTitle(LayoutInflater inflater, ViewGroup titleFrame, int backGroundRes, int titleRes) {
        initTitle(inflater, titleFrame, backGroundRes, titleRes, 0);
    }


    /**
     * A backGroundRes of 0 keeps the default back icon and attaches the back listener; a custom
     * icon gets no click listener. A joinRes of 0 leaves the join button as the layout defines it.
     */
    protected void initTitle(LayoutInflater inflater, ViewGroup titleFrame, int backGroundRes, int titleRes, int joinRes) {
        titleView = inflater.inflate(R.layout.official_action_titlebar, titleFrame, false);
        backImageView = (ImageView) titleView.findViewById(R.id.action_bar_back);
        titleTextView = (TextView) titleView.findViewById(R.id.action_bar_title);
        joinButton = (Button) titleView.findViewById(R.id.action_bar_join);
        if (backGroundRes > 0) {
            backImageView.setImageResource(backGroundRes);
        } else {
            backImageView.setOnClickListener(new BackClickListener(this));
        }


        titleTextView.setText(titleRes);
        if (joinRes > 0) {
            joinButton.setText(joinRes);
            joinButton.setVisibility(View.VISIBLE);
        }
    }

    public abstract void initTitle(LayoutInflater inflater, ViewGroup titleFrame);

    public abstract void initContent(LayoutInflater inflater, ViewGroup contentFrame);

    public abstract void initEmptyView(LayoutInflater inflater);
}
