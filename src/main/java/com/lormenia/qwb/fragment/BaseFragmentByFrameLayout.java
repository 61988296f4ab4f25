package com.lormenia.qwb.fragment;

import android.content.Context;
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
import com.lormenia.qwb.widget.LoadingDialog;

public abstract class BaseFragmentByFrameLayout extends BaseFragment {
    public static final String className = BaseFragmentByFrameLayout.class.getName();
    protected View contentView;
    protected View titleView;

    protected FrameLayout contentFrame;
    protected FrameLayout titleFrame;
    protected EmptyStateView emptyViewController;
    protected View emptyView;
    /** The right button of a title bar made by setupActionBar. */
    protected TextView rightButton;
    public LoadingDialog loadingDialog;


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

    /**
     * The empty view's first state, before the first page arrives: 1 no data, 2 request failed, 3 loading.
     * Screens also call it from initContent, before initEmptyView has made the empty view: then it does nothing.
     */
    protected void setEmptyViewType(Context context, int type) {
        if (emptyViewController == null) {
            return;
        }
        if (type == 1) {
            emptyViewController.showNoData();
        } else if (type == 2) {
            emptyViewController.showNetError();
        } else if (type == 3) {
            emptyViewController.showLoading();
        }
    }

    /**
     * Makes the screen's loading dialog with its message; the flags say whether the back key and a
     * touch outside close it. Call once context is set (after super.onCreate).
     */
    protected void initLoadingDialog(boolean cancelable, boolean cancelOnTouchOutside, int messageRes) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        loadingDialog.setMessage(context.getString(messageRes));
    }

    /**
     * A title bar with a text at the left (tv_national) instead of the back button, the title, and a
     * button at the right (rightButton); each text or icon res of 0 is left out.
     */
    protected void setupActionBar(LayoutInflater inflater, ViewGroup titleFrame, int leftTextRes, int leftIconRes,
            int titleRes, int rightTextRes, int rightIconRes) {
        titleView = inflater.inflate(R.layout.title_bar_text_layout, titleFrame, false);
        TextView leftText = (TextView) titleView.findViewById(R.id.tv_national);
        if (leftTextRes > 0) {
            leftText.setText(leftTextRes);
        }
        leftText.setCompoundDrawablesWithIntrinsicBounds(leftIconRes, 0, 0, 0);
        titleTextView = (TextView) titleView.findViewById(R.id.action_bar_title);
        titleTextView.setText(titleRes);
        rightButton = (TextView) titleView.findViewById(R.id.action_bar_right);
        if (rightTextRes > 0) {
            rightButton.setText(rightTextRes);
        }
        rightButton.setCompoundDrawablesWithIntrinsicBounds(rightIconRes, 0, 0, 0);
    }

    public abstract void initTitle(LayoutInflater inflater, ViewGroup titleFrame);

    public abstract void initContent(LayoutInflater inflater, ViewGroup contentFrame);

    public abstract void initEmptyView(LayoutInflater inflater);
}
