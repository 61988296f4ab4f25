/*
 * Shows one circle's home page: a header with the circle's logo, name, popularity, topic count,
 * join/sign-in state and pinned topics, above a paged topic list. The circle id comes from the
 * "id" argument. loadPage posts a circle_home getdata request whose CircleHomeCallback receives
 * the page number. updateHeader attaches or drops the header on the first page depending on
 * whether circleHome holds a circle. One HeaderClickListener is shared by the submit button, the
 * exit view and the action-state view. The join, sign-in and exit requests each post with their
 * own callback. onTaskResult patches the in-memory topics by request code, and an order-count
 * receiver lives from onCreate to onDestroy.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.adapter.GroupTopicAdapter;
import com.lormenia.qwb.c.ActionClickListener;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.CircleHome;
import com.lormenia.qwb.model.Topic;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyItemActionView;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class CircleDetailFragment extends BaseFragmentByListView implements ActivityResultListener {

    public static final String TAG = CircleDetailFragment.class.getName();

    private View headerView;
    private ImageView logoView;
    private TextView exitView;
    private TextView nameView;
    private TextView popularView;
    private TextView noteView;
    private TextView actionStateView;

    private LinearLayout dataLayout;
    private Button submitButton;

    /**
     * Registered in onCreate and unregistered in onDestroy. The null check skips unregistering if
     * registration returned nothing.
     */
    private MyOrderCountReceiver orderCountReceiver;

    /**
     * Filled outside this file. bindHeader, updateJoinState and openReleaseTopic dereference
     * circleHome.circle without checks, so they may only run once a circle is loaded. updateHeader
     * only calls bindHeader after checking this.
     */
    CircleHome circleHome;
    /**
     * Topic list handed to showListWithView each time updateHeader runs.
     */
    ArrayList<Topic> topics;

    private String circleId;
    /**
     * Built in onCreate so it already exists when initContent and initHeaderView attach it to the
     * submit button, exit view and action-state view.
     */
    ActionClickListener actionClickListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderCountReceiver = OrderCountManager.registerReceiver(context, this);
        circleId = getArguments().getString("id");
        initClickListener(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderCountReceiver != null) {
            context.unregisterReceiver(orderCountReceiver);
        }
    }

    /**
     * Request code 8 sets a topic's laud count from the "id" and "count" extras. Code 11 removes
     * the topic with the given id. Code 12 adds one to its comment count. Code 14 calls m() on the
     * list view. Any other code is ignored, and the adapter-based cases do nothing before the
     * adapter exists.
     */
    @Override
    public void onTaskResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 8:
                if (adapter != null) {
                    String id = data.getStringExtra("id");
                    String count = data.getStringExtra("count");
                    updateLaudCount(adapter.getItems(), id, count);
                }
                break;
            case 11:
                if (adapter != null) {
                    String id = data.getStringExtra("id");
                    removeTopic(adapter.getItems(), id);
                }
                break;
            case 12:
                if (adapter != null) {
                    String id = data.getStringExtra("id");
                    incrementCommentCount(adapter.getItems(), id);
                }
                break;
            case 14:
                if (listView != null) {
                    listView.m();
                }
                break;
        }
    }

    /**
     * comment_num is stored as text, so it is parsed, incremented and written back, for example
     * "4" becomes "5". Only the first topic with a matching id changes.
     */
    private void incrementCommentCount(List<Topic> topics, String id) {
        for (int i = 0; i < topics.size(); i++) {
            Topic topic = topics.get(i);
            if (topic.id.equals(id)) {
                topic.comment_num = String.valueOf(NumberUtils.toInt(topic.comment_num) + 1);
                adapter.notifyDataSetInvalidated();
                break;
            }
        }
    }

    /**
     * The loop breaks right after the removal, so it never keeps indexing into the list once the
     * elements have shifted.
     */
    private void removeTopic(List<Topic> topics, String id) {
        for (int i = 0; i < topics.size(); i++) {
            Topic topic = topics.get(i);
            if (topic.id.equals(id)) {
                topics.remove(topic);
                adapter.notifyDataSetInvalidated();
                break;
            }
        }
    }

    /**
     * Stores the received count string as-is on the first topic with a matching id.
     */
    private void updateLaudCount(List<Topic> topics, String id, String laudCount) {
        for (Topic topic : topics) {
            if (topic.id.equals(id)) {
                topic.laud_num = laudCount;
                adapter.notifyDataSetInvalidated();
                break;
            }
        }
    }


    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup parentView) {
        initTitle(inflater, parentView, R.string.group_title);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup parentView) {
        contentView = inflater.inflate(R.layout.group_detail_conten_layout, parentView, false);
        listView = (ZrcListView) contentView.findViewById(R.id.mListView);
        submitButton = (Button) contentView.findViewById(R.id.mSubmit);
        submitButton.setText(R.string.group_release_topic);
        submitButton.setOnClickListener(actionClickListener);

        // The header is inflated here but not attached. updateHeader decides whether the list
        // shows it.
        initHeaderView(inflater);
        setupListView(listView);
        // The same inherited topOffset spaces items apart and pads the first item from the top.
        listView.setDividerHeight(topOffset);
        listView.setFirstTopOffset(topOffset);
        listView.setHeaderDividersEnabled(false);
        listView.setOnItemClickListener(new TopicItemClickListener(this));
        adapter = new GroupTopicAdapter(context);
        listView.setAdapter(adapter);
    }


    private void initHeaderView(LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.group_detail_head_layout, null, false);
        logoView = (ImageView) headerView.findViewById(R.id.logo);
        exitView = (TextView) headerView.findViewById(R.id.tv_exit);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        popularView = (TextView) headerView.findViewById(R.id.tv_popular);
        noteView = (TextView) headerView.findViewById(R.id.tv_note);
        actionStateView = (TextView) headerView.findViewById(R.id.tv_action_state);
        headerView.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        dataLayout = (LinearLayout) headerView.findViewById(R.id.ll_data);

        exitView.setOnClickListener(actionClickListener);
        actionStateView.setOnClickListener(actionClickListener);
    }

    //首次加载如果圈子信息为空则不显示头部
    final void updateHeader() {
        if (pageIndex == 1) {
            if (circleHome == null || circleHome.circle == null) {
                if (listView.getHeaderViewsCount() > 0) {
                    listView.b(headerView);
                }
            } else {
                if (listView.getHeaderViewsCount() < 1) {
                    listView.a(headerView);
                }
                bindHeader();
            }
        }
        showListWithView(topics, headerView);
    }

    /**
     * Enabled is reset first so that a disabled "already signed in" state does not carry over. For
     * example, isadd "1" with issign "1" shows the exit view and a disabled already-signed text;
     * isadd "0" hides exit and offers joining.
     */
    final void updateJoinState() {
        actionStateView.setEnabled(true);
        if (NumberUtils.toInt(circleHome.circle.isadd) == 1) {
            exitView.setVisibility(View.VISIBLE);
            if (NumberUtils.toInt(circleHome.circle.issign) == 0) {
                actionStateView.setText(R.string.group_signin);
            } else {
                actionStateView.setEnabled(false);
                actionStateView.setText(R.string.group_signin_already);
            }
        } else {
            exitView.setVisibility(View.GONE);
            actionStateView.setText(R.string.group_join);
        }
    }

    /**
     * dataLayout is emptied before the pinned topics are added, so rebinding never duplicates
     * rows. With three pinned topics, the divider line is turned on for the rows at index 0 and 1
     * but not for the last row.
     */
    private void bindHeader() {
        updateJoinState();
        ImageLoaderUtils.displayImage(imageLoader, circleHome.circle.ci_image, logoView, getString(R.string.image_style_head));
        nameView.setText(circleHome.circle.ci_name);
        popularView.setText(context.getString(R.string.circle_popularity, DateUtils.formatNumber(circleHome.circle.popularity)));
        noteView.setText(context.getString(R.string.circle_topic, DateUtils.formatNumber(circleHome.circle.topicnum)));
        dataLayout.removeAllViews();
        if (circleHome.toptopic != null && circleHome.toptopic.size() > 0) {
            int size = circleHome.toptopic.size();
            for (int i = 0; i < size; i++) {
                Topic topic = circleHome.toptopic.get(i);
                MyItemActionView itemActionView = new MyItemActionView(context);
                itemActionView.setImgResource(R.drawable.ic_text_ding_icon);
                itemActionView.setText(topic.topic_name);
                itemActionView.setArrowVisiblity(View.GONE);
                String topicId = topic.id;
                itemActionView.setOnClickListener(new TopicClickListener(this, topicId));
                if (i < size - 1) {
                    itemActionView.setLineVisibility(View.VISIBLE);
                }
                dataLayout.addView(itemActionView);
            }
        }
    }

    /**
     * Offline, the list is shown with no data but keeps the header. On page 1 "limit" is 0; later
     * it is the number of topics already in the adapter, for example 20 after one page of 20.
     * "offset" carries the inherited pageSize.
     */
    @Override
    protected void loadPage(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showListWithView(null, headerView);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "circle_home");
            params.put("operate", "getdata");
            params.put("id", circleId);
            params.put("limit", page == 1 ? 0 : adapter.getCount());
            params.put("offset", pageSize);
            NetworkUtils.post(context, params, new CircleHomeCallback(this, TAG, page));
        }
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        // The empty view is inserted at index 0, so it sits beneath the frame's other children.
        emptyView = new MyNoneDataViewByCenterImg(context);
        contentFrame.addView(emptyView, 0);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_items, R.drawable.ic_erroe_icon, R.string.refreshFailure);
    }

    private void initClickListener(Context context) {
        actionClickListener= new HeaderClickListener(this,context);
    }

    final void openReleaseTopic() {
        Bundle b = new Bundle();
        b.putString("id", circleId);
        b.putString("ci_name",circleHome.circle.ci_name);
        ReusingFragmentActivity.start(context, ReleaseTopicFragment.fragmentTag, b);
    }

    /**
     * signIn is called with a null TextView, so SignInCallback receives null for it.
     */
    final void onSignInClick() {
        signIn(null);
    }

    private void signIn(TextView textView) {
        RequestParams params = new RequestParams();
        params.put("ac", "circle_home");
        params.put("operate", "signcircle");
        params.put("id", circleId);
        NetworkUtils.post(context, params, new SignInCallback(this, TAG, textView));
    }


    final void joinCircle() {
        RequestParams params = new RequestParams();
        params.put("ac", "circle_home");
        params.put("operate", "joincircle");
        params.put("id", circleId);
        NetworkUtils.post(context, params, new JoinCallback(this, TAG));
    }


    /**
     * Any fragment already holding the "group_exit_group_confirm" tag is removed in the same
     * transaction before the dialog is shown, so only one copy is stacked. The transaction goes on
     * the back stack.
     */
    final void showExitDialog() {
        BaseMyDialog dialog = new BaseMyDialog();
        dialog.setDialogListener(new ExitDialogListener(this, dialog));
        Bundle b = new Bundle();
        b.putInt("mContentRes", R.string.group_exit_group_confirm);
        dialog.setArguments(b);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("group_exit_group_confirm");
        if (f != null) {
            ft.remove(f);
        }
        ft.addToBackStack(null);
        dialog.show(ft, "group_exit_group_confirm");
    }

    /**
     * Offline, nothing is sent. The dialog is passed to ExitCallback along with the fragment.
     */
    final void exitGroup(BaseMyDialog dialog) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("ac", "circle_home");
            params.put("operate", "exitcircle");
            params.put("id", circleId);
            NetworkUtils.post(context, params, new ExitCallback(this, TAG, dialog));
        }
    }

    /**
     * isrealname is only passed through to JoinDialogListener. The dialog uses the circle layout
     * with FILL_WINDOW on, and an existing "FirstJoinDialog" fragment is removed first.
     */
    final void showFirstJoinDialog(int isrealname) {
        BaseHeteromorphismDialog dialog = new BaseHeteromorphismDialog();
        dialog.setListener(new JoinDialogListener(this, dialog, isrealname));
        Bundle b = new Bundle();
        b.putInt("CONTEN_LAYOUT", R.layout.heteromorphism_dialog_by_circle);
        b.putBoolean("FILL_WINDOW", true);
        dialog.setArguments(b);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("FirstJoinDialog");
        if (f != null) {
            ft.remove(f);
        }
        ft.addToBackStack(null);
        dialog.show(ft, "FirstJoinDialog");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView is set by initContent, so this call waits until the activity is created.
        listView.m();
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
