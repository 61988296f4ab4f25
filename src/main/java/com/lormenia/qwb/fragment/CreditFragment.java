/*
 * Shows the user's credit total and a paged list of credit records, with buttons that open the
 * credit mall, the exchange record and an instruction web page. onActivityCreated starts page 1
 * through resetPage and shows the loading dialog. requestCredits sends a "user_info"/"integration"
 * request handled by CreditInfoCallback, or reads the "mycredit_" cache entry for the page when
 * offline. The package-private fields (page, credits, creditData, mallUrl) and methods (nextPage,
 * showTotalCredit, refreshList, updateState, openMall) are reachable from other classes in the
 * package. The mall button first requests the mall address through openDuiba. openMall then
 * launches CreditMallActivity with request code 100, and a result for that code leads to
 * listView.m().
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CreditMallActivity;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.adapter.CreditAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Credit;
import com.lormenia.qwb.model.CreditData;
import com.lormenia.qwb.model.OrderArray;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 我的钱包-积分
 */
public class CreditFragment extends BaseBackFragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = CreditFragment.class.getSimpleName();

    /**
     * Combined with the page number to form the cache key, for example "mycredit_2" for page 2.
     */
    private final String cachePrefix = "mycredit_";

    private TextView rightText;
    
    private TextView totalCreditText;
    private Button mallButton;
    private Button recordButton;
    
    ZrcListView listView;
    private CreditAdapter adapter;
    
    int page = 1;

    List<Credit> credits;
    CreditData creditData;
    
    LoadingDialog loadingDialog;
    /**
     * Starts empty. openMall refuses to launch while it is still empty.
     */
    String mallUrl = "";
    
    public CreditFragment() {

    }

    public static CreditFragment newInstance() {
        return new CreditFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created early so it can be shown in onActivityCreated once the first
        // request has started.
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_credit, container, false);

            setTitle(R.string.my_wallet_credits);
            backImageView.setOnClickListener(this);

            ViewStub rightTextStub = (ViewStub) rootView.findViewById(R.id.vs_right_text);
            // The ViewStub is inflated only inside the first-build branch, since inflating the
            // same stub a second time throws IllegalStateException.
            rightText = (TextView) rightTextStub.inflate();
            rightText.setOnClickListener(this);
            if (isAdded()) {
                rightText.setText(R.string.credit_instruction);
            }

            totalCreditText = (TextView) rootView.findViewById(R.id.tv_total_credit);
            
            mallButton = (Button) rootView.findViewById(R.id.btn_credit_mall);
            mallButton.setOnClickListener(this);
            recordButton = (Button) rootView.findViewById(R.id.btn_credit_record);
            recordButton.setOnClickListener(this);

            listView = (ZrcListView) rootView.findViewById(R.id.credit_list);
            initList();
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
        resetPage();
        loadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored. Code 100 matches the startActivityForResult call in openMall.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 100:
                listView.m();
                break;
        }
    }

    private void loadData(final boolean isNeedRefresh, final boolean isNeedClearCache) {
        ThreadUtils.post(new CreditRefreshRunnable(this, isNeedRefresh, isNeedClearCache));
    }

    /**
     * 获取积分总额和行为列表
     */
    private void requestCredits(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadFromCache();
            return;
        }
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "user_info");
        params.put("operate", "integration");
        // limit comes from PageConfig.getLimit(page), and offset is always PageConfig.pageSize.
        params.put("limit", PageConfig.getLimit(page));
        params.put("offset", PageConfig.pageSize);
        NetworkUtils.post(params, new CreditInfoCallback(this, page));
    }
    
    private void initList() {
        // Only a footer and a load-more listener are set, so this list has no pull-to-refresh
        // header, unlike the coupon list.
        zrc.widget.f footerView = new zrc.widget.f(context);
        footerView.a(-39116);
        listView.setFootable(footerView);
        listView.setOnLoadMoreStartListener(new CreditLoadMoreListener(this));
        
        adapter = new CreditAdapter(context);
        listView.setAdapter(adapter);
    }

    private void resetPage() {
        page = 1;
        requestCredits(page);
    }

    final void nextPage() {
        page += 1;
        requestCredits(page);
    }

    final void showTotalCredit() {
        // The empty string prefix turns the numeric total into text for setText.
        totalCreditText.setText("" + creditData.myIntegration);
    }

    final void refreshList() {
        // Page 1 clears the adapter first, so a first page replaces the old items and later pages
        // append to them.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(credits);
        // A page shorter than PageConfig.pageSize takes the l() branch. A full page, or null
        // credits, takes j().
        if (credits!=null && credits.size()<PageConfig.pageSize) {
            listView.l();
        } else {
            listView.j();
        }
    }

    final void updateState() {
        // Code 0 passes true for clearing the cache only after page 1. Code 100 always posts
        // loadData(true, false), and any other code posts loadData(false, false).
        switch (resultCode) {
            case 0:
                if (page == 1) {
                    loadData(true, false);
                } else {
                    loadData(true, true);
                }
                break;

            case 100:
                if (page == 1 && credits!=null && credits.size() < 1) {
                }
                loadData(true, false);
                break;
            default:
                loadData(false, false);
                break;
        }

        setLoading(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_credit_mall: // 积分商城

                // The analytics event is logged before the network request, so it counts taps
                // whether or not the mall address arrives.
                AnalyticsUtils.onEvent(context, AnalyticsEvent.credit_mall);
                
                // The mall is not opened directly. Its address is requested first, and openMall
                // runs only after that.
                openDuiba();
                break;
            case R.id.btn_credit_record: // 兑换记录
                AnalyticsUtils.onEvent(context, AnalyticsEvent.credit_exchange);

                openExchange();
                break;
            case R.id.action_bar_back: // 返回
                fragmentManager.popBackStack();
                break;
            case R.id.action_bar_tv_right:
                openRewards();
                break;
        }
    }
    
    private void openExchange() {
        Intent intent = new Intent(context, WebActivity.class);
        // The page address is passed under the extra key "offical_action_url", which WebActivity
        // reads.
        intent.putExtra("offical_action_url", "https://b.wallet.example/mobile/exchange.html");
        startActivity(intent);
    }
    
    private void openRewards() {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("offical_action_url", "https://b.wallet.example/mobile/rewards.html");
        startActivity(intent);
    }

    /**
     * 打开兑吧商城
     */
    final void openMall() {

        // Without an address, a service error toast shows and nothing is launched.
        if (TextUtils.isEmpty(mallUrl)) {
            ToastUtils.show(context, R.string.net_error_service, 2000);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, CreditMallActivity.class);
        intent.putExtra("navColor", "#ffffffff");
        intent.putExtra("titleColor", "#ff333333");
        intent.putExtra("url", mallUrl);
        // Request code 100 ties the mall's result back to onActivityResult.
        startActivityForResult(intent, 100);
        // The callback is a static field, so it keeps a reference to this fragment until something
        // replaces it.
        CreditMallActivity.callback = new ShareInfoDialogListener(this);
    }
    
    /**
     * 请求积分商城地址
     */
    private void openDuiba() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "user_info");
        params.put("operate", "duiba");
        NetworkUtils.post(params, new CreditUrlCallback(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key handling to the host activity.
        return false;
    }

    public void loadFromCache() {
        try {
            if (isAdded()) {
                // The toast is shown only while attached, because getString needs an attached
                // fragment.
                ToastUtils.show(this.context, getString(R.string.net_error_nodata), 2000);
            }
            String cache = this.cache.get(cachePrefix + page);
            if (TextUtils.isEmpty(cache)) {
                if (page == 1) {
                }
            } else {
                // The cache text is parsed twice: first as OrderArray just to read resultCode,
                // then as CreditData for the list, and only when that code is 100.
                OrderArray data = new Gson().fromJson(cache, OrderArray.class);
                if (data.resultCode == 100) {
                    creditData = new Gson().fromJson(cache, CreditData.class);
                    credits = creditData.data;
                    refreshList();
                }
            }
            // loadData(false, false) runs whether or not usable cache was found.
            loadData(false, false);
        } catch (Exception e) {
            // A parse failure deletes this page's entry, so a bad cache does not fail again on the
            // next offline read.
            cache.remove(cachePrefix + page);
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // onPause ends and onResume starts the page timing under FRAGMENT_TAG, so each visible
        // stretch of the screen is recorded as one pair.
        PageTracker.onPageEnd(context, FRAGMENT_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        PageTracker.onPageStart(context, FRAGMENT_TAG);
    }
}
