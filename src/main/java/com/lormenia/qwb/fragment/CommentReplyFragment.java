/*
 * Hosts a comment list and a reply list as child fragments in one container and switches between
 * them with a radio group. A check change on the group calls showCommentList or showReplyList.
 * Each of these looks up its child by the CommentType name tag, adds it on first use and otherwise
 * shows it and hides the other. The inflated root view is cached, so the layout is built and the
 * first selection is made only once. onResume and onPause report page start and end to PageTracker
 * under TAG.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.PageTracker;

public class CommentReplyFragment extends BaseFragment implements OnCheckedChangeListener {

    public static final String TAG = CommentReplyFragment.class.getSimpleName();
    /**
     * Kept across onCreateView calls so that returning to this fragment reuses the same view tree,
     * listeners and radio state.
     */
    private View rootView; //缓存layout
    private RadioGroup radioGroup;
    private RadioButton commentRadio, replyRadio;

    private FragmentManager fragmentManager;
    /**
     * Filled by the show methods from the child manager's tag lookup, so they point at whatever
     * instance the manager holds, including one it restored.
     */
    private CircleCommentAndReplyListFragment commentFragment, replyFragment;
    ClickHandler clickListener = new BackClickListener2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager is taken here because onCreateView already runs transactions through
        // it, via the initial radio check.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comment_reply, container, false);
            titleTextView = (TextView) rootView.findViewById(R.id.action_bar_title);
            backImageView = (ImageView) rootView.findViewById(R.id.action_bar_back);
            backImageView.setOnClickListener(clickListener);
            radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_comment_reply);
            radioGroup.setOnCheckedChangeListener(this);
            commentRadio = (RadioButton) rootView.findViewById(R.id.rb_comment);
            replyRadio = (RadioButton) rootView.findViewById(R.id.rb_reply);
            // Guards the string-resource lookup, which needs the fragment to be attached.
            if (isAdded()) {
                titleTextView.setText(R.string.comment_reply);
            }
            commentRadio.setChecked(true);
        }
        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_comment:
                showCommentList();
                break;
            case R.id.rb_reply:
                showReplyList();
                break;
            default:
                break;
        }
    }

    private void showCommentList(){
        // Looked up by tag instead of trusting the field, so an instance the manager restored is
        // shown again rather than added twice.
        commentFragment = (CircleCommentAndReplyListFragment) fragmentManager.findFragmentByTag(CommentType.COMMENT.name());
        if (commentFragment == null) {
            commentFragment = CircleCommentAndReplyListFragment.newInstance(CommentType.COMMENT);
            // Every switch is added to the back stack, so Back undoes the last switch before
            // leaving the screen; commitAllowingStateLoss lets the commit go through even after
            // state has been saved.
            PageTracker.beginTransaction(fragmentManager, R.anim.slide_in_from_left, R.anim.slide_in_from_left).add(R.id.fl_container, commentFragment,
                    CommentType.COMMENT.name()).addToBackStack(null).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager, R.anim.slide_in_from_left, R.anim.slide_in_from_left).show(commentFragment)
                    .addToBackStack(null).hide(replyFragment).commitAllowingStateLoss();
        }
    }

    public void showReplyList(){
        // Same tag lookup as the comment list, keyed by CommentType.REPLY.name().
        replyFragment = (CircleCommentAndReplyListFragment) fragmentManager.findFragmentByTag(CommentType.REPLY.name());
        if (replyFragment == null) {
            replyFragment=CircleCommentAndReplyListFragment.newInstance(CommentType.REPLY);
            // Unlike the comment transaction, this one sets no custom animations; hiding the
            // comment list leaves only the reply list visible.
            PageTracker.beginTransaction(fragmentManager).add(R.id.fl_container,replyFragment, CommentType.REPLY.name())
                    .hide(commentFragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(replyFragment).addToBackStack(null).hide(commentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

}
