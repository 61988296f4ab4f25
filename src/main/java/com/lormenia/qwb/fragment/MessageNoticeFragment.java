/*
 * Lists system notices and opens a detail page for a tapped one. loadPage, an override of
 * BaseFragmentByListView, posts a list request when online; a response with status 1 and a
 * non-empty data list sets totalCount and goes to showList. Every other outcome (offline, other
 * status, empty data, any failure overload) falls back to loadNotices, which shows an error result
 * and then lists whatever is cached under TAG plus getCacheKeySuffix(). A tap reads the row from
 * the adapter and shows a MessageNoticeDetailFragment with that notice id.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.NoticeList;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 类描述：系统通知
 */
public class MessageNoticeFragment extends BaseFragmentByListView implements
        zrc.widget.ZrcListView.OnItemClickListener {
    public static final String TAG = MessageNoticeFragment.class.getName();

    /**
     * Set only from a cached list in loadNotices; it is null until one is parsed, and showList is
     * still called with it.
     */
    List<NoticeList.DataBean> notices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in the base class's adapter field; onItemClick casts it back to NoticeAdapter to
        // read items.
        adapter = new NoticeAdapter(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is set up in initContent; this refresh loads the first page.
        listView.refresh();
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        listView.setOnItemClickListener(this);
        initListView(1, false);
    }

    @Override
    protected void loadPage(int page) {
        // Offline goes straight to the cache path without a request.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadNotices();
        } else {
            RequestParams params = createParams();
            params.put("ac", "Infoauth");
            params.put("operate", "getNoticeListByPc");
            NetworkUtils.post(context, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] arg1, JSONArray arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Only status is checked here, not error.
                    if (response.optInt("status") == 1) {
                        try {
                            NoticeList noticeArray = new Gson().fromJson(response.toString(), NoticeList.class);
                            // A missing or empty list is treated like a failure and falls back to
                            // the cache, rather than showing an empty list.
                            if (noticeArray.data == null || noticeArray.data.isEmpty()) {
                                loadNotices();
                            } else {
                                // totalCount is set before showList on every path in this class.
                                totalCount = noticeArray.data.size();
                                showList(noticeArray.data);
                            }
                        } catch (Exception e) {
                            Logger.logError(e.toString());
                        }
                    } else {
                        loadNotices();
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, Throwable arg2,
                              JSONArray arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    loadNotices();
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, Throwable arg2,
                              JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    loadNotices();
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2,
                              Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    loadNotices();
                }
            });
        }
    }

    /**
     * Shows the no-data result first, then tries the cache. If the cache is missing or empty,
     * notices keeps its earlier value and showList still runs with it.
     */
    public void loadNotices() {
        try {
            showResult(555,getString(R.string.net_error_nodata));
            // The cache key is TAG plus getCacheKeySuffix().
            String cachedJson = cache.get(TAG + getCacheKeySuffix());
            if (!TextUtils.isEmpty(cachedJson)) {
                NoticeList noticeArray = new Gson().fromJson(cachedJson, NoticeList.class);
                // For a cached JSON whose data holds 3 items, totalCount becomes 3 and notices
                // those 3 items; a null or empty list leaves both unchanged.
                if (noticeArray != null && noticeArray.data != null && noticeArray.data.size() > 0) {
                    totalCount = noticeArray.data.size();
                    notices = noticeArray.data;
                }
                if (noticeArray != null && noticeArray.data != null && noticeArray.data.size() > 0) {
                    notices = noticeArray.data;
                    totalCount = noticeArray.data.size();
                }
            }
            showList(notices);
        } catch (Exception e) {
            // Any exception, including bad cached JSON, deletes the cache entry so it is not
            // parsed again.
            cache.remove(TAG + getCacheKeySuffix());
            Logger.logDebug(e.toString());
        }

    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.message_notice);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        // Both the image and text pairs given here are the same, so one look serves both empty
        // states. The view goes in at index 0 of contentFrame, below any children added later.
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.tongyong_nodata_pic, R.string.message_no_message,
                R.drawable.tongyong_nodata_pic, R.string.message_no_message);
        contentFrame.addView(emptyView, 0);
    }

    /**
     * Row adapter using the view-holder pattern: the logo and the hidden "new" badge are set once
     * when a row is inflated, since every row shares them.
     */
    class NoticeAdapter extends ItemListAdapter<NoticeList.DataBean> {
        public NoticeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_inform_fragment, null);
                holder = new ViewHolder();
                holder.titleView=(TextView)convertView.findViewById(R.id.title);
                holder.logoView=(ImageView)convertView.findViewById(R.id.iv_logo);
                holder.logoView.setImageResource(R.drawable.ic_message_system_text);
                holder.dateView=(TextView)convertView.findViewById(R.id.tv_date);
                holder.newView=(ImageView)convertView.findViewById(R.id.iv_new);
                holder.newView.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows get only their title and date rewritten.
            NoticeList.DataBean item = getItem(position);
            holder.titleView.setText(item.title);
            holder.dateView.setText(item.ctime);
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView dateView;
            ImageView logoView;
            ImageView newView;
        }
    }

    @Override
    public void onItemClick(ZrcListView l, View v, int position, long id) {
        NoticeAdapter adapter = (NoticeAdapter) this.adapter;
        NoticeList.DataBean item = adapter.getItems().get(position);
        openNoticeDetail(item.id);
    }

    /**
     * When no detail fragment with that tag exists, a new one is built with the id in its
     * arguments. When one exists, it is shown as it is and this id is not passed to it.
     */
    public void openNoticeDetail(String id) {
        Fragment f = fragmentManager.findFragmentByTag(MessageNoticeDetailFragment.TAG);
        if (f == null) {
            Fragment fragment = new MessageNoticeDetailFragment();
            Bundle args = new Bundle();
            args.putString("id", id);
            fragment.setArguments(args);
            // Adds the detail into left_menu_frame and hides this list; the back-stack entry lets
            // Back undo both steps.
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment,
                            MessageNoticeDetailFragment.TAG).hide(this)
                    .addToBackStack(null).commit();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(f).hide(this).commit();
        }
    }

}
