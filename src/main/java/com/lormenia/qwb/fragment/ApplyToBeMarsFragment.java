/*
 * Shows the status of an application (checking, success or failure) as a message with an icon
 * above it. The status is a serializable "flag" argument set by newInstance, read in onCreate, and
 * bound in onActivityCreated through updateView. Only the failure state shows a reapply button,
 * which opens FillInInformationFragment. The back key and the title-bar back both finish the
 * activity when the back stack is empty; otherwise they pop every entry.
 */
package com.lormenia.qwb.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.PageTracker;

/**
 * 1、申请状态成为火星的页面
 * 2、根据状态修改页面展现形式不同（目前有待审核，成功，失败）
 * 3、失败状态时，可以重新提交申请
 */
public class ApplyToBeMarsFragment extends BaseBackFragment implements View.OnClickListener {

    /**
     * Page name passed to PageTracker when the page starts and ends.
     */
    private final String TAG = ApplyToBeMarsFragment.class.getSimpleName();
    private CheckStatus status;
    private Drawable statusIcon;
    private String statusMessage;
    private TextView statusView;
    private Button reapplyButton;

    /**
     * The status travels in the arguments so it survives fragment recreation.
     */
    public static ApplyToBeMarsFragment newInstance(CheckStatus status) {
        ApplyToBeMarsFragment fragment = new ApplyToBeMarsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the icon and message for the current status. setBounds is needed because
     * setCompoundDrawables draws a drawable with the bounds already set on it.
     */
    private void bindStatus() {
        switch (status) {
            case CHECKING:
                statusIcon = context.getResources().getDrawable(R.drawable.ic_real_name_pending);
                statusMessage = getString(R.string.apply_to_be_mars_checking);
                break;
            case SUCCESS:
                statusIcon = context.getResources().getDrawable(R.drawable.ic_real_name_success);
                statusMessage = getString(R.string.apply_to_be_mars_success);
                break;
            case FAILURE:
                statusIcon = context.getResources().getDrawable(R.drawable.ic_real_name_fail);
                statusMessage = getString(R.string.apply_to_be_mars_failure);
                break;
            default:
                break;
        }
        statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
    }

    private void openFillInInformation() {
        // Reuses the form page found by its tag. Otherwise it adds a new one to left_menu_frame on
        // the back stack, hiding this page.
        FillInInformationFragment fragment =
                (FillInInformationFragment) fragmentManager.findFragmentByTag(FillInInformationFragment.TAG);
        if (null == fragment) {
            fragment = FillInInformationFragment.newInstance();
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, FillInInformationFragment.TAG).addToBackStack(null).hide(ApplyToBeMarsFragment.this).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).hide(ApplyToBeMarsFragment.this).show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Needs statusView, so it can run only after onCreateView.
     */
    public void updateView() {
        bindStatus();
        statusView.setText(statusMessage);
        statusView.setCompoundDrawables(null, statusIcon, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当没有fragment时关闭界面，有则清空所有的栈
        if (fragmentManager.getBackStackEntryCount() == 0) {
            activity.finish();
        } else {
            // Each popBackStack call removes one entry, so calling it count times clears the whole
            // stack.
            int count = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                fragmentManager.popBackStack();
            }
        }
        // The key is always consumed, so default back handling never runs.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题栏返回
            case R.id.action_bar_back:
                // 当没有fragment时关闭界面，有则清空所有的栈
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    activity.finish();
                } else {
                    int count = fragmentManager.getBackStackEntryCount();
                    for (int i = 0; i < count; i++) {
                        fragmentManager.popBackStack();
                    }
                }
                break;
            // 重新申请
            case R.id.btn_reapply:
                openFillInInformation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status must be set by newInstance; it decides the icon, the message and whether
        // reapply is visible.
        status = (CheckStatus) getArguments().getSerializable("flag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is reused across view recreation and detached from its old parent before being
        // returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_real_name, container, false);

            initActionBar();
            // set title
            if (isAdded()) {
                titleTextView.setText(R.string.apply_to_be_mars_title);
            }

            // 返回按钮
            backImageView.setOnClickListener(this);

            // The stub is inflated once, when the view is first built.
            ViewStub realNamestub = (ViewStub) rootView.findViewById(R.id.vs_has_real_name_authentication);

            // ************************有实名认证状态的提示语****************************************
            realNamestub.inflate();

            statusView = (TextView) rootView.findViewById(R.id.tv_real_name_state);

            reapplyButton = (Button) rootView.findViewById(R.id.btn_reapply);
            // Reapply is offered only for the failure status.
            reapplyButton.setVisibility(status.equals(CheckStatus.FAILURE) ? View.VISIBLE : View.GONE);
            reapplyButton.setOnClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }
}
