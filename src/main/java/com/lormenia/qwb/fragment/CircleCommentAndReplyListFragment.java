/*
 * Shows the signed-in user's circle comments or their replies as a paged list; the CommentType
 * passed to newInstance under "flag" picks which one. The view is built once and reused, and
 * pull-down and pull-up listeners are attached to the list. refresh() and loadMore() move the
 * shared page counter and call requestPage. requestPage posts a request when the network is up and
 * otherwise reads a cached copy. updateList and handleResultCode both read the comments field and
 * the page counter, so they act on whatever page was loaded last.
 */
package com.lormenia.qwb.fragment;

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
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.adapter.CommentListAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.config.NewBadgeType;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.model.CommentArray;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

public class CircleCommentAndReplyListFragment extends BaseFragment implements zrc.widget.x {

    /**
     * Used as the page-tracking name in onPause/onResume and passed to CommentListCallback with
     * each request.
     */
    public static final String TAG = CircleCommentAndReplyListFragment.class.getSimpleName();
    private View rootView;
    ZrcListView listView;
    CommentType type;
    private CommentListAdapter adapter;
    private RelativeLayout emptyLayout;
    private TextView emptyText ;
    private ImageView emptyImage;

    /**
     * Shared page counter, starting at 1. refresh() resets it and loadMore() bumps it.
     * loadFromCache and updateList read it to pick the cache key and to decide whether to clear
     * the adapter.
     */
    int page = 1;
    /**
     * Latest page of results. When page is 1 and this is null or empty, the empty layout is shown.
     */
    List<Comment> comments;

    public CircleCommentAndReplyListFragment() {
    }

    /**
     * The type travels as a Serializable argument under "flag". onCreate reads it back through
     * getArguments(), so the fragment depends on being built here rather than with the bare
     * constructor.
     */
    public static CircleCommentAndReplyListFragment newInstance(CommentType type) {
        CircleCommentAndReplyListFragment fragment = new CircleCommentAndReplyListFragment();
        Bundle b = new Bundle();
        b.putSerializable("flag", type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the circle new-comment-and-reply badge flag each time this screen is created.
        CacheHelper.putBoolean(NewBadgeType.CIRCLE_NEW_COMMENT_AND_REPLY.name(), false);
        type = (CommentType) getArguments().getSerializable("flag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view re-creation. On later calls it is detached from its old
        // parent first, because Android throws if a View that already has a parent is added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_circle_comment_list, container, false);
            listView = (ZrcListView) rootView.findViewById(R.id.mListView);
            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
            emptyText = (TextView) rootView.findViewById(R.id.noItems);
            // getString-backed resources are only touched while the fragment is attached. If type
            // is neither COMMENT nor REPLY, the empty text keeps the layout default.
            if (isAdded()) {
                if (type == CommentType.COMMENT) {
                    emptyText.setText(R.string.my_comments_no_data);
                }else if(type == CommentType.REPLY){
                    emptyText.setText(R.string.my_reply_no_data);
                }
            }
            emptyImage = (ImageView) rootView.findViewById(R.id.empty);
            emptyImage.setImageResource( R.drawable.ic_comment_no_data);
            setupListView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView is only set inside onCreateView, so this call has to wait until the view
        // exists.
        listView.m();
    }

    private void setupListView() {
        //设置下拉显示头
        zrc.widget.g header = new zrc.widget.g(context);
        header.a(0xffff6734);
        header.b(0xffff6734);
        listView.setHeadable(header);
        //设置加载时显示脚
        zrc.widget.f footer = new zrc.widget.f(context);
        footer.a(0xffff6734);
        listView.setFootable(footer);
        //设置item间的间距
        listView.setDividerHeight(ScreenUtils.dip2px(context, 10.0F));
        //设置首个item的上间距
        listView.setFirstTopOffset(ScreenUtils.dip2px(context, 10.0F));
        //设置下拉时触发
        listView.setOnRefreshStartListener(new CircleCommentRefreshListener(this));
        //设置上拉时触发
        listView.setOnLoadMoreStartListener(new CircleCommentLoadMoreListener(this));
        adapter = new CommentListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    /**
     * Resetting to page 1 makes updateList clear the adapter before adding the new items.
     */
    final void refresh() {
        page = 1;
        requestPage(page);
    }

    /**
     * The counter is raised before the request. For example, after pages 1 and 2 have loaded, the
     * next call asks for page 3.
     */
    final void loadMore() {
        page++;
        requestPage(page);
    }

    /**
     * The page argument goes to PageConfig.getLimit and to the callback. The cache lookup in
     * loadFromCache uses the field instead.
     */
    private void requestPage(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadFromCache();
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "circle_gossip");
            params.put("operate", "my_gossip");
            // If type is null, neither branch matches and no "type" parameter is sent.
            if (type == CommentType.COMMENT) {
                params.put("type", "comment");
            } else if (type == CommentType.REPLY) {
                params.put("type", "reply");
            }
            params.put("limit", PageConfig.getLimit(page));
            params.put("offset", PageConfig.PAGE_SIZE);
            NetworkUtils.post(context, params, new CommentListCallback(this, TAG, page));
        }
    }

    /**
     * Builds the key from a fixed prefix, the type name and the page field. For example, REPLY on
     * page 2 gives "cache_cacle_comment_reply_listREPLY2". Only a cached body whose resultCode is
     * 100 is applied. Any exception, such as malformed JSON, removes that cache entry and logs the
     * error.
     */
    public void loadFromCache() {
        try {
            if (isAdded()) {
                ToastUtils.show(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT);
            }
            String json = cache.get("cache_cacle_comment_reply_list" + type.name() + page);
            if (!TextUtils.isEmpty(json)) {
                CommentArray array = new Gson().fromJson(json, CommentArray.class);
                if (array.resultCode == 100) {
                    comments = array.data;
                    updateList();
                }
            } else if (page == 1 && (comments != null && comments.size() < 1 || comments == null)) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // Both the cached and the uncached path finish by posting a DataCallback with both
            // flags false.
            fetchData(false, false);
        } catch (Exception e) {
            cache.remove("cache_cacle_comment_reply_list" + type.name() + page);
            Logger.log(e.toString());
        }
    }

    /**
     * Page 1 replaces the adapter contents and later pages append. A page with fewer than
     * PAGE_SIZE items calls l(); a full page calls j().
     */
    final void updateList() {
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(comments);
        // 全部加载完毕
        if (comments != null && comments.size() < PageConfig.PAGE_SIZE) {
            listView.l();//取消上拉加载更多功能
        } else {
            listView.j();
        }
    }

    /**
     * resultCode is an inherited field. Code 100 hides or shows the empty layout depending on
     * whether page 1 came back empty. Code 200 on page 1 clears the list and shows the empty
     * layout. Code 200 on later pages posts with endless true. setLoading(false) runs for every
     * code.
     */
    final void handleResultCode() {
        // 100：请求成功；200：没有数据
        switch (resultCode) {
            case 100:
                if (page == 1 && (comments != null && comments.size() < 1 || comments == null)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                fetchData(true, false);
                break;
            case 200:
                if (page == 1) {
                    adapter.clear();
                    emptyLayout.setVisibility(View.VISIBLE);
                    fetchData(true, false);
                } else {
                    fetchData(true, true);
                }
                break;
            default:
                fetchData(false, false);
                break;
        }
        setLoading(false);
    }

    /**
     * Hands the two flags to a DataCallback, which ThreadUtils.post schedules.
     */
    private void fetchData(boolean except, boolean endless) {
        ThreadUtils.post(new DataCallback(this, except, endless));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible period is tracked under TAG.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

    @Override
    public void a(zrc.widget.ZrcListView parent, View view, int position, long id) {
        Comment comment = adapter.getItem(position);
        if (type == CommentType.COMMENT) {
            //评论我的页
            Bundle comment_bundle = new Bundle();
            comment_bundle.putString("id", comment.topic_id);
            ReusingFragmentActivity.start(context, CircleTopicDetailFragment.TAG, comment_bundle);
        } else if (type == CommentType.REPLY) {
            //回复我的页—>评论详情页
            Bundle reply_bundle = new Bundle();
            reply_bundle.putString("comment_id", comment.id);
            reply_bundle.putParcelable("comment", comment);
            reply_bundle.putBoolean("show",true);
            ReusingFragmentActivity.start(context,CircleTopicCommentListFragment.TAG,reply_bundle);
        }
    }

}
