/*
 * Shows the three certification roles (promoter, merchant, net bar) as icons and lets the user
 * start certification for one of them. After the activity is created, scheduleRefresh shows the
 * spinner and calls onRefresh, which posts an Infoauth/home request; the success handler stores
 * the parsed data in authData and calls onDataLoaded. onDataLoaded stops the spinner and runs
 * updateAuthState, which resets all icons through setAllIconsState and then repaints the ones for
 * the user's role through applyRoleStatus and setIconState. Those steps write each icon's Integer
 * tag and the authSucceeded/authPending flags, and onClick reads them to choose between a toast
 * and opening a certification screen in SportActivity.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alibaba.fastjson.JSON;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.fragment.BaseFragmentByFrameLayout;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.sport.model.SportAuthHome;
import com.lormenia.qwb.utils.HttpResponseHandler;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocalizedText;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.MySwipeRefreshLayout;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * 体育认证选择界面
 */
public class SportAuthenticationSelectFragment extends BaseFragmentByFrameLayout implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Also passed as the request tag to HttpResponseHandler in onRefresh.
     */
    public static final String TAG = SportAuthenticationSelectFragment.class.getName();

    /**
     * Each icon's tag holds an Integer click state: onClick acts only on 2, and taps on 0 or 1 do
     * nothing.
     */
    private ImageView promoterIcon, quotientIcon, netbarIcon;
    private TextView linkText;
    private FrameLayout contentContainer;
    /**
     * Written by applyRoleStatus and setIconState and cleared by setAllIconsState; onClick checks
     * them for every icon, not only the icon whose status set them.
     */
    private boolean authSucceeded, authPending;

    /**
     * Stays null until a response with code 0 arrives; a failed or non-zero response keeps
     * whatever value was stored before.
     */
    SportAuthHome.DataEntity authData;
    MySwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scheduleRefresh();
    }

    /**
     * The 100 ms delay goes through ThreadUtils.postDelayed; if refreshLayout is still null when
     * the runnable runs, nothing happens and no request is sent.
     */
    public void scheduleRefresh() {
        //加载时自动展示下拉刷新
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        }, 100);
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.message_authentication);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_home_pager_content, container, false);
        contentContainer = (FrameLayout) contentView.findViewById(R.id.fl_1);
        refreshLayout = (MySwipeRefreshLayout) contentView.findViewById(R.id.sv);
        refreshLayout.setColorSchemeResources(R.color.primary_color,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);

        // With attachToRoot true, inflate returns contentContainer itself, so the findViewById
        // calls below search the whole container.
        View dataView = inflater.inflate(R.layout.sport_authentication_select_fragment, contentContainer, true);
        promoterIcon = (ImageView) dataView.findViewById(R.id.iv_0);
        quotientIcon = (ImageView) dataView.findViewById(R.id.iv_1);
        netbarIcon = (ImageView) dataView.findViewById(R.id.iv_2);
        linkText = (TextView) dataView.findViewById(R.id.tv_text);
        TextView tips = (TextView) dataView.findViewById(R.id.tv_tips);
        tips.setText(LocalizedText.formatColored(context, R.string.certification_photo_tips_first,
                context.getString(R.string.certification_photo_tips), "#333333"));
        TextView tip = (TextView) dataView.findViewById(R.id.tv_tip);
        tip.setText(LocalizedText.getLabel(context, R.string.certification_requirements));

        refreshLayout.setOnRefreshListener(this);
        linkText.setOnClickListener(this);
        promoterIcon.setOnClickListener(this);
        quotientIcon.setOnClickListener(this);
        netbarIcon.setOnClickListener(this);
        // Sets every tag to 0 before any data arrives, so taps are ignored until the first
        // response, and the Integer cast in onClick always finds a tag.
        setAllIconsState(0);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {

    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("ac", "Infoauth");
        params.put("operate", "home");
        NetworkUtils.post(context, params, new HttpResponseHandler(
                TAG, true, SportAuthenticationSelectFragment.this) {

            @Override
            protected void sendSuccessMessage(String responseBody) {
                SportAuthHome selectInfo = JSON.parseObject(responseBody, SportAuthHome.class);
                // A null parse result or any code other than 0 leaves authData unchanged, and
                // onDataLoaded still runs so the spinner stops.
                if (selectInfo != null && selectInfo.code == 0) {
                    authData = selectInfo.data;
                }
                onDataLoaded();
            }
        });
    }

    final void onDataLoaded() {
        // The spinner may already be off, for example when the request came from a swipe that the
        // layout has already ended.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        updateAuthState();
    }

    private void updateAuthState() {
        // Without data, a working network sets all tags to 2 with both flags false, so any tap
        // opens that role's certification screen; offline, tags 0 make every icon inert.
        if (authData == null) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                setAllIconsState(2);
            } else {
                setAllIconsState(0);
            }
            return;
        }
        // rz_status uses the codes listed on setIconState: 0 not certified, 1 submitted, 2
        // succeeded, 3 rejected.
        int rz_status = ParseUtils.toInt(authData.rz_status);
        applyRoleStatus(rz_status);
    }

    private void applyRoleStatus(int rz_status) {
        // Example: role 2 with rz_status 1 resets all tags to 2, then setIconState sets
        // authPending and gives the merchant icon tag 0. A tap on the merchant icon then does
        // nothing, and a tap on the promoter icon shows the under-review toast. Roles 4 and 5
        // always draw the promoter icon as succeeded and apply rz_status to the second icon; an
        // unknown role leaves the icons and flags as they were.
        switch (ParseUtils.toInt(authData.role)) {
            case 0:
                setAllIconsState(2);
                break;
            case 1://推广员
                setAllIconsState(2);
                setIconState(promoterIcon, rz_status, R.string.promoter, promoterIcons);
                break;
            case 2://签约商家
                setAllIconsState(2);
                setIconState(quotientIcon, rz_status, R.string.promotion_merchant, quotientIcons);
                if (rz_status == 2) {
                    authSucceeded = true;
                }
                break;
            case 3://网吧商家
                setAllIconsState(2);
                setIconState(netbarIcon, rz_status, R.string.channel_column_top_netbar, netbarIcons);
                if (rz_status == 2) {
                    authSucceeded = true;
                }
                break;
            case 4://推广员+签约商家
                setAllIconsState(2);
                setIconState(promoterIcon, 2, R.string.promoter, promoterIcons);
                setIconState(quotientIcon, rz_status, R.string.promotion_merchant, quotientIcons);
                if (rz_status == 2) {
                    authSucceeded = true;
                }
                break;
            case 5://推广员+网吧商家
                setAllIconsState(2);
                setIconState(promoterIcon, 2, R.string.promoter, promoterIcons);
                setIconState(netbarIcon, rz_status, R.string.channel_column_top_netbar, netbarIcons);
                if (rz_status == 2) {
                    authSucceeded = true;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Each role case calls this first, so flags and tags from an earlier response don't carry
     * over; it redraws the plain drawables before setIconState changes any of them.
     */
    private void setAllIconsState(int state) {
        authSucceeded = false;
        authPending = false;
        promoterIcon.setImageResource(R.drawable.ic_promoter_normal);
        quotientIcon.setImageResource(R.drawable.ic_promotion_quotient_normal);
        netbarIcon.setImageResource(R.drawable.ic_sport_netbar_normal);
        promoterIcon.setTag(state);
        quotientIcon.setTag(state);
        netbarIcon.setTag(state);
    }

    /**
     * 根据认证状态更新图标及其状态
     * 0=未认证，1=已提交，2=认证成功，3=认证未通过
     */
    private void setIconState(ImageView icon, int rz_status, int resId, int icons[]) {
        // Status 0 and any value outside 0 to 3 keep the image and tag from setAllIconsState.
        // Submitted gives tag 0 and succeeded gives tag 1, so both become inert; rejected gives
        // tag 2 and stays tappable.
        switch (rz_status) {
            case 0://0=未认证
                break;
            case 1://1=已提交
                authPending = true;
                icon.setImageResource(icons[0]);
                icon.setTag(0);
                break;
            case 2://2=认证成功
                icon.setImageResource(icons[1]);
                icon.setTag(1);
                break;
            case 3://3=认证未通过
                icon.setImageResource(icons[2]);
                icon.setTag(2);
                break;
        }
    }

    /**
     * setIconState indexes each array by status: [0] for submitted, [1] for succeeded, [2] for
     * rejected, which is the same plain drawable that setAllIconsState sets.
     */
    private int[] promoterIcons = new int[]{
            R.drawable.ic_promoter_enable,
            R.drawable.ic_promoter_select,
            R.drawable.ic_promoter_normal};
    private int[] quotientIcons = new int[]{
            R.drawable.ic_promotion_quotient_enable,
            R.drawable.ic_promotion_quotient_select,
            R.drawable.ic_promotion_quotient_normal};
    private int[] netbarIcons = new int[]{
            R.drawable.ic_sport_netbar_enable,
            R.drawable.ic_sport_netbar_select,
            R.drawable.ic_sport_netbar_normal};

    @Override
    public void onClick(View v) {
        Logger.logDebug("onClick");
        switch (v.getId()) {
            case R.id.tv_text:
                // The text link always opens the certification page, whatever the icon states are.
                WebActivity.start(context, WebFlag.OTHER, AppConstants.CERTIFICATION_URL, null, null);
                break;
            case R.id.iv_0://推广员
                // The tag is never null here, because initContent already set it through
                // setAllIconsState.
                int stateP = (int) promoterIcon.getTag();
                // Only tag 2 acts. The success check comes before the pending check, so when both
                // flags are set the success toast wins.
                switch (stateP) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        if (authSucceeded) {//认证成功
                            ToastUtils.show(context, R.string.tip_certification_succese_tip, 1000);
                            break;
                        }
                        if (authPending) {//待审核
                            ToastUtils.show(context, R.string.tip_certification_tip_ing, 1000);
                            break;
                        }
                        // getActivity() is null once the fragment is detached, and instanceof is
                        // false for null, so a late tap does nothing instead of crashing.
                        if (getActivity() instanceof SportActivity) {
                            ((SportActivity) getActivity()).showAuthPromoter(SportAuthPromoterFragment.AuthState.STATE_Auth, null, null);
                        }
                        break;
                }
                break;
            case R.id.iv_1://优惠商家
                // Same rules as the promoter icon; only the screen it opens is different.
                int stateQ = (int) quotientIcon.getTag();
                switch (stateQ) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        if (authSucceeded) {//认证成功
                            ToastUtils.show(context, R.string.tip_certification_succese_tip, 1000);
                            break;
                        }
                        if (authPending) {//待审核
                            ToastUtils.show(context, R.string.tip_certification_tip_ing, 1000);
                            break;
                        }
                        if (getActivity() instanceof SportActivity) {
                            ((SportActivity) getActivity()).showAuthPromotionQuotient();
                        }
                        break;
                }
                break;
            case R.id.iv_2://网吧商家
                // Same rules as the promoter icon; a tag of 2 with both flags false opens the net
                // bar certification.
                int stateN = (int) netbarIcon.getTag();
                switch (stateN) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        if (authSucceeded) {//认证成功
                            ToastUtils.show(context, R.string.tip_certification_succese_tip, 1000);
                            break;
                        }
                        if (authPending) {//待审核
                            ToastUtils.show(context, R.string.tip_certification_tip_ing, 1000);
                            break;
                        }
                        if (getActivity() instanceof SportActivity) {
                            ((SportActivity) getActivity()).showAuthNetbar();
                        }
                        break;
                }
                break;
        }

    }

}
