/*
 * Shows a searchable, paged list of net bars that can be claimed, filtered by a city the user
 * picks. A keyboard search, a pull-to-refresh or a load-more sets the page counter and calls
 * loadPage. loadPage posts the keyword, city, location and paging values, with
 * NetBarClaimResponseHandler as the callback. showResult reads netBars, and updateStatus reads the
 * inherited resultCode; both hand off to NetBarClaimResultRunnable on the UI thread and close the
 * loading dialog. The city is kept both in the local city field and in QwbApp's app-wide selected
 * city. Picking a new city sends event 6, which returns through onTaskResult to refreshCity.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.NetBarUnknowActivity;
import com.lormenia.qwb.activity.SelectCityActivity2;
import com.lormenia.qwb.adapter.NetBarAdapter;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

/**
 * 网吧认领
 */
public class NetBarClaimFragment extends BaseFragment
        implements TextView.OnEditorActionListener, ActivityResultListener,
        zrc.widget.x {
    /**
     * Tag used by NetBarManageFragment to find or add this fragment in the fragment manager, and
     * passed to the response handler.
     */
    public static final String fragmentTag = NetBarClaimFragment.class.getName();

    /**
     * The most recent page of results; showResult appends it to the adapter and treats null as a
     * non-full page.
     */
    ArrayList<NetBar> netBars;
    NetBarAdapter adapter;
    /**
     * Sent as the "city" request value; it stays empty until initCity runs in onActivityCreated.
     */
    private String city = "";
    private EditText searchEdit;

    ZrcListView listView;
    private TextView cityView;
    RelativeLayout emptyLayout;
    private ImageView backButton;
    LoadingDialog loadingView;
    /**
     * One-based page number: refresh resets it to 1, loadMore raises it, and updateStatus's
     * default branch lowers it again when above 1.
     */
    int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, before onCreateView, because setupListView attaches
        // this adapter to the list.
        adapter = new NetBarAdapter(context);
        loadingView = new LoadingDialog(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is cached in rootView, so views and listeners are bound only on the
        // first call and later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_netbat_claim, container, false);
            setTitle(R.string.netbar_claim);
            cityView = (TextView) rootView.findViewById(R.id.tv_national);
            backButton = (ImageView) rootView.findViewById(R.id.action_bar_back);
            backButton.setOnClickListener(clickListener);
            cityView.setOnClickListener(clickListener);
            searchEdit = (EditText) rootView.findViewById(R.id.et_search);
            searchEdit.setOnEditorActionListener(this);
            listView = (ZrcListView) rootView.findViewById(R.id.mListView);
            // This fragment implements zrc.widget.x; its a method receives item taps and opens the
            // tapped net bar.
            listView.setOnItemClickListener(this);
            setupListView();
            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
            ((ImageView) emptyLayout.findViewById(R.id.empty)).setImageResource(R.drawable.ic_waiting_cat);
            TextView noItems = (TextView) rootView.findViewById(R.id.noItems);
            if (isAdded())
                noItems.setText(R.string.no_netbar_claim);
        }
        return rootView;
    }

    private void setupListView() {
        // The list's header and footer objects are given the app's primary color before they are
        // attached.
        zrc.widget.g netBarHeader = new zrc.widget.g(context);
        netBarHeader.a(getResources().getColor(R.color.primary_color));
        netBarHeader.b(getResources().getColor(R.color.primary_color));
        listView.setHeadable(netBarHeader);
        zrc.widget.f poi = new zrc.widget.f(context);
        poi.a(getResources().getColor(R.color.primary_color));
        listView.setFootable(poi);

        // The gap between items is 10dp, converted to pixels for the current screen density.
        listView.setDividerHeight(ScreenUtils.dip2px(context, 10));
        listView.setHeaderDividersEnabled(false);

        // The refresh-start and load-more-start listeners are separate classes that hold a
        // reference to this fragment.
        listView.setOnRefreshStartListener(new NetBarClaimRefreshListener(this));
        listView.setOnLoadMoreStartListener(new NetBarClaimLoadMoreListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * Because page becomes 1, showResult clears the adapter before adding the new results, so a
     * refresh replaces the list instead of extending it.
     */
    final void refresh() {
        page = 1;
        loadPage(page);
    }

    /**
     * The page is advanced before the request: from page 2 it asks for page 3, and a failed reply
     * sends updateStatus's default branch back to 2.
     */
    final void loadMore() {
        page++;
        loadPage(page);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // initCity must run first because, when logged in with no app-wide city, the label falls
        // back to the city it computed.
        initCity();
        // Logged out, both the label and the app-wide selection are forced to the national string,
        // so other screens read the same value.
        if (AccountManager.isLoggedIn()) {
            cityView.setText(
                    TextUtils.isEmpty(QwbApp.getInstance().getSelectedCity())
                            ? city
                            : QwbApp.getInstance().getSelectedCity());
        } else {
            cityView.setText(getString(R.string.national));
            city=getString(R.string.national);
            QwbApp.getInstance().setSelectedCity(getString(R.string.national));
        }
    }

    final void openCitySelect() {
        // Request code 10 matches the case handled in onActivityResult.
        Intent intent = new Intent(context, SelectCityActivity2.class);
        NetBarClaimFragment.this.startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // A null intent means the picker returned nothing, so the city and label stay
                // unchanged.
                if (data != null) {
                    Logger.logDebug("city------" + city + "======" + QwbApp.getInstance().getSelectedCity());
                    // The picked city is taken from the result extra only when the local city
                    // differs from the app-wide one. Event 6 is then broadcast, and onTaskResult here
                    // answers it with refreshCity.
                    if (!city.equals(QwbApp.getInstance().getSelectedCity())) {
                        city = data.getStringExtra("city");
                        cityView.setText(city);
                        OrderCountManager.getInstance().sendType(6);
                    }
                }
                break;
        }
    }

    @Override
    public void onTaskResult(int event, Intent data) {
        switch (event) {
            case 6:
                refreshCity();
                break;
        }
    }

    /**
     * Logged in: use the app-wide selected city if it is non-empty, otherwise the located city
     * from LocationUtils. Logged out: use the national string.
     */
    private void initCity() {
        if (AccountManager.isLoggedIn()) {
            city = TextUtils.isEmpty(QwbApp.getInstance().getSelectedCity()) ? LocationUtils.getCity(context) : QwbApp.getInstance().getSelectedCity();
        } else {
            city=getString(R.string.national);
        }

    }
    private void refreshCity() {
        if (AccountManager.isLoggedIn()) {
            // The located city is written as the app-wide selection first, so the next two lines
            // derive both city and the label from it; the local city changes only when logged in.
            QwbApp.getInstance().setSelectedCity(LocationUtils.getCity(context));
            city = TextUtils.isEmpty(QwbApp.getInstance().getSelectedCity()) ? LocationUtils.getCity(context) : QwbApp.getInstance().getSelectedCity();
            cityView.setText(TextUtils.isEmpty(QwbApp.getInstance().getSelectedCity())?city: QwbApp.getInstance().getSelectedCity());
        } else {
            cityView.setText(getString(R.string.national));
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only an Enter key-down is consumed. IME actions that arrive with a null event return
        // false, so the system handles them.
        boolean handled = false;
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // A blank or whitespace-only keyword shows a notice for 2000 ms and starts no search,
            // but the key press is still reported as handled.
            if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                ToastUtils.show(context, R.string.search_notice, 2000);
            } else {
                KeyboardUtils.hideKeyboard(searchEdit, context);
                refresh();
            }
            handled = true;
        }
        return handled;
    }

    private void loadPage(final int page) {
        // When offline, no request is made; a long toast appears and the empty layout is shown
        // over the list.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.connect_fail, Toast.LENGTH_LONG).show();
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("ac", "search_claim");
            params.put("city", city);
            params.put("keyword", searchEdit.getText().toString().trim());
            params.put("lng", LocationUtils.getLongitude(context));
            params.put("lat", LocationUtils.getLatitude(context));
            // PageConfig.getLimit turns the page number into the "limit" value, and "offset"
            // always carries PAGE_SIZE.
            params.put("limit",PageConfig.getLimit(page));
            params.put("offset", PageConfig.PAGE_SIZE);
            NetworkUtils.post(context, params,
                    new NetBarClaimResponseHandler(this, fragmentTag));
        }
    }

    /**
     * 若是第一页，显示EmptyView
     */
    final void updateStatus() {
        // Result code 200 clears the list and shows the empty layout on page 1, and keeps existing
        // items on later pages. Code 100 shows the empty layout only for an empty first page. Any
        // other code counts as failure and steps the page back, for example from 3 to 2. The
        // loading dialog is dismissed in every case.
        switch (resultCode) {
            case 200:
                if (page==1) {
                    adapter.clear();
                    emptyLayout.setVisibility(View.VISIBLE);
                    executeTask(true, false);
                    break;
                }
                executeTask(true,true);
                break;
            case 100:
                // This condition reduces to page 1 with netBars null or empty; any later page
                // hides the empty layout.
                if (page == 1 && (netBars !=null && netBars.size() < 1 || netBars == null))
                    emptyLayout.setVisibility(View.VISIBLE);
                else
                    emptyLayout.setVisibility(View.GONE);
                executeTask(true, false);
                break;
            default:
                executeTask(false,false);
                if (page > 1) {
                    page--;
                }
                break;
        }
        showLoading(false);
    }

    /** The loading dialog while a search runs. */
    final void showLoading(boolean show) {
        if (show) {
            loadingView.show();
        } else {
            loadingView.dismiss();
        }
    }

    /**
     * Page 1 replaces the adapter contents, and later pages append. A reply shorter than PAGE_SIZE
     * makes the list call l, while a full or null reply makes it call j.
     */
    final void showResult() {
        if (page == 1)
            adapter.clear();

        adapter.addItems(netBars);
        if (netBars != null && netBars.size() < PageConfig.PAGE_SIZE) {
            listView.l();
        } else {
            listView.j();
        }
    }
    private void executeTask(final boolean isShowEmpty, final boolean isShowLoading) {
        // The two flags go to NetBarClaimResultRunnable, which is posted through ThreadUtils so
        // the view work runs on the UI thread wherever this is called from.
        ThreadUtils.runOnUiThread(new NetBarClaimResultRunnable(this, isShowEmpty, isShowLoading));
    }

    @Override
    public void a(ZrcListView zrcListView, View view, int position, long id) {
        Intent intent = new Intent(context, NetBarUnknowActivity.class);
        // The list position indexes the adapter directly, and the bar's id is passed to the detail
        // screen as "netbar_id".
        intent.putExtra("netbar_id", adapter.getItem(position).id);
        startActivity(intent);
    }

    /**
     * Built in a field initializer so it exists before onCreateView hands it to the back button
     * and city label.
     */
    ClickHandler clickListener = new NetBarClaimClickListener(this);
}
