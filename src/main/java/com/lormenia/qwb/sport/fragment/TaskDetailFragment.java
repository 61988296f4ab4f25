/*
 * Shows one task's detail in a WebView with pull-to-refresh. From here the user can receive the
 * task, pick a task range, open the promoter or authentication screens, or share the task page.
 * The task comes from the "task" argument, and its id keys both the detail and receive requests,
 * each posted with a callback that holds this fragment. OrderCountManager registers a receiver
 * with this fragment as its ActivityResultListener; onTaskResult reloads on code 16, and onDestroy
 * unregisters the receiver. Right-button and share-icon clicks go to one TaskDetailClickListener,
 * dialog choices go to NoticeCallback by notice type, and ShareHandler turns share-failure
 * messages into a toast.
 */
package com.lormenia.qwb.sport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.sport.model.Task;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.ShareUtils;
import com.lormenia.qwb.utils.WebController;
import com.lormenia.qwb.widget.MySwipeRefreshLayout;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

public class TaskDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ActivityResultListener {

    public final static String tag = TaskDetailFragment.class.getName();
    Task.DataBean task;
    private MySwipeRefreshLayout refreshLayout;
    private WebView webView;
    private ImageView moreImage;

    Button leftButton;
    Button rightButton;

    BaseMyDialog noticeDialog;
    Bean responseBean;
    WebController webViewUtil;

    String shareUrl;
    String shareTitle;
    String extraText;

    ShareHandler shareHandler;
    private MyOrderCountReceiver orderReceiver;

    String pendingText;

    private ClickHandler clickListener = new TaskDetailClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a Task.DataBean under "task", the key TaskFragment uses; its id
        // feeds both requests, the range selector and sharing.
        task = getArguments().getParcelable("task");
        // context is cast to Activity here, so this fragment must be hosted where context is an
        // Activity or the cast throws.
        shareHandler = new ShareHandler((Activity) context, this);
        orderReceiver = OrderCountManager.registerReceiver(context, this);
        initFragment();
    }

    @Override
    public void onTaskResult(int requestCode, Intent data) {
        // Only code 16 triggers a reload of detail and receive status; any other code is ignored.
        switch (requestCode) {
            case 16:
                onRefresh();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On first creation everything is built and both requests are fired. On later calls the
        // cached rootView is detached from its old parent, because Android throws when a view that
        // still has a parent is added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_task_detail, container, false);
            setTitle(R.string.task_detail);

            refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.srl);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(R.color.primary_color, android.R.color.holo_green_light, android.R.color.holo_orange_light);
            webView = ((WebView) rootView.findViewById(R.id.web_view));
            // A failure while setting up the WebView is only printed, and the rest of the view is
            // still built.
            try {
                initWebView();
            } catch (Exception e) {
                e.printStackTrace();
            }

            leftButton = (Button) rootView.findViewById(R.id.mBottonL);
            // The left button gets muted colours and no click listener here; only the right button
            // and the share icon are wired.
            leftButton.setTextColor(getResources().getColor(R.color.t999999));
            leftButton.setBackgroundColor(getResources().getColor(R.color.device_bg));
            rightButton = (Button) rootView.findViewById(R.id.mBottonR);
            rightButton.setOnClickListener(clickListener);

            moreImage = (ImageView) rootView.findViewById(R.id.mMore);
            moreImage.setVisibility(View.VISIBLE);
            moreImage.setImageResource(R.drawable.share_btn);
            moreImage.setOnClickListener(clickListener);

            // Zero width with weight 1 splits the row evenly between the two buttons, and both
            // share this one params object.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            leftButton.setLayoutParams(lParams);
            rightButton.setLayoutParams(lParams);

            leftButton.setText(" ");
            rightButton.setText(" ");
            loadDetail();
            receiveTask();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Reuses a range fragment found by tag, or creates one with the task id under "id" and puts
     * its add on the back stack. Unlike the net bar search, it sets no target fragment.
     */
    final void showTaskRangeSelector() {
        SelectTaskRangeFragment fragment = (SelectTaskRangeFragment) fragmentManager.findFragmentByTag(SelectTaskRangeFragment.TAG);
        if (fragment == null) {
            fragment = new SelectTaskRangeFragment();
            Bundle args = new Bundle();
            args.putString("id", task.id);
            fragment.setArguments(args);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SelectTaskRangeFragment.TAG)
                    .hide(this)
                    .addToBackStack(null)
                    .commit();

        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(this)
                    .commit();
        }
    }

    /**
     * Posts a hall "receive" operation for this task, and ReceiveCallback gets this fragment to
     * handle the reply.
     */
    private void receiveTask() {
        RequestParams params = new RequestParams();
        params.put("ac", "hall");
        params.put("operate", "receive");
        params.put("id", task.id);
        NetworkUtils.post(context, params, new ReceiveCallback(this, tag));
    }

    /**
     * A new dialog is built on every call and replaces noticeDialog. NoticeCallback carries the
     * type so the confirm action matches the message: PromoterManager shows the add-promoter text
     * and authentication shows the authentication notice.
     */
    public void showNotice(NoticeType type) {
        noticeDialog = new BaseMyDialog();
        NoticeCallback callback = new NoticeCallback(this, type);
        noticeDialog.setDialogListener(callback);
        Bundle args = new Bundle();
        if (type == NoticeType.PromoterManager) {
            args.putInt("mContentRes", R.string.add_promoter);

        } else if (type == NoticeType.authentication) {
            args.putInt("mContentRes", R.string.notice_authentication_information);
        }

        noticeDialog.setArguments(args);
        noticeDialog.show(fragmentManager, "notice");
    }

    /**
     * Both open methods start SportActivity as a new activity, with a "flag" extra naming the
     * screen state it should open in.
     */
    final void openPromoterManager() {
        Intent intent = new Intent(context, SportActivity.class);
        intent.putExtra("flag", SportActivity.SportState.STATE_PROMOTER);
        startActivity(intent);
    }

    final void openAuthSelect() {
        Intent intent = new Intent(context, SportActivity.class);
        intent.putExtra("flag", SportActivity.SportState.STATE_AUTH_SELECT);
        startActivity(intent);
    }

    /**
     * Binds this fragment's WebView to the shared WebController instance and applies its settings;
     * any exception lands in onCreateView's catch.
     */
    private void initWebView() throws Exception {
        webViewUtil = WebController.getInstance();
        webViewUtil.setWebView(webView);
        webViewUtil.initSettings();
    }

    private void loadDetail() {
        RequestParams params = new RequestParams();
        params.put("ac", "hall");
        params.put("operate", "detail");
        params.put("id", task.id);
        NetworkUtils.post(context, params, new DetailCallback(this, tag));
    }

    /**
     * Swipe refresh and code 16 both reload the detail and re-send the receive request.
     */
    @Override
    public void onRefresh() {
        loadDetail();
        receiveTask();
    }

    /**
     * Clears the spinner only if it is showing, so it can be called after either reply without
     * side effects.
     */
    final void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shares shareUrl with the task id appended as a query; for example, a shareUrl of "/t" and an
     * id of "42" give "/t?id=42". The last text argument is empty, and the share outcome goes to
     * ShareCallback.
     */
    final void share() {
        OnekeyShare oks = ShareUtils.createShare(
                context, ShareUtils.ShareType.SHARE_WEB_PAGE,
                shareUrl + "?id=" + task.id,
                shareTitle,
                ""
        );
        oks.setCallback(new ShareCallback(this));
        oks.show(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, tag);
    }

    /**
     * Unregisters through the same context used in onCreate; the null check covers a registration
     * that returned no receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderReceiver != null) {
            context.unregisterReceiver(orderReceiver);
        }
    }

    /**
     * Chooses both the dialog message in showNotice and the action NoticeCallback takes for it.
     */
    public enum NoticeType {
        PromoterManager,
        authentication
    }

    /**
     * Holds the activity through a weak reference so a queued message does not keep it alive,
     * while holding the fragment strongly.
     */
    static class ShareHandler extends Handler {

        private WeakReference<Activity> activityRef;
        private TaskDetailFragment fragment;

        public ShareHandler(Activity activity, TaskDetailFragment fragment) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null) {
                // Only arg1 equal to 2 shows the share-failure toast, for 2000. Other values, or
                // an activity already collected, do nothing.
                switch (msg.arg1) {
                    case 2:
                        ToastUtils.show(activity, activity.getString(R.string.share_fail), 2000);
                        break;
                }

            }
        }
    }
}
