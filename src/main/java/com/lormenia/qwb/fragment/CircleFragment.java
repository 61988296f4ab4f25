/*
 * Lists circles in one of four modes chosen by the CircleListType passed under "flag": all
 * circles, joined circles, selected circles, or the circles joined by the user given under
 * "USERID". Each mode maps to its own request action, title and empty-state resources, while
 * paging always sends the count of circles already loaded. The user-joined mode loads only when
 * the page becomes visible with an empty adapter; the other modes load in onActivityCreated.
 * onTaskResult code 9 copies a circle's membership flag back into the list, and item selection
 * opens CircleDetailFragment.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.adapter.CircleListAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.Circle.DataEntity;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.List;

import zrc.widget.ZrcListView;

public class CircleFragment extends BaseFragmentByListView implements ActivityResultListener, zrc.widget.x {

    public static final String TAG = CircleFragment.class.getSimpleName();
    private MyOrderCountReceiver orderCountReceiver;


    List<DataEntity> circles;
    /**
     * Read from "flag" in onCreate and used by the title, empty view, loading and result handling.
     * The switch statements throw NullPointerException if it is null.
     */
    private CircleListType listType;

    /**
     * Only sent with requests in USERJOINCIRCLE mode.
     */
    protected String userId;
    /**
     * Mirrors the last user-visible hint.
     */
    protected boolean visible;

    public CircleFragment() {

    }

    @Override
    public void onTaskResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 9:
                updateCircle((DataEntity) data.getParcelableExtra("data"));
                if (listType == CircleListType.ADDEDCIRCLE) {
                    listView.m();
                }
                break;
        }
    }


    /**
     * Matches by id and copies only isadd, stopping at the first match. A null extra or a missing
     * adapter leaves the list untouched.
     */
    private void updateCircle(DataEntity data) {
        if (adapter != null && data != null) {
            for (Object item : adapter.getItems()) {
                DataEntity circle = (DataEntity) item;
                if (circle.id.equals(data.id)) {
                    circle.isadd = data.isadd;
                    adapter.notifyDataSetInvalidated();
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = (CircleListType) getArguments().getSerializable("flag");
        userId = getArguments().getString("USERID");
        // The adapter is created here, before initContent attaches it to the list view, and it
        // receives the list type.
        adapter = new CircleListAdapter(context, listType);
        orderCountReceiver = OrderCountManager.registerReceiver(context, this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // USERJOINCIRCLE is left out here; it loads through reloadIfEmpty once the page is shown.
        if (listType != CircleListType.USERJOINCIRCLE) {
            listView.m();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            onShow();
        } else {
            visible = false;
            onHide();
        }
    }

    protected void onShow() {
        reloadIfEmpty();
    }

    /**
     * Only the user-joined mode reloads, and only while the adapter holds no circles, so returning
     * to a page that already has items does not reload it.
     */
    protected void reloadIfEmpty() {
        if (listType == CircleListType.USERJOINCIRCLE && listView != null && adapter != null &&adapter.getCount() < 1) {
            listView.m();
        }
    }

    /**
     * Does nothing here. It is a protected hook called whenever the visibility hint turns false.
     */
    protected void onHide() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderCountReceiver != null) {
            context.unregisterReceiver(orderCountReceiver);
        }
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup parentView) {
        // USERJOINCIRCLE has no case, so no title is set in that mode.
        switch (listType) {
            case CIRCLELIST:
                initTitle(inflater, parentView, R.string.circle);
                break;
            case ADDEDCIRCLE:
                initTitle(inflater, parentView, R.string.added_circle);
                break;
            case CHOICENESSCIRCLE:
                initTitle(inflater, parentView, R.string.choiceness_circle);
                break;
        }
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup parentView) {
        super.initContent(inflater, parentView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        switch (listType) {
            case USERJOINCIRCLE:
                emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_circle_data, R.drawable.ic_erroe_icon, R.string.refreshFailure);
                ((MyNoneDataViewByCenterImg) emptyView).setImgsVisible(View.GONE);
                break;
            case CIRCLELIST:
                emptyViewController.setResources(R.drawable.not_join_circle, R.string.load_fail, R.drawable.ic_erroe_icon, R.string.refreshFailure);
                break;
            case ADDEDCIRCLE:
                emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_circle_data, R.drawable.ic_erroe_icon, R.string.refreshFailure);
                break;
            case CHOICENESSCIRCLE:
                emptyViewController.setResources(R.drawable.not_join_circle, R.string.load_fail, R.drawable.ic_erroe_icon, R.string.refreshFailure);
                break;

        }
        // The empty view goes in at index 0, beneath the frame's other children.
        contentFrame.addView(emptyView, 0);
    }

    @Override
    protected void loadPage(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showListWithMessage(null, R.string.net_error);
        } else {
            RequestParams params = new RequestParams();
            switch (listType) {
                case USERJOINCIRCLE:
                    params.put("ac", "circle_userhomepage");
                    params.put("operate", "getcircle");
                    params.put("id", userId);
                    break;
                case CIRCLELIST:
                    params.put("ac", "circlelist");
                    params.put("operate", "getlist");
                    break;
                case ADDEDCIRCLE:
                    params.put("ac", "circle_circle");
                    params.put("operate", "my_circle");
                    break;
                case CHOICENESSCIRCLE:
                    params.put("ac", "circle_circle");
                    params.put("operate", "selected_circle_list");
                    break;
            }
            params.put("limit", page == 1 ? 0 : adapter.getCount());
            params.put("offset", PageConfig.PAGE_SIZE);
            NetworkUtils.post(context, params, new CircleListCallback(this, TAG));
        }
    }


    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        DataEntity entity = (DataEntity) adapter.getItem(position);
        Bundle b = new Bundle();
        b.putString("id", entity.id);
        ReusingFragmentActivity.start(context, com.lormenia.qwb.fragment.CircleDetailFragment.TAG, b);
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
