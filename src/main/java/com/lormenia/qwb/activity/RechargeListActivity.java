/*
 * Shows the user's recharge records as a paged pull-to-refresh list. A refresh resets pageIndex to
 * 1 and a load-more increments it. Both go through loadPage, which posts a recharge_list request,
 * caches the raw JSON per page and refills rechargeList. updateList then replaces the adapter data
 * on page 1 or appends to it on later pages, on the UI thread. onLoadFinished reads the stored
 * resultCode to decide whether to show the empty view and which loading indicators to end. Without
 * a network, the cached JSON for the current page is used instead. Tapping a row opens
 * RechargeDetailActivity.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.RechargeAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Recharge;
import com.lormenia.qwb.model.RechargeArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

public class RechargeListActivity extends BaseSlidingFinishActivity implements zrc.widget.x
{

	private static final String pageName = RechargeListActivity.class.getName();
	ZrcListView listView;

	ArrayList<Recharge> rechargeList;
	RechargeAdapter rechargeAdapter;
	/**
	 * One-based page counter, read later by updateList and onLoadFinished.
	 */
	int pageIndex = 1;
	private RelativeLayout emptyView;

	private void initViews()
	{
		listView = (ZrcListView) findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
		emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
		((TextView) emptyView.findViewById(R.id.noItems)).setText(R.string.no_recharge_records);

		((ImageView) emptyView.findViewById(R.id.empty))
			.setImageResource(R.drawable.ic_no_data_recharge_list);
		((ImageView) emptyView.findViewById(R.id.empty2))
			.setBackgroundResource(R.drawable.round_oval_no_data_bg);
	}

	/**
	 * With no network, it falls back to the cached JSON and sends no request.
	 */
	private void loadPage(final int pageIndex)
	{
		if (!NetworkUtils.isNetworkAvailable(context))
		{
			loadFromCache();
			return;
		}

		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("limit", PageConfig.getLimit(pageIndex));
		requestParams.put("offset", PageConfig.offset);
		requestParams.put("ac", "recharge_list");

		NetworkUtils.post(requestParams, new com.lormenia.qwb.utils.TextResponseHandler()
		{

			@Override
			public void onStart()
			{
			}

			@Override
			public void onSuccess(String jsonStr)
			{
				if (jsonStr != null && !"null".equals(jsonStr))
				{
					try
					{

						RechargeArray orders = new Gson().fromJson(jsonStr, RechargeArray.class);
						// Stored before the resultCode check, so onLoadFinished also sees codes
						// other than 100.
						loadState = orders.resultCode;
						if (orders.resultCode == 100)
						{
							// Holds only the newest page. updateList appends it to the adapter for
							// pages after the first.
							rechargeList.clear();
							// Cache key per page, for example "recharge_list_2", which
							// loadFromCache reads back.
							cache.put("recharge_list_" + pageIndex, jsonStr);
							rechargeList.addAll(orders.data);
							updateList();
						}

					}
					catch (Exception e)
					{
						Logger.logError(e.toString());
					}
				}
				// Runs even for an empty body or a parse error; loadState then keeps its earlier
				// value.
				onLoadFinished();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1)
			{
				onLoadFinished();
			}
		});

	}

	/**
	 * notify ends the refresh with a success message, and loadmore ends the load-more indicator.
	 * Both run on the UI thread.
	 */
	private void notifyLoadState(final boolean notify, final boolean loadmore)
	{
		ThreadUtils.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				if (notify)
					listView.setRefreshSuccess(resources.getString(R.string.refresh_success));
				if (loadmore)
					listView.setLoadMoreSuccess();
			}
		});
	}

	private void initListView()
	{
		zrc.widget.g header = new zrc.widget.g(context);
		header.a(-39116);
		header.b(-39116);
		listView.setHeadable(header);
		listView.setDividerHeight(25);

		zrc.widget.f footable = new zrc.widget.f(context);
		footable.a(-39116);
		listView.setFootable(footable);

		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new zrc.widget.z()
		{
			@Override
			public void onStart()
			{
				refreshList();
			}
		});

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new zrc.widget.aa()
		{
			@Override
			public void onStart()
			{
				loadMore();
			}
		});

		rechargeAdapter = new RechargeAdapter(context);
		listView.setAdapter(rechargeAdapter);

		listView.m();
	}

	/**
	 * Page 1 replaces the adapter contents in updateList.
	 */
	final void refreshList()
	{
		pageIndex = 1;
		loadPage(pageIndex);
	}

	final void loadMore()
	{
		pageIndex += 1;
		loadPage(pageIndex);
	}

	/**
	 * pageIndex is read when the runnable runs, not when it is queued.
	 */
	final void updateList()
	{
		ThreadUtils.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (pageIndex == 1)
					rechargeAdapter.setData(rechargeList);
				else
				{
					rechargeAdapter.addItems(rechargeList);
				}

				rechargeAdapter.notifyDataSetChanged();
			}
		});
	}

	final void onLoadFinished()
	{
		// Code 0 shows the empty view on page 1; on later pages it ends both the refresh and
		// load-more indicators. Code 100 shows the empty view only when page 1 has no rows, and
		// ends load-more only past page 1. Any other code ends neither.
		switch (loadState)
		{
			case 0:
				if (pageIndex == 1)
				{
					emptyView.setVisibility(View.VISIBLE);
					notifyLoadState(true, false);
					break;
				}
				notifyLoadState(true, true);
				break;
			case 100:
				if (pageIndex == 1 && rechargeList.size() < 1)
				{
					emptyView.setVisibility(View.VISIBLE);
					notifyLoadState(true, false);
					break;
				}
				emptyView.setVisibility(View.GONE);
				notifyLoadState(true, pageIndex > 1);
				break;
			default:
				notifyLoadState(false, false);
				break;
		}

		setLoadingState(false, true);
	}

	/**
	 * Shows a no-network toast and then loads the cached page. A cache entry that fails to parse
	 * is removed so it is not reused, and an empty cache on page 1 shows the empty view.
	 */
	public void loadFromCache()
	{
		try
		{
			Toast.makeText(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT).show();

			String jsonstr = cache.get("recharge_list_" + pageIndex);
			if (!TextUtils.isEmpty(jsonstr))
			{
				rechargeList.clear();
				RechargeArray orders = new Gson().fromJson(jsonstr, RechargeArray.class);
				if (orders.resultCode == 100)
				{
					rechargeList.addAll(orders.data);
					updateList();
				}
			}
			else
			{
				if (pageIndex == 1)
					emptyView.setVisibility(View.VISIBLE);
			}

			notifyLoadState(false, false);
		}
		catch (Exception e)
		{
			cache.remove("recharge_list_" + pageIndex);
			Logger.logError(e.toString());
		}
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id)
	{
		// isFastClick filters rapid repeat taps, so only one detail screen opens.
		if (!ClickUtils.isFastClick())
		{
			Recharge recharge = rechargeAdapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("recharge", recharge);
			intent.setClass(this, RechargeDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_net_bar_search_result);
		// 注册当前页面
		PageTracker.addActivity(this);

		// Created before initListView, whose refresh and load-more callbacks fill it.
		rechargeList = new ArrayList<Recharge>();
		setActionBarTitle(R.string.cost_record);
		initViews();
		initListView();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);

		MobclickAgent.onPageEnd(pageName);
		TCAgent.onPageEnd(this, pageName);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(pageName);
		TCAgent.onPageStart(this, pageName);

	}

}
