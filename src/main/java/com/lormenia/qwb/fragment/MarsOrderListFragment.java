package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.OrderEstimateActivity;
import com.lormenia.qwb.adapter.CancelCallback;
import com.lormenia.qwb.adapter.FinishCallback;
import com.lormenia.qwb.adapter.MarsOrderAdapter;
import com.lormenia.qwb.adapter.ReceiveCallback;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.callback.ItemAction;
import com.lormenia.qwb.callback.ItemActionListener;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.model.MarsOrderArray;
import com.lormenia.qwb.receiver.WXPaySuccessReceiver;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 *  战神订单列表Fragment
 */
public class MarsOrderListFragment extends BaseFragmentByListView implements
CancelCallback,ReceiveCallback,FinishCallback,ItemActionListener {
    static final String TAG=MarsOrderListFragment.class.getSimpleName();
	/**
	 * Registered in onCreate and unregistered in onDestroy, both only when status is TO_BE_PAYED,
	 * so the two calls stay paired.
	 */
	private WXPaySuccessReceiver payReceiver;
	LoadingDialog progressDialog;
	OrderStatus status;
	List<MarsOrder> orders;
	BaseMyDialog dialog;
	/**
	 * Set in onItemAction and read in onActivityResult to find which order the returned result
	 * applies to.
	 */
	private int clickedPosition;
	/**
	 * Request code 1 marks the refund-reason result and 2 the estimate result. Both are
	 * constant-initialised finals, so they can serve as switch case labels.
	 */
	private final int firstRequestCode=1;
	private final int secondRequestCode=2;

	public static MarsOrderListFragment newInstance(OrderStatus m) {
		MarsOrderListFragment instance = new MarsOrderListFragment();
		Bundle b = new Bundle();
		b.putSerializable("flag", m);
		instance.setArguments(b);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = (OrderStatus)getArguments().getSerializable("flag");

		// The adapter is created here so the item-action, cancel, finish and receive listeners
		// below point at this fragment before any list content exists.
		adapter = new MarsOrderAdapter(
				context,status,0
				);
		((MarsOrderAdapter)adapter).setActivityName(getActivity().getClass().getName());
		((MarsOrderAdapter)adapter).setItemActionListener((ItemActionListener)this);
		((MarsOrderAdapter)adapter).setCancelCallback((CancelCallback)this);
		((MarsOrderAdapter)adapter).setFinishCallback((FinishCallback)this);
		((MarsOrderAdapter)adapter).setReceiveCallback((ReceiveCallback)this);
		progressDialog=new LoadingDialog(context);
		if(status.equals(OrderStatus.TO_BE_PAYED)){
			registerPayReceiver();
		}
	}

	private void registerPayReceiver() {
		payReceiver=new WXPaySuccessReceiver(MarsOrderListFragment.this);
		IntentFilter intentFilter=new IntentFilter();
		// Only broadcasts carrying exactly this action string reach payReceiver.
		intentFilter.addAction("com.lormenia.qwb.receiver.WXPaySuccessReceiver");
		context.registerReceiver(payReceiver, intentFilter);
	}

	@Override
	public void initTitle(LayoutInflater inflater,
			ViewGroup parent) {
	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
		emptyView = new MyNoneDataViewByCenterImg(context);
		emptyViewController=(EmptyStateView)emptyView;
		emptyViewController.setupResources(R.drawable.not_join_circle, R.string.battle_god_order_no_data,
				R.drawable.ic_erroe_icon, R.string.refreshFailure);

		// Inserting at index 0 puts the empty view first among the container's children, so it
		// sits beneath views added later.
		container.addView(emptyView,0);
	}

	@Override
	public void initContent(LayoutInflater inflater,
			ViewGroup parent) {
		super.initContent(inflater, parent);
		initListView(10, true);
	}

	@Override
	protected void loadPage(int page) {

		// When there is no network, cached data is shown and no request is sent.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			loadCachedData();
		} else {			
			RequestParams p = getRequestParams();
			p.put("ac", "mars_order");
			// 订单状态对应的服务端取值
			int state = -1;
			switch (status) {
			case TO_BE_CONFIRMED:
				state = 1;
				break;
			case HAS_FINISHED:
				state=5;
				break;
			case TO_BE_PAYED:
				state = 2;
				break;
			case UNDER_WAY:
				state = 3;
				break;

			case HAS_CANCELED:
				state = 6;
				break;

			default:
				break;
			}
			p.put("ostatus", state);
			p.put("operate", "olist");
			NetworkUtils.post(p,new MarsOrderListResponseHandler(this, TAG));
		}
	}

    public void loadCachedData(){
        try {
            // Reports the 555 result with the no-data message first, then fills the list from
            // cache if possible. The key is TAG plus the status name plus a suffix, so each status
            // tab keeps its own cache entry.
            showResult(555, getString(R.string.net_error_nodata));
                String cache = this.cache.get(TAG + status.name() + getCacheKeySuffix());
                if (!TextUtils.isEmpty(cache)) {
                    MarsOrderArray array = new Gson().fromJson(cache, MarsOrderArray.class);
                    // Only a non-empty array replaces orders and totalCount. Empty or missing data
                    // passes the previous orders, possibly null, to setData.
                    if (array != null && array.data != null && array.data.size() > 0) {
                        orders = array.data;
                        totalCount = array.data.size();
                    }
                }
            setData(orders);
        } catch (Exception e) {
           // Any parse or display failure deletes this status's cache entry, so the same bad JSON
           // is not read again.
           this.cache.remove(TAG+status.name()+getCacheKeySuffix());
            Logger.logInfo(e.toString());
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Assumes the parent is a MarsOrderFragment. Only the tab whose status equals the parent's
		// starting status calls listView.m() here.
		if(status.equals(((MarsOrderFragment)this.getParentFragment()).getStatus())){

			listView.m();

		}
	}

    @Override
    public void showEmptyIfNeeded(){
        // Runs only when the adapter has no rows and the list exists; it scrolls to the top before
        // calling m().
        if(adapter!=null && adapter.getCount()<1 && listView!=null) {
                listView.setSelection(0);
                listView.m();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Adding the status name gives each tab its own page name in PageTracker.
        PageTracker.onPageEnd(context,TAG+status.name());
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context,TAG+status.name());
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(status.equals(OrderStatus.TO_BE_PAYED)){
			context.unregisterReceiver(payReceiver);
		}
	}

	@Override
    public void onItemAction(View v, int position, ItemAction action) {
		// The position is stored before dispatching, because onActivityResult later uses it to
		// find the order.
		clickedPosition=position;
		switch (action){
		case REFUND:
			showRefundReason(position);
			break;
		case ESTIMATE:
			startEstimate(position);
			break;	
		default:			
			break;
		}
	}

	private void showRefundReason(int position) {
		RefundReasonFragment fragment=RefundReasonFragment.newInstance(getOrder(position));
		// Setting the target with request code 1 routes the fragment's result back to
		// onActivityResult. The fragment is added over left_menu_frame on the back stack, and
		// commitAllowingStateLoss allows the commit even after state is saved.
		fragment.setTargetFragment(MarsOrderListFragment.this, firstRequestCode);
        PageTracker.beginTransaction(fragmentManager).add(
                        R.id.left_menu_frame, fragment).addToBackStack(null)
                        .commitAllowingStateLoss();
	}

	private MarsOrder getOrder(int position) {
		return (MarsOrder) adapter.getItem(position);
	}

	
	private void startEstimate(int position) {
		Intent intent=new Intent(context,OrderEstimateActivity.class);
		intent.putExtra("flag",getOrder(position));
		MarsOrderListFragment.this.startActivityForResult(intent, secondRequestCode);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data changes nothing. A refund result sets the clicked order's status
		// to "4", an estimate result sets isEvaluate to "1", and the list is then redrawn locally
		// without a reload.
		if(data!=null){
			switch(requestCode){
			case firstRequestCode:
				getOrder(clickedPosition).status="4";
				adapter.notifyDataSetChanged();
				break;
			case secondRequestCode:
				getOrder(clickedPosition).isEvaluate = "1";
				adapter.notifyDataSetChanged();
				break;
			default:
				break;

			}
		}

	}

	@Override
	public void onCancelOrder(Object... args) {
		cancelOrder(args);
	}

	/**
	 * args[0] must be an Integer adapter position. The full args array is passed unchanged to the
	 * response handler.
	 */
	private void cancelOrder(Object... args) {
	    if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils
                    .show(context, this.getString(R.string.net_error), 2000);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "mars_order");
            params.put("operate", "ocancel");
            params.put("order_sn", getOrder((Integer) args[0]).order_sn);
            NetworkUtils.post(params, new CancelOrderResponseHandler(this, TAG, args));

        }
	}

	@Override
	public void onConfirmReceive(int flag, Object... obj) {
		confirmReceive(flag, obj);
	}

	private void confirmReceive(final int flag, final Object... args) {
	    if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils
                    .show(context, this.getString(R.string.net_error), 2000);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "mars_order");
            params.put("operate", "oreceive");
            params.put("order_sn", getOrder((Integer) args[0]).order_sn);
            // The caller's flag is sent as-is alongside the order_sn.
            params.put("flag", flag);
            NetworkUtils.post(params, new ReceiveOrderResponseHandler(this, TAG, args));

        }
    }

	@Override
	public void onFinishOrder(Object... args) {
		finishOrder(args);
	}

	private void finishOrder(final Object... args) {
	    if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils
                    .show(context, this.getString(R.string.net_error), 2000);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "mars_order");
            params.put("operate", "ofinish");
            params.put("order_sn", getOrder((Integer) args[0]).order_sn);
            NetworkUtils.post(params, new FinishOrderResponseHandler(this, TAG, args));


        }
    }

	/**
	 * Redraws the rows, scrolls to the top only if not already there, then calls listView.m().
	 */
	public void refreshList() {
		Logger.logInfo("---------refreshList-----------");
		adapter.notifyDataSetChanged();
		if (listView.getFirstVisiblePosition() != 0) {
			listView.setSelection(0);
		}
		listView.m();
	}
	
	/**
	 * Shows a one-button dialog whose message resource and one-button mode go in its arguments. A
	 * list that is scrolled away from the top goes through refreshList; otherwise only m() is
	 * called.
	 */
	public void showOneButtonDialog(int messageResId) {
		dialog=new BaseMyDialog();
		OneButtonDialogListener listener=new OneButtonDialogListener(this);
		dialog.setDialogListener(listener);
		Bundle args=new Bundle();
		args.putInt("mContentRes",messageResId);
		args.putBoolean("isOneButton", true);
		dialog.setArguments(args);
		fragmentManager.beginTransaction().add(dialog, "dialog").commitAllowingStateLoss();

		if (listView.getFirstVisiblePosition() != 0) {
			refreshList();
		} else {
			listView.m();
		}

	}
}
