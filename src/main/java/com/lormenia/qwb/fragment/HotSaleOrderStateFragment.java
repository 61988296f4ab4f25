/*
 * Shows one tab of hot-sale orders filtered by an OrderState, and loads pages only once the view
 * exists and the tab is visible. loadData sets up the pull list's header, footer, listeners and
 * adapter. refresh and loadMore set page and call loadOrders, which either posts a request with
 * OrderResponseCallback or, with no network, reads a cached page. The shared fields page and
 * orders, with resultCode, drive updateList and handleResult: these fill the adapter, toggle the
 * empty view and post a FinishLoadingTask. Tapping an order opens its detail screen, and a
 * returned result code of 100 removes that order from the list.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.HotSaleOrderDetailActivity;
import com.lormenia.qwb.adapter.HotSaleOrderAdapter;
import com.lormenia.qwb.adapter.OrderState;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.HotSaleOrder;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

public class HotSaleOrderStateFragment extends LazyFragment implements zrc.widget.x
{
    public static final String TAG = HotSaleOrderStateFragment.class.getSimpleName();
    /**
     * Tab filter read from the "flag" argument in onCreate; it chooses the operate value sent and
     * is part of the cache key.
     */
    OrderState orderState;
    /**
     * Most recent page of results; updateList adds it to the adapter, and handleResult and
     * loadFromCache check it for null or empty.
     */
    List<HotSaleOrder.DataEntity> orders;
    /**
     * 1-based page of the latest request; on 1, updateList and handleResult replace the list
     * instead of appending to it.
     */
    int page = 1;
    ZrcListView listView;
    private HotSaleOrderAdapter adapter;
    /**
     * Position of the last tapped row, read back in onActivityResult to find the order to remove.
     */
    private int clickedPosition;
    private RelativeLayout emptyView;
    /**
     * Set once onCreateView has found the views; loadData needs both this and visible to be true.
     */
    private boolean viewReady;

    public HotSaleOrderStateFragment()
    {
    }

    /**
     * Instances must be created here, because onCreate casts the "flag" argument and builds the
     * adapter from it.
     */
    public static HotSaleOrderStateFragment newInstance(OrderState orderState)
    {
        HotSaleOrderStateFragment f = new HotSaleOrderStateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", orderState);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        orderState = (OrderState) getArguments().getSerializable("flag");
        adapter = new HotSaleOrderAdapter(context, orderState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_hot_sale_state, container, false);
        listView = (ZrcListView) layout.findViewById(R.id.mListView);
        listView.setOnItemClickListener(this);
        emptyView = (RelativeLayout) layout.findViewById(R.id.rl_empty);
        ImageView empty_logo_imageView = (ImageView) emptyView.findViewById(R.id.empty);
        // Only the text of the empty view is used; its logo stays hidden.
        empty_logo_imageView.setVisibility(View.GONE);
        TextView emptyStringView = (TextView) layout.findViewById(R.id.noItems);
        if (isAdded())
        {
            emptyStringView.setText(R.string.battle_god_order_no_data);
        }
        // Marked ready before loadData, so a tab that is already visible loads at once; otherwise
        // the load waits for setUserVisibleHint(true).
        viewReady = true;
        loadData();
        return layout;
    }

    @Override
    protected void loadData()
    {
        // Called from onCreateView and from LazyFragment.onVisible, so whichever comes second,
        // view creation or visibility, does the work; each such call rebuilds the header, footer
        // and listeners and sets the adapter again.
        if (viewReady && visible)
        {
            setupListView();
            listView.m();
        }
    }

    private void setupListView()
    {
        zrc.widget.g headerTransformer = new zrc.widget.g(context);
        headerTransformer.a(getResources().getColor(R.color.primary_color));
        headerTransformer.b(getResources().getColor(R.color.primary_color));
        listView.setHeadable(headerTransformer);

        zrc.widget.f footerTransformer = new zrc.widget.f(context);
        footerTransformer.a(getResources().getColor(R.color.primary_color));
        listView.setFootable(footerTransformer);

        listView.setOnRefreshStartListener(new RefreshStartListener(this));
        listView.setOnLoadMoreStartListener(new LoadMoreListener4(this));
        listView.setAdapter(adapter);
    }

    final void refresh()
    {
        // Restarting at page 1 makes updateList clear the adapter before adding the reply.
        page = 1;
        loadOrders(page);
    }

    final void loadMore()
    {
        // The page number advances before the request, so updateList appends the reply.
        page++;
        loadOrders(page);
    }

    private void loadOrders(final int page)
    {
        // When offline, the cached copy of this page is used and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            loadFromCache();
        }
        else
        {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("ac", "hot");
            // Each of the three listed states maps to one operate value; any other state sends the
            // request without operate.
            switch (orderState)
            {
                case UNUSED:
                    params.put("operate", "not_use");
                    break;
                case USED:
                    params.put("operate", "use");
                    break;
                case REFUNDED:
                    params.put("operate", "refund");
                    break;
            }
            params.put("limit", PageConfig.getLimit(page));
            params.put("offset", PageConfig.PAGE_SIZE);
            // The callback is given the page this request was made for.
            NetworkUtils.post(context, params, new OrderResponseCallback(this, TAG, page));
        }
    }

    final void handleResult()
    {
        // For 100 the empty view shows only when page 1 came back with null or no orders: page 1
        // with an empty list shows it, page 2 with an empty list hides it.
        switch (resultCode)
        {
            case 100:
                if (page == 1 && (orders != null && orders.size() < 1 || orders == null))
                {
                    emptyView.setVisibility(View.VISIBLE);
                }
                else
                {
                    emptyView.setVisibility(View.GONE);
                }
                postFinish(true, false);
                break;
            // For 200, page 1 clears the list and shows the empty view, then finishes with
            // isNoMoreData false; a later page keeps its rows and finishes with isNoMoreData true.
            case 200:
                if (page == 1)
                {
                    adapter.clear();
                    emptyView.setVisibility(View.VISIBLE);
                    postFinish(true, false);
                    break;
                }
                postFinish(true, true);
                break;
            // Any other code finishes as not successful.
            default:
                postFinish(false, false);
                break;
        }
        // Loading is cleared on every branch.
        setLoading(false);
    }

    final void updateList()
    {
        if (page == 1)
        {
            adapter.clear();
        }
        adapter.addItems(orders);
        // A short page, meaning fewer than PAGE_SIZE rows including none, takes l(); a full page
        // or null orders take j().
        if (orders != null && orders.size() < PageConfig.PAGE_SIZE)
        {
            listView.l();
        }
        else
        {
            listView.j();
        }
    }

    private void loadFromCache()
    {
        try
        {
            // getString needs the fragment to be attached, so the offline toast is skipped when it
            // is not.
            if (isAdded())
            {
                ToastUtils.show(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT);
            }
            // The key joins the prefix, the page and the state name; for example, page 2 of USED
            // reads "cache_hotsale_order_list2USED".
            String key = "cache_hotsale_order_list" + page + orderState.name();
            String json = cache.get(key);
            if (!TextUtils.isEmpty(json))
            {
                HotSaleOrder hotSaleOrder = new Gson().fromJson(json, HotSaleOrder.class);
                // A cached reply is used only when its resultCode is 100; any other code leaves
                // the list unchanged.
                if (hotSaleOrder.resultCode == 100)
                {
                    orders = hotSaleOrder.data;
                    updateList();
                }
            }
            else if (page == 1 && (orders != null && orders.size() < 1 || orders == null))
            {
                emptyView.setVisibility(View.VISIBLE);
            }
            // Reported as not successful whether or not cached rows were shown.
            postFinish(false, false);
        }
        catch (Exception e)
        {
            // Any exception, such as unparsable JSON, removes this page's cache entry and logs it;
            // postFinish is not reached in that case.
            String key = "cache_hotsale_order_list" + page + orderState.name();
            cache.remove(key);
            Logger.logError(e.toString());
        }
    }

    private void postFinish(final boolean isSuccess, final boolean isNoMoreData)
    {
        ThreadUtils.runOnUiThread(new FinishLoadingTask(this, isSuccess, isNoMoreData));
    }

    /**
     * Item click: opens the detail screen for the tapped order's hot_order with request code 100,
     * and stores the position for onActivityResult.
     */
    @Override
    public void a(ZrcListView parent, View view, int position, long id)
    {
        Intent intent = new Intent(context, HotSaleOrderDetailActivity.class);
        intent.putExtra("orderID", adapter.getItems().get(position).hot_order);
        clickedPosition = position;
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // When the returned result code is 100, the order at clickedPosition is removed, the
        // adapter is notified and listView.m() runs; this relies on that position still pointing
        // to the same row.
        if (resultCode == 100)
        {
            HotSaleOrder.DataEntity orderToDelete = adapter.getItems().get(clickedPosition);
            adapter.remove(orderToDelete);
            adapter.notifyDataSetChanged();
            listView.m();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Page start and end are reported under TAG, in onResume and onPause.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }
}
