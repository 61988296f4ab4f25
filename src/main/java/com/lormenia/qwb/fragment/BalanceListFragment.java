/*
 * Sends record page requests (ac=mars_order, operate=balance_list) and gives
 * BalanceListPageHandler the page number. showData posts BalanceListRefreshTask through
 * ThreadUtils to fold a page in. timeView and noMoreData drive paging: refresh resets both, load
 * more raises timeView unless noMoreData is set, and an offline attempt steps it back.
 * onRequestFinished ends loading for pages that were not shown and switches the empty view.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.BalanceListAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Wallet;
import com.lormenia.qwb.model.WalletArray;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;

import java.util.ArrayList;

import zrc.widget.ZrcListView;
import zrc.widget.ab;

/**
 * Balance records, one page (PageConfig.pageSize) at a time; a tap opens the record's details.
 */
public class BalanceListFragment extends BaseBackFragment implements View.OnClickListener, zrc.widget.x {

	public static final String TAG = BalanceListFragment.class.getSimpleName();

	ZrcListView listView;
	/** The page just read. */
	WalletArray ageView;
	/** One-based page number. */
	int timeView = 1;
	/**
	 * While true, load-more requests nothing; only refresh clears it.
	 */
	boolean noMoreData;
	LoadingDialog imageGrid;
	/** The records shown. */
	ArrayList<Wallet> headPhoto = new ArrayList<Wallet>();
	BalanceListAdapter serverView;
	/** Shown while there are no records. */
	View campaignView;

	public static BalanceListFragment newInstance() {
		return new BalanceListFragment();
	}

	static void showData(BalanceListFragment fragment, boolean refresh) {
		// The task is posted rather than run now, so the list changes after this call returns.
		ThreadUtils.post(new BalanceListRefreshTask(fragment, refresh));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageGrid = new LoadingDialog(context);
		serverView = new BalanceListAdapter(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view recreation, so the list and its listeners are set up once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_balance_list, container, false);
			setTitle(R.string.balance_record);
			backImageView.setOnClickListener(this);
			campaignView = rootView.findViewById(R.id.rl_empty);
			listView = (ZrcListView) rootView.findViewById(R.id.mListView);
			listView.setHeadable(new zrc.widget.g(context));
			listView.setFootable(new zrc.widget.f(context));
			listView.setAdapter(serverView);
			listView.setOnItemClickListener(this);
			listView.setOnRefreshStartListener(new BalanceListRefreshListener(this));
			listView.setOnLoadMoreStartListener(new ab() {

				@Override
				public void a() {
					if (!noMoreData) {
						// timeView is raised before the request, so the first load-more asks for
						// page 2.
						timeView++;
						request();
					}
				}
			});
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
		// The dialog shows only for the first load; onRequestFinished dismisses it for a reply
		// other than 100.
		imageGrid.show();
		refresh();
	}

	final void refresh() {
		timeView = 1;
		noMoreData = false;
		request();
	}

	private void request() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showResult(555, getString(R.string.net_error));
			// Stepping back lets the next load-more ask for the same page again; failing on page 3
			// leaves timeView at 2, and page 1 stays 1.
			if (timeView > 1) {
				timeView--;
			}
			onRequestFinished();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("ac", "mars_order");
		params.put("operate", "balance_list");
		// The limit comes from PageConfig.getLimit(timeView) and the offset is the constant
		// pageSize, so the page reaches the server only through getLimit.
		params.put("limit", PageConfig.getLimit(timeView) + "");
		params.put("offset", PageConfig.pageSize + "");
		NetworkUtils.post(params, new BalanceListPageHandler(this, timeView));
	}

	/** A page that was not shown (an error, or 200: nothing more) ends the list's loading state. */
	@Override
	public void onRequestFinished() {
		if (resultCode != 100) {
			imageGrid.dismiss();
			ThreadUtils.post(new BalanceListUpdateTask(this, false, resultCode == 200));
		}
		// The empty view shows only for an empty list on page 1, e.g. after an empty first page
		// but not after an empty third page.
		campaignView.setVisibility(headPhoto.isEmpty() && timeView == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		// position is used as an index into headPhoto, so the adapter's rows must stay in
		// headPhoto's order.
		Wallet item = headPhoto.get(position);
		// type "1" gives In_Mas; otherwise a draw_type of "3" gives Out_Bank and any other value
		// gives Out_Alip.
		BalanceType type = "1".equals(item.type) ? BalanceType.In_Mas
				: "3".equals(item.draw_type) ? BalanceType.Out_Bank : BalanceType.Out_Alip;
		BalanceDetailFragment detail = new BalanceDetailFragment();
		detail.setArguments(BalanceDetailFragment.newArguments(type, item));
		// The detail page is added with no tag and no target, so coming back from it reloads
		// nothing.
		PageTracker.beginTransaction(fragmentManager)
				.add(R.id.left_menu_frame, detail)
				.hide(this)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		// Back here always pops and never finishes the screen, since this page is always opened on
		// top of another.
		if (v.getId() == R.id.action_bar_back) {
			fragmentManager.popBackStack();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}
}
