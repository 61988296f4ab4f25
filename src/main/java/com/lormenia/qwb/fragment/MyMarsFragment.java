/*
 * Menu screen for the "Mars" role, with rows to release dynamics, view own dynamics, see comments
 * and replies, apply for the role, and set order acceptance. Most rows open a child fragment in
 * left_menu_frame. Each child is looked up by tag first, so an existing instance is shown again
 * while this fragment is hidden rather than removed. The applicant's state comes from an "isMars"
 * request handled by MarsStatusHandler, and openStateFragment maps the status field to the
 * matching screen. A broadcast receiver lives from onCreate to onDestroy, and rootView is kept and
 * re-parented when the view is recreated.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsDynamicListActivity;
import com.lormenia.qwb.constants.MessageType;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.receiver.ShowNewpointReceiver;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * 我是战神
 */
public class MyMarsFragment extends BaseBackFragment implements
        FragmentManager.OnBackStackChangedListener, View.OnClickListener {
    /**
     * Tag sent to PageTracker on resume and pause.
     */
    public static final String pageTag = MyMarsFragment.class.getSimpleName();
    private TextView releaseTextView;
    private TextView myDynamicsView;
    private TextView commentReplyView;
    private ImageView newBadge;
    private TextView applyMarsView;
    private TextView acceptOrderView;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    /**
     * Snapshot of the app's user info taken in onCreate; onApplyClick reads isMars from it.
     */
    UserInfo userInfo;
    LoadingDialog progressDialog;
    /**
     * Read by openStateFragment: 1, 2 and 3 open the apply screen in checking, failure and success
     * state, 4 opens the information form, and anything else does nothing.
     */
    int status;
    /**
     * Kept so onDestroy can unregister the very instance registered in onCreate.
     */
    private ShowNewpointReceiver newPointReceiver;

    public static MyMarsFragment newInstance() {
        return new MyMarsFragment();
    }

    /**
     * Each CheckStatus uses its own name as both fragment tag and back-stack name. The first open
     * adds a back-stack entry; later opens only hide this fragment and show the existing one, so
     * they add no entry. commitAllowingStateLoss lets the commit go through even after state has
     * been saved.
     */
    private void showApplyFragment(CheckStatus status) {
        ApplyToBeMarsFragment fragment = (ApplyToBeMarsFragment) fragmentManager
                .findFragmentByTag(status.name());
        if (fragment == null) {
            fragment = ApplyToBeMarsFragment.newInstance(status);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, status.name())
                    .addToBackStack(status.name()).hide(this)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).hide(this).show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Only the value 3 shows the rows and dividers; every other value hides them. The apply and
     * comment rows are never touched here, so they stay visible.
     */
    void setDividersVisible(int isMars) {
        int visibility = (isMars == 3) ? View.VISIBLE : View.GONE;
        divider1.setVisibility(visibility);
        divider2.setVisibility(visibility);
        divider3.setVisibility(visibility);
        divider4.setVisibility(visibility);
        releaseTextView.setVisibility(visibility);
        myDynamicsView.setVisibility(visibility);
        acceptOrderView.setVisibility(visibility);
    }

    /**
     * Offline, only a two-second toast appears. Online, openFragment is handed to
     * MarsStatusHandler together with this fragment.
     */
    private void requestMarsStatus(boolean openFragment) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 2000);
        } else {
            com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
            requestParams.put("ac", "my_mars");
            requestParams.put("operate", "isMars");
            NetworkUtils.post(requestParams,
                    new MarsStatusHandler(this, openFragment));
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        newPointReceiver = new ShowNewpointReceiver(this);
        // The receiver only gets broadcasts whose action equals this string.
        filter.addAction("com.lormenia.qwb.receiver.ShowNewpointReceiver");
        context.registerReceiver(newPointReceiver, filter);
    }

    final void openStateFragment() {
        switch (status) {
            case 1:
                showApplyFragment(CheckStatus.CHECKING);
                break;
            case 2:
                showApplyFragment(CheckStatus.FAILURE);
                break;
            case 3:
                showApplyFragment(CheckStatus.SUCCESS);
                break;
            case 4:
                showInfoFragment();
                break;
            default:
                break;
        }
    }

    /**
     * The "new" badge is hidden as soon as the screen is opened. The preference flag is not
     * cleared here, so the next updateCommentBadge can show it again.
     */
    private void showCommentFragment() {
        newBadge.setVisibility(View.GONE);
        MyCommentsAndRepliesFragment fragment = (MyCommentsAndRepliesFragment) fragmentManager
                .findFragmentByTag(CommentType.COMMENT.name());
        if (fragment == null) {
            fragment = MyCommentsAndRepliesFragment
                    .newInstance(CommentType.COMMENT);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, CommentType.COMMENT.name()).hide(this)
                    .addToBackStack(null).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
        }
    }

    /**
     * A cached isMars of "1" goes straight to the success screen with no request. Any other value,
     * including null, asks the server and lets the reply open the screen.
     */
    private void onApplyClick() {
        if ("1".equals(userInfo.isMars)) {
            showApplyFragment(CheckStatus.SUCCESS);
        } else {
            requestMarsStatus(true);
        }
    }

    /**
     * Unlike the comment screen, this one pushes a back-stack entry named by its tag.
     */
    private void showInfoFragment() {
        FillInInformationFragment fragment = (FillInInformationFragment) fragmentManager
                .findFragmentByTag(FillInInformationFragment.TAG);
        if (fragment == null) {
            fragment = FillInInformationFragment.newInstance();
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, FillInInformationFragment.TAG)
                    .addToBackStack(FillInInformationFragment.TAG).hide(this)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
        }
    }

    private void showAcceptOrderFragment() {
        AcceptOrderSettingFragment fragment = (AcceptOrderSettingFragment) fragmentManager
                .findFragmentByTag(AcceptOrderSettingFragment.TAG);
        if (fragment == null) {
            fragment = AcceptOrderSettingFragment.newInstance();
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, AcceptOrderSettingFragment.TAG)
                    .addToBackStack(null).hide(this).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
        }
    }

    /**
     * The uid is read from the app instance rather than the userInfo field, and is turned into a
     * string by concatenation.
     */
    private void openDynamicList() {
        Intent intent = new Intent(context, MarsDynamicListActivity.class);
        intent.putExtra("uid", "" + QwbApp.getInstance().getUserInfo().uid);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key.
        return false;
    }

    /**
     * Reads the flag stored under the NEW_COMMENT_AND_REPLY name, defaulting to false so that the
     * badge stays hidden when it was never set.
     */
    public void updateCommentBadge() {
        newBadge.setVisibility(prefs.getBoolean(
                MessageType.NEW_COMMENT_AND_REPLY.name(), false) ? View.VISIBLE
                : View.GONE);
    }

    /**
     * The only public opener, so other classes can reach the release screen directly.
     */
    public void showReleaseFragment() {
        ReleaseDynamicFragment fragment = (ReleaseDynamicFragment) fragmentManager
                .findFragmentByTag(ReleaseDynamicFragment.TAG);
        if (fragment == null) {
            fragment = ReleaseDynamicFragment.newInstance();
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, ReleaseDynamicFragment.TAG)
                    .addToBackStack(null).hide(this).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user info is read again from the app instance, not from the field. isMars may be
        // null here, which "2".equals handles.
        UserInfo userInfo = QwbApp.getInstance().getUserInfo();
        // Logged through the error channel so the value shows up in error logs.
        Logger.logError("-----isMars=" + userInfo.isMars);
        // Only "2" triggers a status refresh here, and it is made with openFragment false so that
        // no screen opens on its own.
        if ("2".equals(userInfo.isMars)) {
            requestMarsStatus(false);
        }
        // Example: isMars "1" parses to 1 and passes 3, which shows the rows; "2" or anything else
        // passes 2, which hides them.
        setDividersVisible(NumberUtils.parseIntSafe(userInfo.isMars) == 1 ? 3 : 2);
    }

    @Override
    public void onBackStackChanged() {
        // findFragmentById returns the topmost fragment in the frame. The refresh therefore runs
        // only when this menu is back on top and still attached.
        if (fragmentManager.findFragmentById(R.id.left_menu_frame) instanceof MyMarsFragment && isAdded()) {
            requestMarsStatus(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_release_dynamics:
                showReleaseFragment();
                break;
            case R.id.tv_my_dynamics:
                openDynamicList();
                break;
            case R.id.tv_my_comment_reply:
                showCommentFragment();
                break;
            case R.id.tv_apply_to_be_mars:
                onApplyClick();
                break;
            case R.id.tv_accept_order_setting:
                showAcceptOrderFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = QwbApp.getInstance().getUserInfo();
        progressDialog = new LoadingDialog(context);
        // Registered in onCreate rather than onCreateView so that the receiver keeps working while
        // the view is torn down and rebuilt.
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and reused. On later calls it is detached from its old parent
        // first, because a view already in a parent cannot be added to another one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_mars, container, false);
            setTitle(R.string.my_mars_title);
            releaseTextView = (TextView) rootView
                    .findViewById(R.id.tv_release_dynamics);
            releaseTextView.setOnClickListener(this);
            myDynamicsView = (TextView) rootView.findViewById(R.id.tv_my_dynamics);
            myDynamicsView.setOnClickListener(this);
            commentReplyView = (TextView) rootView
                    .findViewById(R.id.tv_my_comment_reply);
            commentReplyView.setOnClickListener(this);
            newBadge = (ImageView) rootView.findViewById(R.id.iv_new);
            applyMarsView = (TextView) rootView
                    .findViewById(R.id.tv_apply_to_be_mars);
            applyMarsView.setOnClickListener(this);
            acceptOrderView = (TextView) rootView
                    .findViewById(R.id.tv_accept_order_setting);
            acceptOrderView.setOnClickListener(this);
            divider1 = rootView.findViewById(R.id.divider_1);
            divider2 = rootView.findViewById(R.id.divider_2);
            divider3 = rootView.findViewById(R.id.divider_3);
            divider4 = rootView.findViewById(R.id.divider_4);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate; the field must still hold that receiver.
        context.unregisterReceiver(newPointReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, pageTag);
        // The badge is re-read on every resume, so changes to the flag made while this screen was
        // hidden show up.
        updateCommentBadge();
    }
}
