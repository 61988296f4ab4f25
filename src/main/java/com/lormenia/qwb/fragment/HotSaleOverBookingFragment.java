/*
 * Shows a payment confirmation page for one HotSale, which arrives as the "hotSale" parcelable
 * argument, with its cybercafe name, item name and formatted price. Views are found in
 * onCreateView, and the argument is read and bound in onActivityCreated, after those views exist.
 * Back and pay-now clicks are passed to the hosting HotSaleDetailActivity and do nothing under any
 * other host.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.HotSaleDetailActivity;
import com.lormenia.qwb.model.HotSale;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyItemPayingItemView;

public class HotSaleOverBookingFragment extends BaseFragment implements View.OnClickListener
{
    public static final String TAG = HotSaleOverBookingFragment.class.getSimpleName();
    /**
     * Set from the "hotSale" argument in readArguments; it stays null when that argument is
     * missing.
     */
    private HotSale hotSale;
    private MyItemPayingItemView cafeItem;
    private MyItemPayingItemView nameItem;
    private MyItemPayingItemView priceItem;
    private Button submitButton;

    public HotSaleOverBookingFragment()
    {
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

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView, backImageView and titleTextView are inherited fields filled in here.
        rootView = inflater.inflate(R.layout.fragment_hot_sale_over_booking, container, false);
        backImageView = (ImageView) rootView.findViewById(R.id.action_bar_back);
        titleTextView = (TextView) rootView.findViewById(R.id.action_bar_title);
        titleTextView.setText(R.string.pay);
        backImageView.setOnClickListener(this);
        cafeItem = (MyItemPayingItemView) rootView.findViewById(R.id.paying_item0);
        nameItem = (MyItemPayingItemView) rootView.findViewById(R.id.paying_item1);
        priceItem = (MyItemPayingItemView) rootView.findViewById(R.id.paying_item2);
        submitButton = (Button) rootView.findViewById(R.id.mSubmit);
        submitButton.setText(R.string.pay_now);
        submitButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, after onCreateView has found the rows that bindData fills.
        readArguments();
    }

    private void readArguments()
    {
        hotSale = (HotSale) getArguments().getParcelable("hotSale");
        // Without a hotSale the three rows are left unset.
        if (hotSale != null)
        {
            bindData();
        }
    }

    private void bindData()
    {
        cafeItem.setTextRight(hotSale.cybercafe_name);
        nameItem.setTextRight(hotSale.hot_name);
        // The price is passed as the argument of the pay_dialog_money_rmb format string.
        priceItem.setTextRight(getString(R.string.pay_dialog_money_rmb, hotSale.hot_price));
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons only delegate; a click does nothing when the host is not a
        // HotSaleDetailActivity.
        switch (v.getId())
        {
            case R.id.action_bar_back:
                if (getActivity() instanceof HotSaleDetailActivity)
                {
                    ((HotSaleDetailActivity) getActivity()).showCancelWarning();
                }
                break;
            case R.id.mSubmit:
                if (getActivity() instanceof HotSaleDetailActivity)
                {
                    ((HotSaleDetailActivity) getActivity()).payWithWechat();
                }
                break;
        }
    }
}
