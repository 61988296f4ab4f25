/*
 * Shows a list of income orders through the list base class. onCreate sets a ProfitOrderAdapter,
 * and initEmptyView attaches it to listView with this fragment as item listener and adds a no-data
 * view. onActivityCreated calls listView.m(). loadPage posts the Income getIncomeList request with
 * type "1" on top of createParams, with IncomeListCallback receiving this fragment. Method a opens
 * the detail screen for an order.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragmentByListView;
import com.lormenia.qwb.sport.adapter.ProfitOrderAdapter;
import com.lormenia.qwb.sport.model.SportProfitOrderDetail;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.List;

import zrc.widget.ZrcListView;

public class SportProfitNoPlayFragment extends BaseFragmentByListView implements ZrcListView.b_2 {

    List<SportProfitOrderDetail.DataEntity> items;
    public static final String TAG = SportProfitNoPlayFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ProfitOrderAdapter(context);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }


    //获取列表数据
    @Override
    protected void loadPage(int page) {
        com.loopj.android.http.RequestParams params = createParams();
        params.put("ac", "Income");
        params.put("operate", "getIncomeList");
        // Type "1" picks which income list the server returns for this screen.
        params.put("type", "1");

        NetworkUtils.post(context, params, new IncomeListCallback(this, TAG, true, this));
    }

    //设置标题
    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup rootView) {

    }

    // 设置ListView 相关属性
    @Override
    public void initEmptyView(LayoutInflater inflater) {
        applyDividerHeight(10,false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        // The same no-data picture is used for both the no-items text and the net-error text.
        emptyViewController.setResources(R.drawable.tongyong_nodata_pic, R.string.no_items, R.drawable.tongyong_nodata_pic, R.string.net_error);
        // Inserted at child index 0, so the frame's other children draw over it.
        contentFrame.addView(emptyView, 0);

    }

    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        // Looks up an AcceptedOrderDetailFragment by tag. If none exists, it creates one for this
        // entity's id, adds it to left_menu_frame on the back stack and hides this list. Otherwise
        // it shows the existing one as it is and hides this list. commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        SportProfitOrderDetail.DataEntity entity = (SportProfitOrderDetail.DataEntity) adapter.getItem(position);
        Fragment fragment = fragmentManager.findFragmentByTag(AcceptedOrderDetailFragment.TAG);
        if (fragment == null) {
            fragment = AcceptedOrderDetailFragment.newInstance(entity.id);
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, AcceptedOrderDetailFragment.TAG).addToBackStack(null).hide(this).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
        }
    }

}
