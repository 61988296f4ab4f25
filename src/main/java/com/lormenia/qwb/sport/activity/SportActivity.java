/*
 * Opens one sport screen chosen from the intent's "flag" extra, then lets its fragments open
 * further screens by calling its public show methods. Most of these methods add the new fragment,
 * hide the one currently in the container and put both steps in one back stack transaction, so a
 * back press reverses them together. The update, refresh and reload methods pass data to a
 * fragment only if it already exists. onBackPressed closes the activity when the back stack is
 * down to its last entry.
 */
package com.lormenia.qwb.sport.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BaseActivity;
import com.lormenia.qwb.sport.fragment.MyAcceptedOrderFragment;
import com.lormenia.qwb.sport.fragment.SportAuthNetbarFragment;
import com.lormenia.qwb.sport.fragment.SportAuthPromoterFragment;
import com.lormenia.qwb.sport.fragment.SportAuthPromotionQuotientFragment;
import com.lormenia.qwb.sport.fragment.SportAuthenticationSelectFragment;
import com.lormenia.qwb.sport.fragment.SportFragment;
import com.lormenia.qwb.sport.fragment.SportMyProfitFragment;
import com.lormenia.qwb.sport.fragment.SportPorofitPlayDetailFragment;
import com.lormenia.qwb.sport.fragment.SportProfitAllDetailFragment;
import com.lormenia.qwb.sport.fragment.SportProfitBindBankCardFragment;
import com.lormenia.qwb.sport.fragment.SportPromoterManagerFragment;
import com.lormenia.qwb.sport.model.SportMyProfit;
import com.lormenia.qwb.sport.model.SportPromoteManager;
import com.lormenia.qwb.utils.PageTracker;

/**
 * Hosts every sport screen as a fragment in R.id.left_menu_frame. Each screen is looked up by tag
 * before it is created. A repeated call therefore shows the existing instance instead of adding a
 * second one. After recreation, onCreate leaves the fragments restored by the fragment manager as
 * they are.
 */
public class SportActivity extends BaseActivity {

    /**
     * Set once from the starting intent. The intent must carry a SportState under "flag", because
     * showState switches on it.
     */
    private SportState state;
    private FragmentManager fragmentManager;

    public enum SportState {
        STATE_PROMOTER,//推广者管理
        STATE_MY_ACCEPTED_ORDER,//我的接单
        STATE_JQ_SPORT,//竞技
        STATE_AUTH_SELECT//认证选项
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.left_menu_frame);

        // Read on every creation, but used only on the first one, below.
        state = (SportState) getIntent().getSerializableExtra("flag");
        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState == null) {
            showState(state);
        }

    }

    /**
     * Each of the four SportState constants has its own start screen. Two of them, the promoter
     * manager and the accepted orders, are used only here and never hide anything.
     */
    private void showState(SportState state) {
        switch (state) {
            case STATE_JQ_SPORT:
                showSportFragment();
                break;
            case STATE_MY_ACCEPTED_ORDER:
                showMyAcceptedOrder();
                break;
            case STATE_PROMOTER:
                showPromoterManager();
                break;
            case STATE_AUTH_SELECT:
                showAuthenticationSelect();
                break;
        }
    }

    private void showPromoterManager() {
        Fragment fragment = fragmentManager.findFragmentByTag(SportPromoterManagerFragment.TAG);

        if (fragment == null) {

            // Passes Origin.TaskDetailFragment, while showPromoterManagerFromSport passes
            // Origin.SportFragment under the same tag. Whichever runs first fixes the origin of
            // the single instance.
            SportPromoterManagerFragment fm = SportPromoterManagerFragment.newInstance(SportPromoterManagerFragment.Origin.TaskDetailFragment);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fm, SportPromoterManagerFragment.TAG)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            // The show-only branch adds no back stack entry, so a later back press pops whatever
            // transaction was last pushed.
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();

        }

    }

    public void showMyAcceptedOrder() {
        Fragment fragment = fragmentManager.findFragmentByTag(MyAcceptedOrderFragment.TAG);

        if (fragment == null) {
            Fragment fm = new MyAcceptedOrderFragment();
            Bundle bundle = new Bundle();
            // The new screen starts in OrderState.STATE_AUDITING, passed under the argument key
            // "flag".
            bundle.putSerializable("flag", MyAcceptedOrderFragment.OrderState.STATE_AUDITING);
            fm.setArguments(bundle);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fm, MyAcceptedOrderFragment.TAG)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();

        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }

    }


    private void showSportFragment() {
        SportFragment fragment = (SportFragment) fragmentManager.findFragmentByTag(SportFragment.TAG);
        if (fragment == null) {
            fragment = new SportFragment();
            // The start screen is itself on the back stack; onBackPressed counts it as the entry
            // that ends the activity.
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SportFragment.TAG)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();

        }
    }

    public void showMyProfit() {
        Fragment fragment = fragmentManager.findFragmentByTag(SportMyProfitFragment.TAG);
        if (fragment == null) {
            fragment = new SportMyProfitFragment();
            // Hiding inside the same back stack transaction means a pop removes this fragment and
            // shows the previous one again in one step.
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SportMyProfitFragment.TAG)
                    .hide(currentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();

        }
    }

    public void showProfitAllDetail() {
        Fragment fragment = fragmentManager.findFragmentByTag(SportProfitAllDetailFragment.TAG);
        if (fragment == null) {
            fragment = new SportProfitAllDetailFragment();
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SportProfitAllDetailFragment.TAG)
                    .hide(currentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void showAuthenticationSelect() {
        Fragment fragment = fragmentManager.findFragmentByTag(SportAuthenticationSelectFragment.TAG);
        if (fragment == null) {
            fragment = new SportAuthenticationSelectFragment();

            // This screen can be a start screen reached from showState, when the container is
            // still empty. So hide is called only if a current fragment exists.
            if (currentFragment() != null) {
                PageTracker.beginTransaction(fragmentManager)
                        .add(R.id.left_menu_frame, fragment, SportAuthenticationSelectFragment.TAG)
                        .hide(currentFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(fragmentManager)
                        .add(R.id.left_menu_frame, fragment, SportAuthenticationSelectFragment.TAG)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 认证成为推广者
     */
    public void showAuthPromoter(SportAuthPromoterFragment.AuthState authState, SportPromoteManager.DataEntity entity,
                                 SportPromoterManagerFragment.Origin origin) {
        // The tag includes authState, so each AuthState gets its own instance. Calling again with
        // the same state shows the first instance and ignores the new entity and origin.
        Fragment fragment = fragmentManager.findFragmentByTag(SportAuthPromoterFragment.TAG + authState);
        if (fragment == null) {
            fragment = SportAuthPromoterFragment.newInstance(authState, entity, origin);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SportAuthPromoterFragment.TAG + authState)
                    .hide(currentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void showAuthPromotionQuotient() {
        Fragment fragment = fragmentManager.findFragmentByTag(SportAuthPromotionQuotientFragment.TAG);
        if (fragment == null) {
            fragment = new SportAuthPromotionQuotientFragment();
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SportAuthPromotionQuotientFragment.TAG)
                    .hide(currentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }


    public void showAuthNetbar() {
        Fragment fragment = fragmentManager.findFragmentByTag(SportAuthNetbarFragment.TAG);
        if (fragment == null) {
            fragment = new SportAuthNetbarFragment();
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SportAuthNetbarFragment.TAG)
                    .hide(currentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 绑定银行卡
     */
    public void showBindBankCard(SportProfitBindBankCardFragment.CardState state, SportMyProfit sportMyProfit) {
        // One tag for every CardState. A second call with a different state or profit shows the
        // fragment built from the first call's arguments.
        Fragment fragment = fragmentManager.findFragmentByTag(SportProfitBindBankCardFragment.TAG);
        if (fragment == null) {
            fragment = SportProfitBindBankCardFragment.newInstance(state, sportMyProfit);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SportProfitBindBankCardFragment.TAG)
                    .hide(currentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void showPlayDetail(String playId) {
        // Likewise keyed by one tag: if a detail for play A exists, a call with play B shows A's
        // fragment.
        Fragment fragment = fragmentManager.findFragmentByTag(SportPorofitPlayDetailFragment.TAG);
        if (fragment == null) {
            fragment = SportPorofitPlayDetailFragment.newInstance(playId);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SportPorofitPlayDetailFragment.TAG)
                    .hide(currentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * If the profit screen was never opened, the new profit data is dropped.
     */
    public void updateMyProfit(SportMyProfit sportMyProfit) {
        Fragment fragment = fragmentManager.findFragmentByTag(SportMyProfitFragment.TAG);
        if (fragment != null) {
            SportMyProfitFragment sportMyProfitFragment = (SportMyProfitFragment) fragment;
            sportMyProfitFragment.setProfit(sportMyProfit);
        }
    }

    /**
     * Asks an existing selection screen to refresh; nothing happens if it is absent.
     */
    public void refreshAuthenticationSelect() {
        Fragment fragment = fragmentManager.findFragmentByTag(SportAuthenticationSelectFragment.TAG);
        if (fragment != null) {
            SportAuthenticationSelectFragment authenticationSelectFragment = (SportAuthenticationSelectFragment) fragment;
            authenticationSelectFragment.scheduleRefresh();
        }
    }

    /**
     * Same tag as showPromoterManager, so this reuses any instance that one created, whatever its
     * origin.
     */
    public void showPromoterManagerFromSport() {
        Fragment fragment = fragmentManager.findFragmentByTag(SportPromoterManagerFragment.TAG);
        if (fragment == null) {
            fragment = SportPromoterManagerFragment.newInstance(SportPromoterManagerFragment.Origin.SportFragment);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, SportPromoterManagerFragment.TAG)
                    .hide(currentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void reloadPromoterManager() {
        Fragment fragment = fragmentManager.findFragmentByTag(SportPromoterManagerFragment.TAG);
        if (fragment != null) {
            SportPromoterManagerFragment promoterManagerFragment = (SportPromoterManagerFragment) fragment;
            // Forwards true to updateStatusFilter on the existing manager screen only.
            promoterManagerFragment.updateStatusFilter(true);
        }
    }

    public void updatePromoterManager(String id, String status) {
        Fragment fragment = fragmentManager.findFragmentByTag(SportPromoterManagerFragment.TAG);
        if (fragment != null) {
            SportPromoterManagerFragment promoterManagerFragment = (SportPromoterManagerFragment) fragment;
            // Passes one item's id and new status to the manager screen, if it is open.
            promoterManagerFragment.updateStatus(id, status);
        }
    }

    public Fragment currentFragment() {
        // findFragmentById picks the most recently added fragment in the container, even if it is
        // hidden. So with several stacked screens it returns the newest one, not necessarily the
        // visible one.
        return fragmentManager.findFragmentById(R.id.left_menu_frame);
    }

    @Override
    public void onBackPressed() {
        // The start screen occupies the first entry, so popping it would leave an empty container.
        // With a start screen and a profit screen the count is 2 and back pops the profit screen;
        // at a count of 1 the activity finishes.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            super.finish();
        } else {
            // The pop reverses the whole transaction: it removes the added fragment and shows
            // again the one that was hidden when it was pushed.
            fragmentManager.popBackStack();
        }
    }


}
