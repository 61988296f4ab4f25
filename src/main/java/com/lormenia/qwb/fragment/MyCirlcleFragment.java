/*
 * Shows the user's circle menu with three entries: joined circles, released topics, and comments
 * or replies. Tapping an entry swaps in the matching child fragment, and clicks from the three
 * labels and the back image all go to one MyCircleClickListener that holds this fragment. Each
 * show method looks up its child by tag in fragmentManager, adds it into circle_frame on first use
 * or shows the existing one, hides this fragment and puts the change on the back stack, so Back
 * returns here. onResume refreshes the new-comment badge from a cached flag.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.config.NewBadgeType;
import com.lormenia.qwb.utils.PageTracker;

/**
 * 我的圈子
 */
public class MyCirlcleFragment extends com.lormenia.qwb.fragment.BaseFragment {
    public static final String TAG = MyCirlcleFragment.class.getSimpleName();
    ClickHandler clickListener = new MyCircleClickListener(this);
    private View rootView;
    private TextView addedCircleText, releasedTopicText, commentReplyText;
    private ImageView newCommentIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is reused across view recreation; on reuse it is detached from its old
        // parent, because a View may have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_circle, container, false);
            titleTextView = (TextView) rootView.findViewById(R.id.action_bar_title);
            backImageView = (ImageView) rootView.findViewById(R.id.action_bar_back);
            if (isAdded()) {
                titleTextView.setText(R.string.my_circle);
            }
            addedCircleText = (TextView) rootView.findViewById(R.id.tv_added_circle);
            releasedTopicText = (TextView) rootView.findViewById(R.id.tv_Released_topic);
            commentReplyText = (TextView) rootView.findViewById(R.id.tv_comment_reply);
            newCommentIcon = (ImageView)rootView.findViewById(R.id.iv_new);
            addedCircleText.setOnClickListener(clickListener);
            releasedTopicText.setOnClickListener(clickListener);
            commentReplyText.setOnClickListener(clickListener);
            backImageView.setOnClickListener(clickListener);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 查看已加入的圈子
     */
    final void showAddedCircle() {
        // A CircleFragment is created only when none is found under its tag, and a new Bundle
        // carrying the ADDEDCIRCLE flag is set on it in both branches.
        CircleFragment circleFragment = (CircleFragment) fragmentManager.findFragmentByTag(CircleFragment.TAG);
        Bundle bundle = new Bundle();
        if (circleFragment == null) {
            circleFragment = new CircleFragment();
            // 设置查看我的圈子的标识位
            bundle.putSerializable("flag", CircleListType.ADDEDCIRCLE);
            circleFragment.setArguments(bundle);
            // addToBackStack(null) means popping the stack hides the child and shows this page
            // again; commitAllowingStateLoss lets the commit run even after the activity has saved
            // its state, at the risk of losing it on restore.
            PageTracker.beginTransaction(fragmentManager).
                    add(R.id.circle_frame, circleFragment, CircleFragment.TAG).hide(this).addToBackStack(null).commitAllowingStateLoss();
        } else {
            bundle.putSerializable("flag", CircleListType.ADDEDCIRCLE);
            circleFragment.setArguments(bundle);
            PageTracker.beginTransaction(fragmentManager).
                    show(circleFragment).hide(this).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * 查看已发布的话题
     */
    final void showReleasedTopics() {
        CircleTopicListFragment circleTopicListFragment = (CircleTopicListFragment)
                fragmentManager.findFragmentByTag(CircleTopicListFragment.TAG);
        // Unlike showAddedCircle, an existing topic list is shown as it is, with no new arguments;
        // only a newly created one gets the ReLeaseList type, passed by its enum name.
        if (circleTopicListFragment == null) {
            circleTopicListFragment = new CircleTopicListFragment();
            // 设置查看话题的类型是“已发布的”
            Bundle bundle = new Bundle();
            bundle.putString("type", TopicListType.ReLeaseList.name());
            circleTopicListFragment.setArguments(bundle);
            PageTracker.beginTransaction(fragmentManager).
                    add(R.id.circle_frame, circleTopicListFragment, CircleTopicListFragment.TAG).
                    hide(this).addToBackStack(null).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(circleTopicListFragment).
                    hide(this).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * 查看评论/回复
     */
    final void showCommentReply() {
        // The comment and reply page takes no arguments, but otherwise follows the same
        // add-or-show steps.
        CommentReplyFragment commentReplyFragment = (CommentReplyFragment) fragmentManager.findFragmentByTag(CommentReplyFragment.TAG);
        if (commentReplyFragment == null) {
            commentReplyFragment = new CommentReplyFragment();
            PageTracker.beginTransaction(fragmentManager).add(R.id.circle_frame, commentReplyFragment, CommentReplyFragment.TAG)
                    .hide(this)
                    .addToBackStack(null).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(commentReplyFragment)
                    .hide(this).addToBackStack(null).commitAllowingStateLoss();
        }
    }
    public void updateNewCommentTip(){
        // The badge is shown only when the cached CIRCLE_NEW_COMMENT_AND_REPLY flag is true; a
        // missing entry counts as false and hides it.
        newCommentIcon.setVisibility(CacheHelper.getBoolean(NewBadgeType.CIRCLE_NEW_COMMENT_AND_REPLY.name(),false)?View.VISIBLE:View.GONE);
    }
    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling this on every resume keeps the badge in step with the cached flag each time the
        // fragment resumes.
        updateNewCommentTip();
        PageTracker.onPageStart(context, TAG);
    }
}
