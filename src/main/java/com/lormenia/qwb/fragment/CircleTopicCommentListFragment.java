/*
 * Shows one comment on a circle topic as a list header, with the comment's replies as rows and a
 * bar showing its reply and like counts. loadPage posts a paged reply_list request whose callback
 * receives this fragment. refreshContent binds reply.comment into the header and bar, and binds
 * reply.replys into the list. A receiver registered in onCreate is unregistered in onDestroy.
 * onTaskResult handles results from other screens: code 10 copies a changed like state into the
 * bar, and code 13 reloads the list.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.adapter.ReplyListAdapter;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.model.Reply;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import zrc.widget.ZrcListView;

public class CircleTopicCommentListFragment extends BaseFragmentByListView implements ActivityResultListener {

    public static final String TAG = CircleTopicCommentListFragment.class.getName();
    /**
     * 评论容器
     */
    private LinearLayout replyContainer;
    private LinearLayout countContainer;
    private TextView msgView;
    private TextView countView;
    private TextView nameView;
    private TextView noteView;
    private TextView floorView;
    private TextView dateView;
    private TextView contentView2;
    private ImageView likeIcon;
    private ImageView headView;
    /**
     * This is the key for every request here and the match test in updateComment, which calls
     * equals on it, so it must be non-null.
     */
    String commentId;
    /**
     * Not assigned in this class; package access lets other code set it. While it or its comment
     * is null, refreshContent shows the header with no rows and updateComment does nothing.
     */
    Reply reply;
    private com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;
    private MyOrderCountReceiver orderCountReceiver;
    private boolean showTopicLink;
    private View headerView;
    private String sortType = "1";
    private ClickHandler noteClickListener = new ViewClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned receiver is kept so onDestroy can unregister it; onDestroy skips that step
        // when this is null.
        orderCountReceiver = OrderCountManager.registerReceiver(context, this);
        Bundle arguments = getArguments();
        commentId = arguments.getString("comment_id");
        // getBoolean returns false when the key is absent, which hides the topic link.
        showTopicLink = arguments.getBoolean("show");
        avatarOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderCountReceiver != null) {
            context.unregisterReceiver(orderCountReceiver);
        }
    }

    @Override
    public void onTaskResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 10:
                // Expects a Comment parcelable under "data"; updateComment tolerates a missing
                // extra, but a null Intent would throw here.
                updateComment(data.getParcelableExtra("data"));
                break;
            case 13:
                if (listView != null && adapter != null) {
                    // With no rows yet it repeats the call made in onActivityCreated; otherwise
                    // loadMore continues after the rows already shown.
                    if (adapter.getCount() == 0) {
                        listView.m();
                    } else {
                        loadMore();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies a like change only when it belongs to this comment and a reply is loaded. It copies
     * the like count and flag, then redraws just the count bar.
     */
    private void updateComment(Parcelable data) {
        if (data != null) {
            Comment comment = (Comment) data;
            if (commentId.equals(comment.id) && reply != null && reply.comment != null) {
                reply.comment.zan_num = comment.zan_num;
                reply.comment.islike = comment.islike;
                bindHeader();
            }
        }
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup rootView) {
        initTitle(inflater, rootView, R.string.my_comments_replies_reply);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup rootView) {
        contentView = inflater.inflate(R.layout.group_topic_detail_conten_layout, rootView, false);
        listView = (ZrcListView) contentView.findViewById(R.id.mListView);
        // The reply and like bar lives in the content layout, not in the list header.
        replyContainer = (LinearLayout) contentView.findViewById(R.id.ll_1);
        msgView = (TextView) replyContainer.findViewById(R.id.tv_msg);
        countContainer = (LinearLayout) contentView.findViewById(R.id.ll_2);
        countView = (TextView) countContainer.findViewById(R.id.tv_count);
        likeIcon = (ImageView) countContainer.findViewById(R.id.iv_0);
        initHeaderView(inflater);
        setupListView(listView);
        listView.a(headerView);
        listView.setFirstTopOffset(topOffset);
        listView.setHeaderDividersEnabled(false);
        bindClickListeners();
        listView.setOnItemClickListener(new ReplyItemClickListener(this));
        bindClickListeners();
        listView.setDivider(null);
        // the rows are the comment's replies (reply.replys), not comments
        adapter = new ReplyListAdapter(context);
        listView.setAdapter(adapter);
    }

    private void initHeaderView(LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.group_topic_comment_content, null, false);
        headerView.setBackgroundColor(Color.WHITE);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        noteView = (TextView) headerView.findViewById(R.id.tv_note);
        // With showTopicLink set, the note becomes a link that shares noteClickListener; otherwise
        // it is hidden with GONE.
        if (showTopicLink) {
            noteView.setText(R.string.group_topic_to_see_topic);
            noteView.setOnClickListener(noteClickListener);
        } else {
            noteView.setVisibility(View.GONE);
        }
        floorView = (TextView) headerView.findViewById(R.id.tv_floor);
        dateView = (TextView) headerView.findViewById(R.id.tv_date);
        contentView2 = (TextView) headerView.findViewById(R.id.tv_content);
        headView = (ImageView) headerView.findViewById(R.id.iv_userhead);
    }

    @Override
    protected void loadPage(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // When offline, the header is shown with a null list and nothing is requested.
            showListWithView(null, headerView);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "circle_gossip");
            params.put("operate", "reply_list");
            params.put("comment_id", commentId);
            // Paging sends the number of rows already shown as "limit" and pageSize as "offset".
            // Page 1 sends limit 0; with pageSize 10 and 20 rows shown, the next request sends
            // limit 20, offset 10.
            int limit = page == 1 ? 0 : adapter.getCount();
            params.put("limit", limit);
            params.put("offset", pageSize);
            NetworkUtils.post(context, params, new ReplyListCallback(this, TAG));
        }
    }

    /**
     * Binds the header and bar only when both reply and its comment exist; headerView is passed to
     * showListWithView in both branches.
     */
    final void refreshContent() {
        if (reply == null || reply.comment == null) {
            showListWithView(null, headerView);
        } else {
            bindHeader();
            bindCommentInfo();
            showListWithView(reply.replys, headerView);
        }
    }

    /**
     * Fills only the bar, not the header row: reply count, like count, heart icon and count color.
     * Requires reply.comment to be non-null.
     */
    final void bindHeader() {
        msgView.setText(reply.comment.reply_num);
        countView.setText(reply.comment.zan_num);
        // A flag that isLiked accepts gives the ic_heart_normal icon and primary_color text; any
        // other value gives ic_heart_empty and the t999999 color.
        if (isLiked(reply.comment.islike)) {
            likeIcon.setImageResource(R.drawable.ic_heart_normal);
            countView.setTextColor(getResources().getColor(R.color.primary_color));
        } else {
            likeIcon.setImageResource(R.drawable.ic_heart_empty);
            countView.setTextColor(getResources().getColor(R.color.t999999));
        }
    }

    private void bindCommentInfo() {
        nameView.setText(reply.comment.nickname);
        floorView.setText(reply.comment.building);
        dateView.setText(reply.comment.publicTime);
        contentView2.setText(reply.comment.content);
        ImageLoaderUtils.displayImage(imageLoader, reply.comment.head_image_url, headView,
                getString(R.string.image_style_head), avatarOptions);
    }

    private void bindClickListeners() {
        replyContainer.setOnClickListener(noteClickListener);
        countContainer.setOnClickListener(noteClickListener);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_items, R.drawable.ic_erroe_icon, R.string.refreshFailure);
        // Index 0 puts the empty view first in drawing order, so the frame's other children draw
        // over it.
        contentFrame.addView(emptyView, 0);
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

    /**
     * This method changes no local state; the request carries only comment_id, and the callback
     * receives this fragment and TAG.
     */
    final void likeComment() {
        RequestParams params = new RequestParams();
        params.put("ac", "toppic_info");
        params.put("operate", "likecomment");
        params.put("comment_id", commentId);
        NetworkUtils.post(context, params, new CommentLikeCallback(this, TAG));
    }

    /**
     * Only a value that NumberUtils.toInt turns into 1 counts as liked.
     */
    private boolean isLiked(String islike) {
        return NumberUtils.toInt(islike) == 1;
    }
}
