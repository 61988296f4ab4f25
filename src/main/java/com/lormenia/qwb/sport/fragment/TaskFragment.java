/*
 * Lists hall tasks filtered by area, status and role, loading them from the server or, when there
 * is no network, from a cache. The enclosing CompetitionAndTaskFragment delivers filter choices
 * through onActivityResult, which stores them and reloads the current page. Online loads post the
 * filters in descending order to a TaskListCallback that holds this fragment. Tapping a row opens
 * TaskDetailFragment inside a ReusingFragmentActivity, passing the row's task under "task".
 */
package com.lormenia.qwb.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.fragment.BaseFragmentByListView;
import com.lormenia.qwb.fragment.CompetitionAndTaskFragment;
import com.lormenia.qwb.sport.adapter.TaskAdapter;
import com.lormenia.qwb.sport.model.Task;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.List;

import zrc.widget.ZrcListView;

public class TaskFragment extends BaseFragmentByListView implements ZrcListView.b_2 {

    public static final String tag = TaskFragment.class.getName();
    List<Task.DataBean> taskList;
    private String areaFilter = "";
    private String stateFilter = "";
    private String personFilter = "";
    private String searchTitle = "";
    private CompetitionAndTaskFragment competitionFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TaskAdapter(context);
        // The parent must be CompetitionAndTaskFragment. It hands the chosen filters to this one
        // with code 100, so they arrive in onActivityResult.
        competitionFragment = (CompetitionAndTaskFragment) getParentFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (data != null) {
                    Logger.logDebug("---------" + data.getStringExtra("stateText") + data.getStringExtra("personText") + data.getStringExtra("mAddress"));
                    areaFilter = data.getStringExtra("mAddress");
                    stateFilter = data.getStringExtra("stateText");
                    personFilter = data.getStringExtra("personText");
                    // Reloads pageIndex, the page the base class is currently on, so the new
                    // filters apply without resetting paging here.
                    loadPage(pageIndex);
                }
                break;
        }
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        listView.setOnItemClickListener(this);
        // Row taps come back to this fragment's a(...) method.
        initListView(1, false);
    }

    /**
     * The page argument is not read in either branch; the request parameters start from the base
     * class's createParams.
     */
    @Override
    protected void loadPage(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // With no network, the cached list is shown and no request is made.
            loadCachedData();

        } else {
            RequestParams params = createParams();
            params.put("ac", "hall");
            params.put("operate", "hall");
            params.put("area", areaFilter);
            params.put("task_status", stateFilter);
            params.put("role", personFilter);
            params.put("by", "DESC");
            params.put("search_title", searchTitle);
            NetworkUtils.post(context, params, new TaskListCallback(this, tag));
        }
    }

    // Shows the last cached task list when there is no network.
    public void loadCachedData() {
        try {
            // The network-error result is shown first, then the list is refilled from the cache.
            showResult(555, getString(R.string.net_error_nodata));
            // The cache key is the class name plus getCacheKeySuffix, so different suffixes keep
            // separate cached lists.
            String dataStr = cache.get(tag + getCacheKeySuffix());
            if (!TextUtils.isEmpty(dataStr)) {
                Task task = new Gson().fromJson(dataStr, Task.class);
                // Only a parsed, non-empty list replaces taskList and totalCount; otherwise
                // showList receives whatever taskList already held.
                if (task != null && task.data != null && task.data.size() > 0) {
                    taskList = task.data;
                    totalCount = taskList.size();
                }
            }
            showList(taskList);
        } catch (Exception e) {
            // Any failure, such as unparseable JSON, drops the cached entry so the next offline
            // load does not hit it again.
            cache.remove(tag + getCacheKeySuffix());
            Logger.logError(e.toString());
        }
    }

    /**
     * Left empty so this list adds no title of its own inside its parent.
     */
    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        // The first pair of resources is the image and text for an empty list, and the second pair
        // is for a failed refresh.
        emptyViewController.setResources(
                R.drawable.not_join_circle,
                R.string.no_task_info,
                R.drawable.ic_erroe_icon,
                R.string.refreshFailure
        );
        // Inserted as contentFrame's first child, ahead of its existing children.
        contentFrame.addView(emptyView, 0);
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

    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        // The adapter item at the tapped position must be a Task.DataBean; it travels under
        // "task", the key TaskDetailFragment reads in onCreate.
        Task.DataBean task = (Task.DataBean) adapter.getItem(position);
        Bundle args = new Bundle();
        args.putParcelable("task", task);
        ReusingFragmentActivity.start(context, TaskDetailFragment.tag, args);
    }
}
