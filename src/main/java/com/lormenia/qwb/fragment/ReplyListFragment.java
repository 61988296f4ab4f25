/*
 * Shows a paged list of replies and opens the related post when a row is tapped. requestReplies
 * posts a list request for the page in pageIndex, with ReplyListResponseHandler as the callback.
 * When the network is down it reads the cache entry for that page instead. handleResponse acts on
 * the base class's resultCode, and list and empty-state updates run as tasks posted through
 * ThreadUtils. refresh resets pageIndex to 1 and loadNextPage advances it before requesting.
 * Opening the fragment clears the stored new-reply flag.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsDynamicDetailActivity;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.constants.MessageType;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.model.CommentArray;
import com.lormenia.qwb.model.MarsDynamicDetail;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;
import zrc.widget.x;

public class ReplyListFragment extends BaseFragment implements View.OnClickListener, x {

    public static final String TAG = ReplyListFragment.class.getSimpleName();

    private TextView noItemsText;

    private ImageView emptyImage;

    RelativeLayout emptyLayout;
    /**
     * 列表控件
     */
    ZrcListView listView;

    // 缓存前缀
    private final String cachePrefix = "reply_";
    // 评论回复列表
    CommentArray commentData;
    List<Comment> replies = new ArrayList<Comment>();
    com.lormenia.qwb.adapter.CommentAdapter2 replyAdapter;
    // 页码
    int pageIndex = 1;
    boolean noMoreData;
    /** Taps on the title bar work while true. */
    private boolean isActive = true;

    public static ReplyListFragment newInstance() {
        return new ReplyListFragment();
    }

    private void loadReplies(boolean tickState, boolean isPendPage) {
        // Both flags go unchanged to ReplyListStateTask; handleResponse passes true for the second
        // one only past page 1.
        ThreadUtils.post(new ReplyListStateTask(this, tickState, isPendPage));
    }

    /**
     * 请求回复列表
     */
    private void requestReplies(final int index) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadCachedReplies();
        } else {
            // 请求参数
            RequestParams params = new RequestParams();
            // Only limit depends on the page; offset is the constant PageConfig.OFFSET.
            params.put("limit", PageConfig.getLimit(index));
            params.put("offset", PageConfig.OFFSET);
            params.put("type", "2");
            params.put("ac", "mars");
            params.put("operate", "dyna_discuss_list");

            // index travels with the callback, so each response stays tied to the page it asked
            // for.
            NetworkUtils.post(params, new ReplyListResponseHandler(this, index));
        }
    }

    /**
     * 刷新第一页
     */
    public void refresh() {
        pageIndex = 1;
        requestReplies(pageIndex);
    }

    /**
     * 加载缓存数据
     */
    public void loadCachedReplies() {
        try {
            // The offline toast appears before the cache is read, whether or not cached data
            // exists.
            Toast.makeText(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT).show();
            // Example: page 2 reads the key "reply_2".
            String cachedData = cache.get(cachePrefix + pageIndex);

            if (!TextUtils.isEmpty(cachedData)) {
                commentData = new Gson().fromJson(cachedData, CommentArray.class);
                // Only a cached result with code 100 is shown as a list; any other code, or no
                // cached data, goes to loadReplies(false, false).
                if (commentData.resultCode == 100) {
                    updateList(false);
                } else {
                    loadReplies(false, false);
                }
            } else {
                loadReplies(false, false);
            }
        } catch (Exception ex) {
            // Any failure, such as cached text that Gson cannot parse, deletes that page's cache
            // entry so it is not read again.
            cache.remove(cachePrefix + pageIndex);
            Logger.logError(ex.toString());
        }
    }

    /**
     * 更新回复列表
     */
    void updateList(boolean serviceRunning) {
        // Skipped once the fragment is detached.
        if (isAdded()) {
            ThreadUtils.post(new ReplyListDataTask(this, serviceRunning));
        }
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // 设置下拉刷新的样式
        zrc.widget.g header = new zrc.widget.g(context);
        header.a(-39116);
        header.b(-39116);
        listView.setHeadable(header);

        // 设置加载更多的样式
        zrc.widget.f footerView = new zrc.widget.f(context);
        footerView.a(-39116);
        listView.setFootable(footerView);

        // 设置列表间距
        listView.setDividerHeight(ScreenUtils.dip2px(context, 10));
        listView.setFirstTopOffset(ScreenUtils.dip2px(context, 10));
        // 设置刷新监听事件
        listView.setOnLoadMoreStartListener(new ReplyListLoadMoreListener(this));
        listView.setOnRefreshStartListener(new ReplyListRefreshListener(this));
        replyAdapter = new com.lormenia.qwb.adapter.CommentAdapter2(context);
        listView.setAdapter(replyAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 翻页
     */
    final void loadNextPage() {
        // Increments before requesting, so after a failed request pageIndex still names the page
        // that failed.
        pageIndex++;
        requestReplies(pageIndex);
    }

    /**
     * 处理回复列表的请求结果
     */
    final void handleResponse() {

        // resultCode and resultMsg are base-class fields read here.
        switch (resultCode) {

            case 200:
                // On page 1, code 200 clears the list and shows the empty layout.
                if (pageIndex == 1) {
                    replyAdapter.clear();
                    emptyLayout.setVisibility(View.VISIBLE);
                    loadReplies(true, false);
                } else {
                    // Later pages keep their existing rows and pass true as the second flag.
                    loadReplies(true, true);
                }
                break;
            case 100:
                // With code 100 the empty layout shows only when commentData is null or its list
                // has zero items; a null list or a non-empty one leaves the view as it is.
                if (commentData != null && (commentData.data == null || commentData.data.size() != 0)) {
                    break;
                }
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other code resets the state task and then shows the server's code and
                // message.
                loadReplies(false, false);
                onLoadFailed();
                break;
        }
    }

    /**
     * Shows the message of a failed reply.
     */
    private void onLoadFailed() {
        showResult(resultCode, resultMsg);
    }

    /**
     * 进入动态详情
     *
     * @param listView
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void a(ZrcListView listView, View view, int position, long id) {
        // Opens the tapped reply's post, ignoring fast repeated taps, and uses request code 100.
        if (!ClickUtils.isFastClick()) {
            Comment commentData = replyAdapter.getItem(position);
            Intent intent = new Intent(context, MarsDynamicDetailActivity.class);
            intent.putExtra("id", commentData.dynamic_id);

            // 回复类型时带上被回复的评论
            if (NumberUtils.parseIntSafe(commentData.flag) == 1 && commentData.nickname != null) {
                intent.putExtra("sentType", "discuss");
                MarsDynamicDetail.DiscussListEntity discussListData = new MarsDynamicDetail.DiscussListEntity();
                discussListData.id = commentData.obj_id;
                discussListData.object = commentData.object;
                discussListData.nickname = commentData.nickname;
                intent.putExtra("ListEntity", discussListData);
            }
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    @Override
    public void onClick(View v) {
        if (isActive) {
            switch (v.getId()) {
                case R.id.action_bar_back:
                    fragmentManager.popBackStack();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening the list clears the NEW_COMMENT_AND_REPLY flag in prefs.
        prefs.setBoolean(MessageType.NEW_COMMENT_AND_REPLY.name(), false);
        Logger.logError("-------onCreate---------");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built and the list set up only on the first call; later calls detach the
        // kept view from its old parent before returning it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_seat, container, false);

            listView = (ZrcListView) rootView.findViewById(R.id.lv_action);

            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
            noItemsText = (TextView) rootView.findViewById(R.id.noItems);
            if (isAdded()) {
                noItemsText.setText(R.string.my_reply_no_data);
            }
            emptyImage = (ImageView) rootView.findViewById(R.id.empty);
            emptyImage.setImageResource(R.drawable.ic_comment_no_data);

            initListView();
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
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
