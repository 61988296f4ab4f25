/*
 * Lists the user's seat orders in a pull-to-refresh list, fetching them a page at a time from the
 * server or, without network, from a per-page cache. resetToFirstPage and loadNextPage set page
 * before loadPage; loadCachedOrders fills orders and calls onDataLoaded, which replaces or appends
 * adapter rows, and updateLoadState sets the empty layout from resultCode and posts a footer
 * update. Public methods, activity results and onResume patch single orders in the adapter in
 * place: state and note, payment fields, or the comment flag of the row last clicked.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.NetbarEstimateActivity;
import com.lormenia.qwb.adapter.OrderAdapter;
import com.lormenia.qwb.constant.OrderType;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.model.OrderArray;
import com.lormenia.qwb.receiver.WXPaySuccessReceiver;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

public class MySeatFragment extends BaseFragment implements View.OnClickListener {
    public static final String pageTag = MySeatFragment.class.getSimpleName();
    ZrcListView listView;
    private OrderAdapter adapter;
    List<Order> orders;
    /**
     * Current page, starting at 1; onDataLoaded, updateLoadState and the cache key all read it, so
     * it must match the page being handled.
     */
    int page;
    private final int requestCode = 21;

    private WXPaySuccessReceiver paySuccessReceiver;
    /**
     * Index of the row last clicked in onClick; markCommented changes the order at this index.
     */
    private int position;
    private RelativeLayout emptyLayout;

    public MySeatFragment() {
        page = 1;
    }

    public static MySeatFragment newInstance() {
        return new MySeatFragment();
    }

    private void loadData(boolean isOffseDelete, boolean isOffseAdd) {
        // Posted through ThreadUtils rather than run directly; both flags are passed unchanged to
        // SeatFooterUpdater.
        ThreadUtils.post(new SeatFooterUpdater(this,isOffseDelete, isOffseAdd));
    }

    private void loadPage(int page) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("ac", "myOrder");
            // limit comes from PageConfig.getLimit(page) while offset always carries PAGE_SIZE;
            // the page number is also handed to the response handler.
            params.put("limit", PageConfig.getLimit(page));
            params.put("offset", PageConfig.PAGE_SIZE);
            NetworkUtils.post(params, new SeatOrderResponseHandler(this,page));
        } else {
            // Without network the cached copy of the current page is shown instead.
            loadCachedOrders();
        }
    }

    private void initListView() {
        zrc.widget.g header = new zrc.widget.g(context);
        header.a(getResources().getColor(R.color.primary_color));
        header.b(getResources().getColor(R.color.primary_color));
        listView.setHeadable(header);
        zrc.widget.f footer = new zrc.widget.f(context);
        footer.a(getResources().getColor(R.color.primary_color));
        listView.setFootable(footer);
        listView.setDivider(getResources().getDrawable(R.drawable.listview_device));
        listView.setDividerHeight(ScreenUtils.dip2px(context, 12));
        listView.setFirstTopOffset(ScreenUtils.dip2px(context, 12));
        listView.setOnRefreshStartListener(new SeatRefreshListener(this));
        listView.setOnLoadMoreStartListener(new SeatLoadMoreListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * Page returns to 1, so onDataLoaded clears the adapter before adding the reply.
     */
    final void resetToFirstPage() {
        page = 1;
        loadPage(page);
    }

    final void loadNextPage() {
        // Pre-increment, so the request is for the page after the last one, e.g. page 2 after the
        // first.
        loadPage(++page);
    }

    final void onDataLoaded() {
        // A first page replaces the list and is also stored app-wide with setOrderList; later
        // pages are only appended.
        if (page == 1) {
            adapter.clear();
            QwbApp.getInstance().setOrderList(orders);
        }
        adapter.addItems(orders);
        // A page shorter than PAGE_SIZE takes the first branch, a full page or a null list the
        // second; e.g. 7 orders with a PAGE_SIZE of 10 take the first.
        if (orders != null && orders.size() < PageConfig.PAGE_SIZE) {
            listView.l();
        } else {
            listView.j();
        }
    }

    /**
     * 根据加载结果更新空布局和列表状态
     */
    final void updateLoadState() {
        // Code 0 on page 1 shows the empty layout and posts (true, false), 0 on a later page posts
        // (true, true), 100 posts (true, false), and any other code posts (false, false).
        switch (resultCode) {
            case 0:
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    loadData(true, false);
                } else {
                    loadData(true, true);
                }
                break;
            case 100:
                // With 100 the empty layout shows only for an empty, non-null first page; a null
                // list or a later page hides it.
                if (page == 1 && orders != null && orders.size() < 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                loadData(true, false);
                break;
            default:
                loadData(false, false);
        }
        // Loading is cleared on every result path.
        setLoading(false);
    }

    private void register() {
        paySuccessReceiver = new WXPaySuccessReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lormenia.qwb.receiver.WXPaySuccessReceiver");
        // Registered in onCreate and unregistered in onDestroy, so the two calls pair up over the
        // fragment's lifetime.
        context.registerReceiver(paySuccessReceiver, intentFilter);
    }

    public void updateOrderState(int id, int state) {
        // Only the first order with a matching id changes; with no match nothing happens and the
        // adapter is not notified.
        for (Order order : adapter.getItems()) {
            if (order.id == id) {
                order.state = state;
                switch (state) {
                    // State 3 also sets the success note and expire to 1, state 4 sets the cancel
                    // note, and any other state changes only state.
                    case 3:
                        order.note = getString(R.string.my_order_success);
                        order.expire = 1;
                        break;
                    case 4:
                        order.note = getString(R.string.cancel_order_succees);
                        break;
                }
                adapter.notifyDataSetInvalidated();
                break;
            }
        }
    }

    public void markOrderPaid(String order_num, String payment_order_no) {
        // The order number is parsed to an int and compared with each order's id.
        final int id = NumberUtils.parseIntSafe(order_num);
        for (Order order : adapter.getItems()) {
            if (order.id == id) {
                order.payable = payment_order_no;
                order.payMethod = "2";
                adapter.notifyDataSetInvalidated();
                break;
            }
        }
    }

    public void loadCachedOrders() {
        try {
            if(isAdded()){
                // Skipped when the fragment is not attached, since getString needs the fragment's
                // resources.
                Toast.makeText(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT).show();
            }
		
            // Entries are keyed per page, e.g. "order_2" for page 2.
            String cache = CacheHelper.get("order_" + page);
            if (!TextUtils.isEmpty(cache)) {
                OrderArray beans = new Gson().fromJson(cache, OrderArray.class);

                // Only a cached reply with resultCode 100 is shown; other codes leave the list
                // unchanged.
                if (beans.resultCode == 100) {
                    orders = beans.data;
                    onDataLoaded();
                }

            } else {
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            // Reached for every cache outcome unless something threw.
            loadData(false, false);
        } catch (Exception e) {
            // An entry that fails to parse is removed so the next offline load of this page does
            // not hit it again; the footer update is skipped on this path.
            CacheHelper.remove("order_" + page);
            Logger.logError(e.toString());
        }
    }

    public void showWXPayDialog(int netbar_id, String orderNum) {
        DialogFragment fragment = WXPayFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putInt("id", netbar_id);
        bundle.putString("name", orderNum);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "dialog");
    }

    public void markCommented() {
        // Uses the index saved by the last onClick.
        Order order = adapter.getItem(position);
        order.is_comment = "1";
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug("requestCode:" + requestCode + "resultCode:" + resultCode + "data:" + data);
        // Switches on resultCode, not requestCode: 4 sets state 3, while 5 and 100 both set state
        // 4; the id comes from the "order" extra, defaulting to 0, and data must be non-null for
        // these codes.
        switch (resultCode) {
            case 4:
                updateOrderState(data.getIntExtra("order", 0), 3);
                break;
            case 5:
                updateOrderState(data.getIntExtra("order", 0), 4);
                break;
            case 100:
                updateOrderState(data.getIntExtra("order", 0), 4);
                break;
        }
    }

    /**
     * Opens the rating page for the clicked order.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, NetbarEstimateActivity.class);
        // The tag must be an Integer row index or the cast fails; it is saved for markCommented.
        position = (Integer) (v.getTag());
        Logger.logError("--------------position--------" + position);
        intent.putExtra("orderID", adapter.getItem(position).order_num);
        intent.putExtra("netbar_id", adapter.getItem(position).c_uid);
        intent.putExtra("flag", OrderType.SEAT_ORDER);
        // Launched from the host activity with requestCode 21.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new OrderAdapter(context);
        adapter.setClickListener(this);
        register();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused; later calls detach it from its old parent, since a
        // view cannot be added to a second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_seat, container, false);
            listView = (ZrcListView) rootView.findViewById(R.id.lv_action);
            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
            adapter.setParentLayout(emptyLayout);
            TextView emptyView = (TextView) rootView.findViewById(R.id.noItems);
            if(isAdded()){
                emptyView.setText(R.string.sorry_myorder_ing);
            }
            initListView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(paySuccessReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, pageTag);
        // With a logged-in user, a cached value under the uid key is passed to markOrderPaid as
        // the payment number, with the uid string as the order number.
        if (QwbApp.getInstance().getUserInfo() != null) {
            String cache = CacheHelper.get(String.valueOf(QwbApp.getInstance()
                    .getUserInfo().uid));
            if (!TextUtils.isEmpty(cache)) {
                markOrderPaid(String.valueOf(QwbApp.getInstance().getUserInfo().uid), cache);
            }
        }
    }

}
