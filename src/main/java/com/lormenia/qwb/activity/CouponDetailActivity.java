/*
 * Shows the details of a single coupon in a fixed set of label/value rows. onCreate loads the row
 * labels and the copy popup, binds the views and touch listeners, then fills the rows. The data
 * comes either straight from a Coupon parcelled under "recharge" or from a "coupon_detail" request
 * for the id under "coupon_id", answered through CouponDetailCallback. populateCoupon maps coupon
 * fields onto valueViews by index, so rowIds, itemLabels and the values array must stay in the
 * same order. The submit button returns to MainActivity.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 充值单详情
 */
public class CouponDetailActivity extends BaseSlidingFinishActivity implements View.OnClickListener {

    private final String logTag = CouponDetailActivity.class.getSimpleName();

    Coupon coupon;

    LinearLayout contentLayout;
    LoadingDialog loadingDialog;
    PopupWindow popupWindow;

    TextView titleView;
    private TextView useConditionView;

    /**
     * Filled by bindViews with one value view per entry in rowIds (four), followed by
     * useConditionView, five in all.
     */
    ArrayList<TextView> valueViews = new ArrayList<>();
    private int[] rowIds = {
            R.id.mRechargeItemLl_0, R.id.mRechargeItemLl_1,
            R.id.mRechargeItemLl_2, R.id.mRechargeItemLl_3
    };

    String[] itemLabels;

    float startX;
    float startY;

    TextView directionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        setActionBarTitle(R.string.coupon_detail_title);

        // Must run before bindViews, which reads itemLabels by the same index as rowIds; in the
        // other order itemLabels would still be null.
        initDialogs();

        bindViews();

        // Uses contentLayout, so it must follow bindViews.
        bindTouchListeners();

        // Runs last because populateCoupon writes into the views bound above.
        loadFromIntent();
    }

    private void bindTouchListeners() {
        contentLayout.setOnTouchListener(new TouchListener(this));
        contentLayout.setOnLongClickListener(new LongClickListener(this));
    }


    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this, logTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(this, logTag);
    }

    /**
     * 从 Intent 加载代金券，或按 coupon_id 请求详情
     */
    private void loadFromIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("recharge")) {
            coupon = intent.getParcelableExtra("recharge");
            // use of coupon data from intent to populate UI
            populateCoupon();
        } else if (intent.hasExtra("coupon_id")) {
            //通过Intent拿id,存入params请求接口获取Coupon
            int couponId = intent.getIntExtra("coupon_id", -1);
            requestCouponDetail(couponId);
        }
    }

    private void requestCouponDetail(int couponId) {
        // When offline only a toast is shown; the rows keep their layout defaults and no retry is
        // scheduled.
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.put("ac", "coupon_detail");
            params.put("coupon_id", couponId);
            NetworkUtils.post(params, new CouponDetailCallback(this));
        } else {
            ToastUtils.show(this, getString(R.string.net_error),
                    Toast.LENGTH_SHORT);
        }
    }

    private void initDialogs() {
        loadingDialog = new LoadingDialog(context);

        itemLabels = getResources().getStringArray(
                R.array.coupon_detail_items);

        //点击弹popupWindow
        popupWindow = DialogHelper.showCopyPopup(context, new PopupItemCallback(this));
        popupWindow.setOnDismissListener(new CouponPopupDismissListener(this));
    }


    /**
     * 将coupon 各项对应放到view中
     */
    final void populateCoupon() {
        titleView.setText(context.getString(R.string.yuan, NumberUtils.formatAmount(coupon.couponAmount)));
        // Five values in valueViews order: serial, category, status text, valid date and usage
        // rule. The status text indexes R.array.coupon_states by coupon_status, so a status
        // outside that array throws. The usage rule uses the coupon_mars wording when the category
        // equals that string, otherwise the reality_money_ruler wording; both format useMsg with
        // NumberUtils.
        String[] couponKeyArr = {coupon.serial, coupon.category,
                getResources().getStringArray(R.array.coupon_states)[coupon.coupon_status],
                coupon.valid_date,
                getString(R.string.coupon_mars).equals(coupon.category) ?
                        getString(R.string.coupon_mars_use_msg, NumberUtils.formatAmount(coupon.useMsg)) :
                        getString(R.string.reality_money_ruler, NumberUtils.formatAmount(coupon.useMsg))};
        for (int i = 0; i < valueViews.size(); i++) {
            valueViews.get(i).setText(couponKeyArr[i]);
            // Index 2 is the status value, coloured to match its label in bindViews.
            if (i == 2) {
                int color = getResources().getColor(R.color.primary_color);
                valueViews.get(i).setTextColor(color);
            }
        }
        directionView.setText(coupon.instructions);

        if (coupon.coupon_status == 1) {
        }
    }


    private void bindViews() {
        contentLayout = (LinearLayout) findViewById(R.id.mContentLl);
        directionView = (TextView) findViewById(R.id.direction_for_use);
        findViewById(R.id.mSubmit).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.mRechargeTitleTv);
        useConditionView = (TextView) findViewById(R.id.tv_use_condition);

        LinearLayout tempItemView;
        TextView tempValueView;
        // Needs itemLabels to hold at least four entries, one per row.
        for (int i = 0; i < rowIds.length; i++) {
            tempItemView = (LinearLayout) findViewById(rowIds[i]);
            TextView labelTV = (TextView) tempItemView
                    .findViewById(R.id.money_key);
            labelTV.setText(itemLabels[i]);
            tempValueView = (TextView) tempItemView
                    .findViewById(R.id.money_value);
            valueViews.add(tempValueView);
            if (i == 2) {
                int color = getResources().getColor(R.color.primary_color);
                labelTV.setTextColor(color);
            }
        }
        valueViews.add(useConditionView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSubmit:
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("recharge", "recharge");
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so
                // that instance is brought forward instead of a new one being stacked. This
                // activity is also finished explicitly.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

}
