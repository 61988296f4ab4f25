/*
 * Shows the comments and replies the user has received on dynamics. Creating it clears the
 * NEW_COMMENT_AND_REPLY preference flag. loadPage posts myDiscussList when online; a response with
 * resultCode 100 and data is cached under cacheKey, counted and shown, and every other outcome
 * reads that cache instead. A tap opens MarsDynamicDetailActivity for the comment's dynamic,
 * adding the reply details when the item is a reply.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsDynamicDetailActivity;
import com.lormenia.qwb.adapter.CommentAdapter2;
import com.lormenia.qwb.constants.MessageType;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.model.CommentArray;
import com.lormenia.qwb.model.MarsDynamicDetail;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import zrc.widget.ZrcListView;

/**
 * 类描述：我的评论回复通知——for动态列表评论回复
 */
public class MyCommentAndReplyListFragment extends BaseFragmentByListView implements
        ZrcListView.OnItemClickListener {
    public static final String TAG = MyCommentAndReplyListFragment.class.getName();
    public static MyCommentAndReplyListFragment newInstance() {
        return new MyCommentAndReplyListFragment();
    }
    /**
     * The same key is written in loadPage and read in loadCachedComments, so the cache holds only
     * the latest good response.
     */
    private final String cacheKey="comment_reply";
    /**
     * Holds the last array parsed from the cache.
     */
    CommentArray comments;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enum constant's name is the preference key; it is set to false as soon as this list
        // is created.
        prefs.putBoolean(MessageType.NEW_COMMENT_AND_REPLY.name(), false);
        adapter = new CommentAdapter2(context);
        Logger.logDebug("-----onCreate--------");
    }

    /**
     * Lets callers reload the list through the list view's own refresh.
     */
    public void refreshList() {
        listView.refresh();
    }

    @Override
    protected void loadPage(int pageIndex) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadCachedComments();
        } else {
            RequestParams params = createParams();
            params.put("ac", "shows");
            params.put("operate", "myDiscussList");
            NetworkUtils.post(context, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, JSONArray arg2) {
                    super.onSuccess(i, headers, arg2);
                }

                @Override
                public void onSuccess(int i, Header[] headers, JSONObject response) {
                    super.onSuccess(i, headers, response);
                    try {
                        Gson gson = new Gson();
                        CommentArray newCommentArray = gson.fromJson(response.toString(),
                                CommentArray.class);
                        // A response counts as good only with resultCode 100 and non-null data; an
                        // empty data list still counts, so it is cached and shown with totalCount
                        // 0.
                        if (newCommentArray != null && newCommentArray.resultCode == 100 && newCommentArray.data != null) {
                            // The raw response text is stored so the cache path parses it exactly
                            // as here.
                            cache.put(cacheKey, response.toString());
                            // 获得数据在界面上显示
                            totalCount = newCommentArray.data.size();
                            showList(newCommentArray.data);
                        } else {
                            loadCachedComments();
                        }
                    } catch (Exception e) {
                        Logger.logError(e.toString());
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable,
                              JSONArray jsonArray) {
                    super.onFailure(i, headers, throwable, jsonArray);
                    loadCachedComments();
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable,
                              JSONObject jsonObject) {
                    super.onFailure(i, headers, throwable, jsonObject);
                    loadCachedComments();
                }

                @Override
                public void onFailure(int i, Header[] headers, String responseString,
                              Throwable throwable) {
                    super.onFailure(i, headers, responseString, throwable);
                    loadCachedComments();
                }
            });
        }
    }

    /**
     * The toast runs only while the fragment is added, because getString needs an attached
     * fragment. A cached array whose resultCode is not 100 is ignored.
     */
    public void loadCachedComments() {
        try {
            if (isAdded())
                ToastUtils.show(context, getString(R.string.net_error_nodata), 1);
            String cachedJson = cache.get(cacheKey);
            if (!TextUtils.isEmpty(cachedJson)) {
                Gson gson = new Gson();
                comments = gson.fromJson(cachedJson, CommentArray.class);
                // If the cached JSON yields a null array or null data, the NullPointerException
                // reaches the catch, which deletes the entry.
                if (comments.resultCode == 100) {
                    totalCount = comments.data.size();
                    showList(comments.data);
                }
            }
        } catch (Exception e) {
            cache.remove(cacheKey);
            Logger.logDebug(e.toString());
        }
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.my_comments_replies);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);

        listView.setOnItemClickListener(this);
        // Shows the adapter; the refresh in onActivityCreated requests the data.
        initListView(1, false);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        // The second text, shown for the other empty state, is the network error string.
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.tongyong_nodata_pic,
                R.string.my_comments_no_data, R.drawable.tongyong_nodata_pic,
                R.string.net_error);
        contentFrame.addView(emptyView, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.refresh();
    }

    @Override
    public void onItemClick(ZrcListView l, View v, int position, long id) {
        // A click that comes too soon after another is dropped.
        if (!ClickUtils.isFastClick()) {
            CommentAdapter2 adapter = (CommentAdapter2) this.adapter;
            Comment item = adapter.getItem(position);
            Intent intent = new Intent(
                    context,
                    MarsDynamicDetailActivity.class);
            intent.putExtra("id", item.dynamic_id);
            // A flag of 1 with a non-null nickname marks a reply: the activity also gets sentType
            // "discuss" and a DiscussListEntity built from obj_id, object and nickname. Otherwise
            // only the dynamic id is sent.
            if ((ParseUtils.toInt(item.flag) == 1) && (item.nickname != null)) {//回复
                intent.putExtra("sentType", "discuss");
                MarsDynamicDetail.DiscussListEntity discussListEntity = new MarsDynamicDetail.DiscussListEntity();
                discussListEntity.id = item.obj_id;
                discussListEntity.object = item.object;
                discussListEntity.nickname = item.nickname;

                intent.putExtra("ListEntity", discussListEntity);
            }
            // Started with request code 100 so a result can be matched to this screen.
            startActivityForResult(intent, 100);
        }
    }
}
