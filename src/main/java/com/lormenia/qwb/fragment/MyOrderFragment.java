/*
 * Order menu with three rows: battle-god orders, net-bar seat orders and net-bar recharge. Each
 * row opens a child fragment in left_menu_frame, reused by tag, while this fragment is hidden.
 * New-order badges follow flags kept in prefs. checkNewOrder posts a "hasNewOrder" request handled
 * by OrderCountHandler on every resume and whenever the back stack brings this fragment back to
 * the top. The back-stack listener and broadcast receiver are added in onCreate and removed in
 * onDestroy.
 */
package com.lormenia.qwb.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormenia.qwb.R;
import com.lormenia.qwb.constants.MessageType;
import com.lormenia.qwb.receiver.ShowNewpointReceiver;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;

/**
 * 我的订单：战神订单，网吧订座订单，网吧充值
 */
public class MyOrderFragment extends BaseFragment implements
        FragmentManager.OnBackStackChangedListener, View.OnClickListener {
    /**
     * Tag sent to PageTracker on resume and pause.
     */
    public static final String pageTag = MyOrderFragment.class.getSimpleName();
    private RelativeLayout battleGodLayout;
    private ImageView battleGodBadge;
    private RelativeLayout seatOrderLayout;
    private ImageView seatOrderBadge;
    private RelativeLayout rechargeLayout;
    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private ShowNewpointReceiver newPointReceiver;

    public static MyOrderFragment newInstance() {
        return new MyOrderFragment();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        newPointReceiver = new ShowNewpointReceiver(this);
        filter.addAction("com.lormenia.qwb.receiver.ShowNewpointReceiver");
        // The receiver only gets broadcasts with exactly this action string.
        context.registerReceiver(newPointReceiver, filter);
    }

    /**
     * Reuses the instance tagged SeatOrderFragment.pageTag. A new one is added over this
     * fragment, which is hidden, not removed.
     */
    private void showSeatOrderFragment() {
        SeatOrderFragment fragment = (SeatOrderFragment) fragmentManager
                .findFragmentByTag(SeatOrderFragment.pageTag);
        if (fragment == null) {
            fragment = SeatOrderFragment.newInstance();
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment,
                            SeatOrderFragment.pageTag).hide(this).addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
        }
    }

    /**
     * The string "recharge" is both the lookup tag and the argument to newInstance, so a second
     * tap finds the same instance.
     */
    private void showRechargeFragment() {
        SeatPayFragment payFragment = (SeatPayFragment) fragmentManager
                .findFragmentByTag("recharge");
        if (payFragment == null) {
            payFragment = SeatPayFragment
                    .newInstance("recharge");
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, payFragment,
                    "recharge").addToBackStack(null).hide(this)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(payFragment).hide(this).commitAllowingStateLoss();
        }
    }

    /**
     * The fragment is tagged with the TO_BE_CONFIRMED name and always opens on that status.
     */
    private void showBattleGodFragment() {
        BattleGodOrderFragment fragment = (BattleGodOrderFragment) fragmentManager
                .findFragmentByTag((OrderStatus.TO_BE_CONFIRMED).name());
        if (fragment == null) {
            fragment = BattleGodOrderFragment
                    .newInstance(OrderStatus.TO_BE_CONFIRMED);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment,
                            (OrderStatus.TO_BE_CONFIRMED).name()).hide(this)
                    .addToBackStack(null).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
        }
    }

    /**
     * Offline, this returns silently with no toast or badge change.
     */
    private void checkNewOrder() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
            requestParams.put("ac", "hasNewOrder");
            NetworkUtils
                    .post(requestParams, new OrderCountHandler(this));
        }
    }

    /**
     * The flag defaults to false, so the badge stays hidden until something stores true under the
     * NEW_MARS_ORDER name.
     */
    public void updateMarsBadge() {
        battleGodBadge.setVisibility(prefs.getBoolean(
                MessageType.NEW_MARS_ORDER.name(), false) ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Same pattern as updateMarsBadge, keyed by the NEW_NETBAR_ORDER name.
     */
    public void updateNetbarBadge() {
        seatOrderBadge.setVisibility(prefs.getBoolean(
                MessageType.NEW_NETBAR_ORDER.name(), false) ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // titleTextView comes from initActionBar in onCreateView, which has already run by this
        // point.
        titleTextView.setText(R.string.my_order);
    }

    @Override
    public void onBackStackChanged() {
        // Only the topmost fragment in the frame counts, so popping back to this menu re-checks
        // for orders while screens stacked above do not.
        if (fragmentManager.findFragmentById(R.id.left_menu_frame) instanceof MyOrderFragment && isAdded()) {
            checkNewOrder();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_battle_god_order:
                showBattleGodFragment();
                break;
            case R.id.rl_netbar_seat_order:
                // Only the view is hidden; the preference flag is left as it is.
                seatOrderBadge.setVisibility(View.GONE);
                showSeatOrderFragment();
                break;
            case R.id.rl_netbar_recharge:
                showRechargeFragment();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in onCreate so that back-stack changes are heard even while this fragment is
        // hidden under a child.
        fragmentManager.addOnBackStackChangedListener(this);
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once. On later calls it is detached from its old parent so that it can
        // be added again.
        if (rootView == null) {
            rootView = inflater
                    .inflate(R.layout.fragment_my_order, container, false);
            initActionBar();
            battleGodLayout = (RelativeLayout) rootView
                    .findViewById(R.id.rl_battle_god_order);
            battleGodLayout.setOnClickListener(this);
            battleGodBadge = (ImageView) rootView
                    .findViewById(R.id.iv_battle_god_order);
            seatOrderLayout = (RelativeLayout) rootView
                    .findViewById(R.id.rl_netbar_seat_order);
            seatOrderLayout.setOnClickListener(this);
            seatOrderBadge = (ImageView) rootView
                    .findViewById(R.id.iv_netbar_seat_order);
            rechargeLayout = (RelativeLayout) rootView
                    .findViewById(R.id.rl_netbar_recharge);
            rechargeLayout.setOnClickListener(this);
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
        context.unregisterReceiver(newPointReceiver);
        // Both removals mirror onCreate, so a destroyed fragment gets no more broadcasts or
        // back-stack calls.
        fragmentManager.removeOnBackStackChangedListener(this);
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
        // Re-checks on each resume, as well as on back-stack changes.
        checkNewOrder();
    }
}
