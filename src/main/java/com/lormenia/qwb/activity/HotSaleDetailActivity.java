/*
 * Runs the flow for one hot sale: a detail page, an order page, cancelling the order and paying.
 * onCreate reads the intent extras id, netBarName and mNetbarID and passes them as arguments to
 * the detail fragment, which sits at the bottom of the back stack in left_menu_frame. The public
 * methods show the order page, purchase, pay through Wechat and raise the cancel warning; each
 * network call posts RequestParams through NetworkUtils with a handler that receives this
 * activity. Payment state is carried by the CacheHelper flag "hotSal_payed", which onResume checks
 * so it can leave the order page. Back on the order page asks for confirmation; otherwise the back
 * stack is popped or the activity finishes.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.fragment.CacheHelper;
import com.lormenia.qwb.fragment.HotSaleDetailFragment;
import com.lormenia.qwb.fragment.HotSaleOverBookingFragment;
import com.lormenia.qwb.model.HotSale;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.PaymentUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;

/**
 * @className HotSaleDetailActivity.java
 * @Description 活动详情
 */
public class HotSaleDetailActivity extends BaseActivity {
    public static final String TAG = HotSaleDetailActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    public String saleId;
    public HotSale hotSale;
    private HotSaleDetailFragment detailFragment;
    private HotSaleOverBookingFragment overBookingFragment;
    private String netBarName;
    private String netbarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_menu_frame);
        initBaseView();
        fragmentManager=getSupportFragmentManager();
        saleId=getIntent().getStringExtra("id");
        netBarName=getIntent().getStringExtra("netBarName");
        netbarId=getIntent().getStringExtra("mNetbarID");
        // This is skipped when state is restored, because the manager then re-creates the detail
        // fragment itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            showDetail(saleId);
        }
    }

    public void showDetail(String id) {
        detailFragment=(HotSaleDetailFragment)fragmentManager.findFragmentByTag(HotSaleDetailFragment.tag);
        if (detailFragment==null) {
            detailFragment=new HotSaleDetailFragment();
            Bundle bundle=new Bundle();
            bundle.putString("id", id);
            bundle.putString("netBarName", netBarName);
            bundle.putString("mNetbarID", netbarId);
            detailFragment.setArguments(bundle);
            // The detail page becomes the first back stack entry, which popOrFinish treats as the
            // bottom: with only this entry, back finishes the activity.
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame,detailFragment,HotSaleDetailFragment.tag).addToBackStack(null).commitAllowingStateLoss();

        } else {
            PageTracker.beginTransaction(fragmentManager).show(detailFragment).commitAllowingStateLoss();
        }

    }

    public void showOverBooking(HotSale hotSale) {
        overBookingFragment=(HotSaleOverBookingFragment)fragmentManager.findFragmentByTag(HotSaleOverBookingFragment.TAG);
        if (overBookingFragment==null) {
            overBookingFragment=new HotSaleOverBookingFragment();
            Bundle bundle=new Bundle();
            bundle.putParcelable("hotSale",hotSale);
            overBookingFragment.setArguments(bundle);
            // The fragment now in the container, normally the detail page, is hidden in the same
            // transaction, and the back stack entry lets a pop bring it back.
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame,overBookingFragment,HotSaleOverBookingFragment.TAG).hide(currentFragment())
                    .addToBackStack(null).commitAllowingStateLoss();

        } else {
            PageTracker.beginTransaction(fragmentManager).show(overBookingFragment).hide(currentFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * findFragmentById returns the fragment most recently added to the container, so after
     * showOverBooking this is the order page.
     */
    private Fragment currentFragment() {
        return fragmentManager.findFragmentById(R.id.left_menu_frame);
    }

    public void showCancelWarning() {
        final BaseMyDialog cancelwarning=new BaseMyDialog();
        cancelwarning.setDialogClickListener(new CancelConfirmListener(this, cancelwarning));
        Bundle bundle=new Bundle();
        bundle.putInt("mContentRes", R.string.pay_cancel_warn);
        cancelwarning.setArguments(bundle);
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // A warning still held under the same tag is removed first, so repeated back presses do
        // not stack dialogs.
        Fragment prev=getSupportFragmentManager().findFragmentByTag("pay_cancel_warn");
        if (prev!=null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        // show(transaction, tag) adds the dialog and commits the given transaction, so the removal
        // and the back stack entry take effect together.
        cancelwarning.show(transaction, "pay_cancel_warn");
    }

    void cancelOrder(final BaseMyDialog cancelWarning) {
        // Without a network the user sees a toast, and no request is made.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 3500);
            return;
        }
        final RequestParams requestParams=new RequestParams();
        requestParams.add("ac", "ac_hot");
        requestParams.add("operate", "cancel");
        // The cancel request names the order by hotSale.hot_order, so the hotSale field must be
        // set before this runs.
        requestParams.add("hot_order", hotSale.hot_order);
        NetworkUtils.post(context, requestParams, new CancelOrderHandler(this,TAG,cancelWarning));
    }

    public void purchase() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 3500);
            return;
        }
        final RequestParams requestParams=new RequestParams();
        requestParams.add("ac", "ac_hot");
        requestParams.add("operate", "purchase");
        // The purchase request sends saleId from the launching intent, not an order number.
        requestParams.add("id", saleId);
        NetworkUtils.post(context, requestParams, new PurchaseHandler(this,TAG));
    }

    public void payWithWechat() {
        // When Wechat Pay is not available, nothing is sent and no message is shown here.
        if (PaymentUtils.isWechatPayAvailable(context)) {
            // The flag is cleared before the request, so an older true value cannot trigger
            // handlePaymentReturn for this payment.
            CacheHelper.putBoolean("hotSal_payed", false);
            final RequestParams requestParams=new RequestParams();
            requestParams.add("ac", "wxpay_hot");
            requestParams.add("hot_order", hotSale.hot_order);
            NetworkUtils.post(context, requestParams, new WechatPayHandler(this,TAG));
        }
    }

    private boolean handlePaymentReturn() {
        boolean onRet=CacheHelper.getBoolean("hotSal_payed", false);
        // Both conditions are needed, and the flag alone on the detail page does nothing. For
        // example, with the flag true and the order page on top, popOrFinish runs, the flag is
        // reset to false and the method returns true.
        if (onRet&&currentFragment() instanceof HotSaleOverBookingFragment) {
            popOrFinish();
            // The flag is reset after leaving the page, so the next onResume does not pop again.
            CacheHelper.putBoolean("hotSal_payed", false);
            onRet=true;
        } else {
            onRet=false;
        }

        return onRet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkUtils.cancelRequests(context, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(context);
        // This runs on every resume, so a true flag is acted on when the activity comes back to
        // the front.
        handlePaymentReturn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(context);
    }

    @Override
    public void onBackPressed() {
        if (currentFragment() instanceof HotSaleOverBookingFragment) {
            showCancelWarning();
            return;
        }
        popOrFinish();
    }

    final void popOrFinish() {
        // For example, with only the detail page the count is 1 and the activity finishes; with
        // the detail and order pages the count is 2 and a pop returns to the detail page.
        if (fragmentManager.getBackStackEntryCount()<=1) {
            super.finish();
        } else {
            fragmentManager.popBackStack();
        }
    }
}
