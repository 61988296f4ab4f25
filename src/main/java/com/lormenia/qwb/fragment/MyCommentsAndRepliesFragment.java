/*
 * Hosts two tabs, a comment list and a reply list, inside the fl_container of the child fragment
 * manager. The starting tab comes from the CommentType passed to newInstance, and checking a radio
 * button swaps the tabs. Both child fragments are kept once added, and switching only shows one
 * and hides the other. reloadCurrent refreshes whichever list is visible. Opening the page clears
 * the stored new-comment-and-reply flag.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.constants.MessageType;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;

public class MyCommentsAndRepliesFragment extends BaseBackFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
  public static final String TAG = MyCommentsAndRepliesFragment.class.getSimpleName();

  /**
   * Used only in onCreateView to choose which radio button starts checked.
   */
  private CommentType type;// 评论 或 回复
  private FragmentManager childFragmentManager;
  private CommentListFragment commentFragment;
  private ReplyListFragment replyFragment;

  private RadioGroup tabGroup;
  private RadioButton commentsButton;
  private RadioButton repliesButton;

  /**
   * onCreate reads the "flag" argument without a null check, so instances need to be created
   * through this method.
   */
  public static MyCommentsAndRepliesFragment newInstance(CommentType type) {
    MyCommentsAndRepliesFragment fragment = new MyCommentsAndRepliesFragment();
    Bundle args = new Bundle();
    args.putSerializable("flag", type);
    fragment.setArguments(args);
    return fragment;
  }

  // 显示评论列表
  private void showComments() {
    Logger.logError("--------showComment--------");

    // The list is looked up by tag each time, so an existing instance is shown rather than added a
    // second time. Adding also pushes a child back-stack entry.
    commentFragment = (CommentListFragment) childFragmentManager.findFragmentByTag(CommentListFragment.TAG);

    // Only the switch to comments uses slide animations; showReplies uses the plain transaction.
    FragmentTransaction transaction = PageTracker.beginTransaction(childFragmentManager, R.anim.slide_in_from_left, R.anim.slide_out_to_left);
    if (commentFragment == null) {
      commentFragment = CommentListFragment.newInstance();
      transaction.add(R.id.fl_container, commentFragment, CommentListFragment.TAG).addToBackStack(null);
    } else {
      transaction.show(commentFragment);
    }
    if (replyFragment != null) {
      transaction.hide(replyFragment);
    }
    transaction.commitAllowingStateLoss();
  }

  // 显示回复列表
  private void showReplies() {

    replyFragment = (ReplyListFragment) childFragmentManager.findFragmentByTag(ReplyListFragment.TAG);
    FragmentTransaction transaction = PageTracker.beginTransaction(childFragmentManager);
    if (replyFragment == null) {
      replyFragment = ReplyListFragment.newInstance();
      transaction.add(R.id.fl_container, replyFragment, ReplyListFragment.TAG).addToBackStack(null);
    } else {
      transaction.show(replyFragment);
    }
    if (commentFragment != null) {
      transaction.hide(commentFragment);
    }
    transaction.commitAllowingStateLoss();

  }

  public void reloadCurrent() {
    // If the fragment found for the container is hidden, the other tab is looked up by tag. For
    // example, if comments were added and then replies, but the comment tab is now showing, the
    // reply list is found hidden, so CommentListFragment is fetched and refreshed.
    Fragment fragment = childFragmentManager.findFragmentById(R.id.fl_container);
    if (fragment != null && fragment.isHidden()) {
      fragment = childFragmentManager.findFragmentByTag(
          fragment instanceof ReplyListFragment ? CommentListFragment.TAG : ReplyListFragment.TAG);
    }
    if (fragment instanceof ReplyListFragment) {
      ((ReplyListFragment) fragment).refresh();
    } else if (fragment instanceof CommentListFragment) {
      ((CommentListFragment) fragment).refresh();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning false leaves every key event for the caller to handle.
    return false;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    switch (checkedId) {
      case R.id.rb_comments:
        showComments();
        break;
      case R.id.rb_replies:
        showReplies();
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.action_bar_back:
        // With nothing on the activity's fragment back stack, back closes the activity; otherwise
        // only the top entry is popped.
        if (fragmentManager.getBackStackEntryCount() == 0) {
          activity.finish();
        } else {
          fragmentManager.popBackStack();
        }

        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    type = (CommentType) getArguments().getSerializable("flag");
    childFragmentManager = getChildFragmentManager();

    // Opening this page clears the new comment-and-reply flag, stored under the enum constant's
    // name.
    prefs.setBoolean(MessageType.NEW_COMMENT_AND_REPLY.name(), false);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_my_comments_and_replies, container, false);

      setTitle(R.string.my_comments_replies);
      backImageView.setOnClickListener(this);
      tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_comments_replies);
      // The listener is registered before a button is checked below, so that setChecked call
      // triggers onCheckedChanged and loads the first tab.
      tabGroup.setOnCheckedChangeListener(this);

      commentsButton = (RadioButton) rootView.findViewById(R.id.rb_comments);
      repliesButton = (RadioButton) rootView.findViewById(R.id.rb_replies);

      // Any type other than COMMENT, including null, opens on the replies tab.
      if (type == CommentType.COMMENT) {
        commentsButton.setChecked(true);
      } else {
        repliesButton.setChecked(true);
      }
    } else {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;
  }

  @Override
  public void onPause() {
    super.onPause();
    // PageTracker.onPageEnd here pairs with onPageStart in onResume, both under TAG.
    PageTracker.onPageEnd(context, TAG);
  }

  @Override
  public void onResume() {
    super.onResume();
    PageTracker.onPageStart(context, TAG);
  }

}
