/*
 * Shows one tab of the user's accepted orders, with one instance per order state passed in the
 * arguments. onCreate turns that state into the numeric type sent with each list request, builds
 * the adapter with this fragment as its host, and registers an order-count receiver that onDestroy
 * unregisters. Only the tab matching the parent's current state loads when created; other tabs
 * load through refreshOnShow once they are shown empty. The public show and confirm methods open
 * detail, form and dialog screens through the activity's fragment manager, hiding this list behind
 * them.
 */
package com.lormenia.qwb.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragmentByListView;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.fragment.MyDialogLeftCancleRightConfirm;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.sport.adapter.TaskOrderAdapter;
import com.lormenia.qwb.sport.model.TaskOrder;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.loopj.android.http.RequestParams;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * description:不同状态的我的接单列表相同的逻辑界面
 */
public class TaskOrderStateListFragment extends BaseFragmentByListView implements ActivityResultListener,ZrcListView.OnItemClickListener {

    List<TaskOrder.DataBean> orders;
    /**
     * Sent as "type" in loadPage: 1 auditing, 2 underway, 3 not passed, 4 completed. It stays 0
     * for any other state.
     */
    private int taskState;
    private MyOrderCountReceiver orderCountReceiver;
    /**
     * Read from the "flag" argument. It also suffixes the page-tracking names, so each tab is
     * tracked separately.
     */
    MyAcceptedOrderFragment.OrderState orderState;

    public static final String TAG = TaskOrderStateListFragment.class.getName();
    /**
     * One dialog instance shared by every showCancelDialog call; its listener and arguments are
     * replaced each time.
     */
    BaseMyDialog noticeDialog;

    /**
     * The state is stored under "flag", and onCreate reads it back, so the fragment has to be
     * created here for getArguments to be non-null.
     */
    public static Fragment newInstance(MyAcceptedOrderFragment.OrderState flag) {
        Fragment fragment = new TaskOrderStateListFragment();
        Bundle args = new Bundle();
        args.putSerializable("flag", flag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page of MyAcceptedOrderFragment's pager: the screens it opens go over the pager, in the
        // activity's container.
        fragmentManager = activity.getSupportFragmentManager();
        orderState = (MyAcceptedOrderFragment.OrderState) getArguments().getSerializable("flag");
        Logger.logDebug("state"+ orderState.name());
        adapter = new TaskOrderAdapter(context,this,orderState);
        // Registered here and unregistered in onDestroy, so the receiver does not outlive the
        // fragment.
        orderCountReceiver = OrderCountManager.registerReceiver(context,this);
        noticeDialog = new BaseMyDialog();
        switch (orderState){
            case STATE_AUDITING:
                taskState = 1;
                break;
            case STATE_UNDERWAY:
                taskState = 2;
                break;
            case STATE_NOT_PASS:
                taskState = 3;
                break;
            case STATE_COMPLETED:
                taskState = 4;
                break;
            default:
                break;

        }
    }

    @Override
    public void onTaskResult(int requestCode, Intent data) {
        // Only request code 15 is handled, and only the underway tab reloads for it; other tabs
        // ignore the result.
        switch (requestCode){
            case 15:
                if (orderState == MyAcceptedOrderFragment.OrderState.STATE_UNDERWAY){
                    listView.refresh();
                }
                break;

        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires this fragment to be a child of MyAcceptedOrderFragment. A tab whose
        // state is not the parent's current one stays unloaded here.
        if (orderState.equals(((MyAcceptedOrderFragment)getParentFragment()).getOrderState())){
            listView.refresh();
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void refreshOnShow(){
        // Reloads only an empty list, so returning to a tab that already has rows keeps them. It
        // scrolls to the top before starting the refresh.
        if (adapter != null && adapter.getCount() < 1 && listView != null){
          listView.setSelection(0);
          listView.refresh();
        }
    }

    @Override
    protected void loadPage(int requestPage) {
        // 获取列表
        RequestParams params = createParams();
        params.put("ac", "myorder");
        params.put("operate", "getOrderList");
        // taskState picks which state's orders the server returns.
        params.put("type", taskState);
        NetworkUtils.post(context, params, new OrderListCallback(this, TAG));
    }

    /**
     * 确认订单
     */
    public void confirmOrder(String id) {

        // Unlike loadPage, this starts from a new RequestParams, so nothing that createParams
        // would add is sent.
        RequestParams params = new RequestParams();
        params.put("ac", "myorder");
        params.put("operate", "setOrder");
        params.put("id", id);
        NetworkUtils.post(context, params, new SetOrderCallback(this, TAG));


    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        //不布局
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        // Row taps go to onItemClick, which opens the order detail.
        listView.setOnItemClickListener(this);
        initListView(10, false);

    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        //重新封装
        emptyView = new MyNoneDataViewByCenterImg(context);
        // The empty view must implement EmptyStateView. setResources gives it one image/text pair
        // for no data and one for a failed load.
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.not_join_circle, R.string.battle_god_order_no_data,
                R.drawable.ic_erroe_icon, R.string.refreshFailure);
        // Index 0 puts the empty view below the later children of contentFrame.
        contentFrame.addView(emptyView, 0);
    }


    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        // The adapter item at the tapped position is cast to the order bean; only its id is passed
        // on.
        TaskOrder.DataBean order = (TaskOrder.DataBean) adapter.getItem(position);
        showOrderDetail(order.id);
    }


    /**
     * 进入订单详情界面
     */
    private void showOrderDetail(String id) {
        // If a detail fragment already exists under this tag, it is shown as it is and the id
        // passed here is not given to it.
        Fragment fragment = fragmentManager.findFragmentByTag(AcceptedOrderDetailFragment.TAG);
        if (fragment == null) {
            fragment = AcceptedOrderDetailFragment.newInstance(id);
            // Added with a back-stack entry, so Back removes the detail and shows this list again.
            // commitAllowingStateLoss lets the commit go ahead even after the activity state is
            // saved.
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, AcceptedOrderDetailFragment.TAG)
                    .addToBackStack(null)
                    .hide(this)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(this)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 显示填写资料界面
     */
    public void showSubmitInformation(String id,SubmitInformationFragment.SubmitMode mode) {
        // Same reuse-by-tag pattern as showOrderDetail. An existing form fragment keeps its
        // earlier id and mode.
        Fragment fragment = fragmentManager.findFragmentByTag(SubmitInformationFragment.TAG);
        if (fragment == null) {
            fragment = SubmitInformationFragment.newInstance(id,mode);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SubmitInformationFragment.TAG)
                    .addToBackStack(null)
                    .hide(this)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(this)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 进行取消订单操作
     */
    public void showCancelDialog(String id) {
        // The callback holds the order id, so the dialog's confirm button acts on this order.
        CancelOrderCallback callbackCancelOrder = new CancelOrderCallback(this,id);
        noticeDialog.setDialogListener(callbackCancelOrder);
        Bundle bundle = new Bundle();
        bundle.putInt("mContentRes", R.string.cancel_the_orders);
        bundle.putInt("buttonsTextRes", R.array.arr_yes_no);
        noticeDialog.setArguments(bundle);
        noticeDialog.show(fragmentManager, "notice");

    }

    /**
     * 显示未通过原因
     */
    public void showNotPassDialog(String mMsg) {
        // A new dialog is created for each call, with a single close button and the reason passed
        // as "mMsg".
        MyDialogLeftCancleRightConfirm dialog = new MyDialogLeftCancleRightConfirm();
        dialog.setCallback(new NotPassDialogCallback(this, dialog));
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOneButton", true);
        bundle.putInt("buttonsTextRes", R.array.arr_close);
        bundle.putString("mContentRes", context.getString(R.string.not_pass_reason));
        bundle.putString("mMsg", mMsg);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "notice");
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same state-specific name.
        PageTracker.onPageEnd(context, TAG+orderState.name());
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG+orderState.name());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where registration returned no receiver.
        if (orderCountReceiver != null) {
            context.unregisterReceiver(orderCountReceiver);
        }
    }
}
