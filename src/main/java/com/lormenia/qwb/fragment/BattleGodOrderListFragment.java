/*
 * Loads one status's orders, a page at a time, into a pull-to-refresh ZrcListView and runs the
 * order actions that its rows ask for. The refresh and load-more callbacks set page and call
 * request; the reply handler fills orders and then calls updateList or hideLoading. Row buttons
 * reach the four listener methods, which all go through send: one action at a time, guarded by
 * acting, with actionArgs holding the position and view so that replies, the pay dialog and
 * onActivityResult know which row to change. A WXPaySuccessReceiver, given this fragment, is
 * registered from onCreate until onDestroy.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.OrderEstimateActivity;
import com.lormenia.qwb.adapter.BattleGodOrderAdapter;
import com.lormenia.qwb.adapter.OrderCancelListener;
import com.lormenia.qwb.adapter.OrderConfirmListener;
import com.lormenia.qwb.adapter.OrderResultListener;
import com.lormenia.qwb.callback.OrderAction;
import com.lormenia.qwb.callback.OrderActionCallback;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.receiver.WXPaySuccessReceiver;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ab;

/**
 * One tab of BattleGodOrderFragment: my companion orders in one OrderStatus (ac=mars_order/olist)
 * and what their buttons do: cancel (ocancel), accept or refuse (oreceive), finish (ofinish), pay,
 * refund and rate.
 */
public class BattleGodOrderListFragment extends BaseFragment implements OrderConfirmListener,
		OrderCancelListener, OrderResultListener, OrderActionCallback {

	ZrcListView listView;
	BattleGodOrderAdapter adapter;
	List<MarsOrder> orders;
	OrderStatus status;
	/** Pages are 1-based. */
	int page = 1;
	LoadingDialog loadingDialog;
	BaseMyDialog confirmDialog;
	private WXPaySuccessReceiver payReceiver;
	private View emptyLayout;
	/** The position and row of the order a request or a sub-screen is for. */
	private Object[] actionArgs;
	/** True while an order action is being sent; further taps wait for it. */
	private boolean acting;

	public static BattleGodOrderListFragment newInstance(OrderStatus status) {
		BattleGodOrderListFragment fragment = new BattleGodOrderListFragment();
		Bundle args = new Bundle();
		args.putSerializable("flag", status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must exist, which newInstance guarantees; a fragment created without arguments
		// throws here.
		status = (OrderStatus) getArguments().getSerializable("flag");
		loadingDialog = new LoadingDialog(context);
		payReceiver = new WXPaySuccessReceiver(this);
		// Registered here and unregistered in onDestroy, so the pair must stay in these two
		// callbacks; unregistering a receiver that is not registered throws.
		context.registerReceiver(payReceiver, new IntentFilter("com.lormenia.qwb.receiver.WXPaySuccessReceiver"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.listview_zrc_add_nodata_pager, container, false);
		listView = (ZrcListView) rootView.findViewById(R.id.mListView);
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xFFFF6734);
		header.setCircleColor(0xFFFF6734);
		listView.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xFFFF6734);
		listView.setFootable(footer);
		listView.setOnRefreshStartListener(new ab() {
			@Override
			public void a() {
				// A pull-down restarts at page 1, which updateList treats as replacing the rows.
				page = 1;
				request();
			}
		});
		listView.setOnLoadMoreStartListener(new ab() {
			@Override
			public void a() {
				// page grows before the reply arrives, and the handler is given that page number.
				page++;
				request();
			}
		});
		emptyLayout = rootView.findViewById(R.id.rl_empty);
		// Hidden until a page has loaded; updateList shows it when the adapter ends up empty.
		emptyLayout.setVisibility(View.GONE);
		adapter = new BattleGodOrderAdapter(getActivity(), status, 0);
		adapter.setRootView(emptyLayout);
		adapter.setSource(getActivity().getClass().getName());
		adapter.setConfirmListener(this);
		adapter.setCancelListener(this);
		adapter.setResultListener(this);
		adapter.setActionListener(this);
		listView.setAdapter(adapter);
		// Starts a refresh right away so the tab fills without a user gesture.
		listView.refresh();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(payReceiver);
	}

	private void request() {
		RequestParams params = new RequestParams();
		params.put("ac", "mars_order");
		params.put("operate", "olist");
		// the server's order states: 1 to confirm, 2 to pay, 3 under way, 5 finished, 6 cancelled
		params.put("ostatus", String.valueOf(new int[] {1, 2, 3, 5, 6}[status.ordinal()]));
		// The page number reaches the server only through PageConfig.getLimit; the offset sent is
		// the same for every page.
		params.put("limit", String.valueOf(PageConfig.getLimit(page)));
		params.put("offset", String.valueOf(PageConfig.offset));
		NetworkUtils.post(context, params, new BattleGodOrderListHandler(this, page));
	}

	/** A page of orders arrived: page 1 replaces the rows, later pages add to them. */
	final void updateList() {
		// page and orders are read when the runnable runs on the UI thread, not when it is posted.
		ThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				if (page == 1) {
					listView.n();
					adapter.clear();
				} else {
					listView.k();
				}
				adapter.addItems(orders);
				// A full page (at least PAGE_SIZE rows) calls j() and a short one calls l(); if
				// PAGE_SIZE were 10, a reply of 7 orders would take the l() branch.
				if (orders.size() >= PageConfig.PAGE_SIZE) {
					listView.j();
				} else {
					listView.l();
				}
				// This counts all of the adapter's rows, not just this page's, so an empty later
				// page keeps the list showing.
				emptyLayout.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** The list request ended; a failed one stops the list turning. */
	final void hideLoading() {
		// Relies on the handler having called saveResult first. 100 is the success code; any other
		// code posts BattleGodOrderRefreshTask.
		if (resultCode != 100) {
			ThreadUtils.post(new BattleGodOrderRefreshTask(this, false, true));
		}
	}

	final void resetState() {
		// This is the only place that clears acting. If no handler calls it after a reply, send
		// drops every later action.
		acting = false;
	}

	public void refreshOrders() {
		// Called by showPayResult after its dialog has been added.
		listView.setSelection(0);
		listView.m();
	}

	/** The order must be paid first: the pay choices for it. */
	final void showPayment() {
		// actionArgs must still point at the order the reply was for; the activity's class name is
		// passed as the source.
		DialogHelper.showPayDialog(context, getOrder(actionArgs), getActivity().getClass().getName());
	}

	public void showPayResult(int tipsRes) {
		confirmDialog = new BattleGodOrderDialogListener(this);
		Bundle args = new Bundle();
		args.putInt("mContentRes", tipsRes);
		args.putBoolean("isOneButton", true);
		confirmDialog.setArguments(args);
		// commitAllowingStateLoss lets the dialog be added even after the activity has saved its
		// state, but such a dialog is not restored with that state.
		fragmentManager.beginTransaction().add(confirmDialog, "dialog").commitAllowingStateLoss();
		refreshOrders();
	}

	private MarsOrder getOrder(Object[] args) {
		// args[0] must be the row position, boxed as an Integer.
		return adapter.getItem((Integer) args[0]);
	}

	/** Sends op for the order of args; the handler updates the row. */
	private void send(String op, Object[] args, String flag, ResponseHandlerInterface handler) {
		// A tap that arrives while a request is out is dropped, not queued.
		if (acting) {
			return;
		}
		acting = true;
		// Stored before the request so that the handler, showPayment and onActivityResult all act
		// on this row.
		actionArgs = args;
		RequestParams params = new RequestParams();
		params.put("ac", "mars_order");
		params.put("operate", op);
		params.put("order_sn", getOrder(args).order_sn);
		// Only oreceive passes a flag.
		if (flag != null) {
			params.put("flag", flag);
		}
		NetworkUtils.post(context, params, handler);
	}

	/** Cancel confirmed. */
	@Override
	public void onConfirm(Object... args) {
		send("ocancel", args, null, new BattleGodOrderActionHandler(this, args));
	}

	/** Finish (the companion gets the payment) confirmed. */
	@Override
	public void onCancel(Object... args) {
		send("ofinish", args, null, new BattleGodOrderPayHandler(this, args));
	}

	/** 1 accept, 2 refuse. */
	@Override
	public void onResult(int resultCode, Object... args) {
		// resultCode here is the parameter, not the field, and it becomes the server's flag: 2
		// sends flag "2" to refuse.
		send("oreceive", args, String.valueOf(resultCode), new BattleGodOrderConfirmHandler(this, args));
	}

	@Override
	public void onAction(View view, Integer position, OrderAction action) {
		// Stored without going through send, so acting is not set; the sub-screen's result finds
		// its row again through actionArgs.
		actionArgs = new Object[] {position, view};
		if (action == OrderAction.REFUND) {
			RefundReasonFragment fragment = RefundReasonFragment.newInstance(getOrder(actionArgs));
			// The target is the parent, so the refund screen's result reaches
			// BattleGodOrderFragment, which passes it to the page shown; request code 1 marks a
			// refund.
			fragment.setTargetFragment(getParentFragment(), 1);
			// The activity's layout must contain R.id.left_menu_frame for this add to work.
			PageTracker.beginTransaction(getActivity().getSupportFragmentManager())
					.add(R.id.left_menu_frame, fragment).addToBackStack(null).commitAllowingStateLoss();
		} else {
			Intent intent = new Intent(context, OrderEstimateActivity.class);
			intent.putExtra("flag", getOrder(actionArgs));
			// Request code 2 marks a rating in onActivityResult.
			startActivityForResult(intent, 2);
		}
	}

	/** 1: a refund was asked for (the order is refunding); 2: the order was rated. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data counts, whatever resultCode says. The row changes in memory
		// only, and no request is sent.
		if (data != null && actionArgs != null) {
			if (requestCode == 1) {
				getOrder(actionArgs).status = "4";
			} else {
				getOrder(actionArgs).isEvaluate = "1";
			}
			adapter.notifyDataSetChanged();
		}
	}
}
