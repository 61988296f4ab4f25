/*
 * Lists the user's fans in a paged pull-to-refresh list set up by BaseFragmentByListView, fetched
 * from the server with the current user's uid. loadPage posts a request handled by
 * MyFansResponseHandler, or when offline shows the list with a network-error message. Tapping a
 * row opens the fan's home page when the fan's isMars value is 1, and otherwise opens a battle
 * dialog.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsHomePageActivity;
import com.lormenia.qwb.adapter.FansAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.utils.BattleUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

public class MyFansFragment extends BaseFragmentByListView implements zrc.widget.x {

	public static final String TAG = MyFansFragment.class.getName();
	ArrayList<MarsArray.DataEntity> fanList;
	MarsArray.DataEntity selectedFan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new FansAdapter(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
	}

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {
		initTitle(inflater, container, R.string.my_fans);

	}

	@Override
	public void initContent(LayoutInflater inflater, ViewGroup container) {
		super.initContent(inflater, container);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
		// The empty view is inserted at index 0 of contentFrame, so it is drawn beneath the other
		// children; it must implement EmptyStateView for the cast below, which gives it two image
		// and text pairs.
		emptyView = new MyNoneDataViewByCenterImg(context);
		emptyViewController = (EmptyStateView) emptyView;
		emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_fans_data,
				R.drawable.ic_erroe_icon, R.string.refreshFailure);
		contentFrame.addView(emptyView, 0);
	}

	@Override
	protected void loadPage(int page) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showListWithMessage(null, R.string.net_error);
		} else {
			RequestParams params = new RequestParams();
			params.put("ac", "fans");
			params.put("operate", "list");
			params.put("zs_uid", QwbApp.getInstance().getUserInfo().uid);
			// limit is 0 for page 1 and otherwise the count of rows already in the adapter, e.g.
			// 20 loaded rows send 20, with PAGE_SIZE as offset.
			params.put("limit",
					(page == 1) ? 0 : adapter
							.getCount());
			params.put("offset", PageConfig.PAGE_SIZE);
			NetworkUtils.post(context, params, new MyFansResponseHandler(this, TAG));
		}
	}

	@Override
	public void a(ZrcListView listView, View view, int i, long l) {
		// The tapped fan is kept in a field rather than a local, so it stays available after this
		// handler returns.
		selectedFan = (MarsArray.DataEntity) adapter.getItem(i);
		// isMars is parsed by NumberUtils.toInt, and only the value 1 opens the home page, which
		// is given pt_uid rather than uid.
		if (NumberUtils.toInt(selectedFan.isMars) == 1)// 如果是战神
		{
			Intent intent = new Intent(context, MarsHomePageActivity.class);
			intent.putExtra("uid", selectedFan.pt_uid);
			intent.putExtra("name", selectedFan.nickname);
			startActivity(intent);// 启动战神活动
		} else {
			BattleUtils.showBattleDialog(context, new MyFansDialogCallback(this));
		}
	}
}
