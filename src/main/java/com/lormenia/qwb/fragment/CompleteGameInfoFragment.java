/*
 * Collects three pieces of game info (game plus server, role name and level), each picked on its
 * own screen, and hands them back to the fragment that opened this one. Clicking a row calls an
 * open method. That method adds or re-shows a child fragment, targeted at this fragment with its
 * own request code. Results come back through onActivityResult, which routes by request code to an
 * apply method that fills the row text; the server result also stores game, server and icon names
 * in fields. submit checks that no row still shows the placeholder text, sends everything to this
 * fragment's own target and pops the back stack. The back icon and onKeyDown both show a give-up
 * confirmation dialog instead of leaving at once.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * 完善游戏信息
 */
public class CompleteGameInfoFragment extends BaseBackFragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = CompleteGameInfoFragment.class.getSimpleName();

    /**
     * Each request code tells onActivityResult which child screen a result came from, so the three
     * values must stay distinct.
     */
    private final int REQUEST_SERVER = 1;
    private final int REQUEST_ROLE_NAME = 2;
    private final int REQUEST_GAME_LEVEL = 3;

    private TextView nameAndServerText;
    private TextView roleNameText;
    private TextView gameLevelText;
    private RelativeLayout nameAndServerLayout;
    private RelativeLayout roleNameLayout;
    private RelativeLayout gameLevelLayout;
    private Button confirmButton;
    /**
     * Built once in onCreate and reused by both the back icon and onKeyDown.
     */
    BaseMyDialog exitDialog;

    /**
     * Only applyGameInfo sets these four fields. They stay null until a server result arrives, and
     * submit copies them into its Intent unchanged.
     */
    private String gameName;
    private String serverName;
    private String iconBig;
    private String iconSmall;

    public static CompleteGameInfoFragment newInstance() {
        return new CompleteGameInfoFragment();
    }

    public CompleteGameInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog's text goes in through its arguments under the key "mContentRes". The
        // listener is given this fragment, so a choice made in the dialog can act on it.
        exitDialog = new CompleteGameInfoDialogListener(this);
        Bundle args = new Bundle();
        args.putInt("mContentRes",R.string.complete_game_info_confirm_give_up);
        exitDialog.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView outlives view recreation. When it already exists it is detached from its old
        // parent, because adding a View that still has a parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_complete_game_info, container, false);

            setTitle(R.string.complete_game_info_title);
            backImageView.setOnClickListener(this);

            nameAndServerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_name_and_server);
            nameAndServerLayout.setOnClickListener(this);
            nameAndServerText = (TextView) rootView.findViewById(R.id.tv_name_and_server);

            roleNameLayout = (RelativeLayout) rootView.findViewById(R.id.rl_role_name);
            roleNameLayout.setOnClickListener(this);
            roleNameText = (TextView) rootView.findViewById(R.id.tv_role_name);

            gameLevelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_game_level);
            gameLevelLayout.setOnClickListener(this);
            gameLevelText = (TextView) rootView.findViewById(R.id.tv_game_level);

            confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
            confirmButton.setOnClickListener(this);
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is dropped. resultCode is not inspected, so any result that
        // carries data is applied.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SERVER: // 选择游戏+区服，返回
                applyGameInfo(data);

                break;
            case REQUEST_ROLE_NAME: // 选择角色名，返回
                applyRoleName(data);

                break;
            case REQUEST_GAME_LEVEL: // 选择等级，返回
                applyGameLevel(data);

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back: // 返回
                // The back icon asks for confirmation instead of popping the back stack directly.
                exitDialog.show(fragmentManager, "dialog");

                break;
            case R.id.rl_name_and_server: // 游戏+区服，点击
                openServerSelect();

                break;
            case R.id.rl_role_name: // 角色名，点击
                openRoleName();

                break;
            case R.id.rl_game_level: // 等级，点击
                openGameLevel();

                break;
            case R.id.btn_confirm: // 确认按钮，点击
                submit();

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        PageTracker.onPageEnd(context, FRAGMENT_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        PageTracker.onPageStart(context, FRAGMENT_TAG);
    }

    /**
     * 从回调的数据中获取游戏和区服名称、大小图标，显示游戏+区服的名称
     */
    private void applyGameInfo(Intent data) {
        gameName = data.getStringExtra("game");
        serverName = data.getStringExtra("server");
        iconBig = data.getStringExtra("icon_b");
        iconSmall = data.getStringExtra("icon_s");
        // The format string takes the game name and the server name, in that order.
        nameAndServerText.setText(getString(R.string.complete_game_info_server,gameName,serverName));
    }


    /**
     * 打开【选择游戏】界面
     */
    private void openServerSelect() {
        // An existing instance found by its tag is reused. It keeps the target and request code it
        // was given when first created.
        MatchSelectServerFragment2 fragment = (MatchSelectServerFragment2)
                fragmentManager.findFragmentByTag(MatchSelectServerFragment2.logTag);
        if (fragment == null) {
            fragment = MatchSelectServerFragment2.newInstance("");
            fragment.setTargetFragment(this, REQUEST_SERVER);

            // The new fragment goes onto the back stack while this one is only hidden, so popping
            // shows this fragment again with its filled rows intact. commitAllowingStateLoss does
            // not throw after state is saved, but the change can be lost on restore.
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, MatchSelectServerFragment2.logTag)
                    .addToBackStack(null)
                    .hide(this)
                    .commitAllowingStateLoss();
        } else {
            // The reuse path hides and shows without adding a back stack entry.
            PageTracker.beginTransaction(fragmentManager)
                    .hide(this)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 角色名选择回调
     */
    private void applyRoleName(Intent data) {
        // 解析角色名
        roleNameText.setText(data.getStringExtra("nick_name"));
    }

    /**
     * 打开【角色名输入界面】界面
     */
    private void openRoleName() {
        RoleNameFragment fragment = (RoleNameFragment) fragmentManager.findFragmentByTag(
                RoleNameFragment.TAG);
        if (fragment == null) {
            // As with the server picker, the target and request code are set only when the
            // fragment is first created.
            fragment = RoleNameFragment.newInstance();
            fragment.setTargetFragment(this, REQUEST_ROLE_NAME);

            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, RoleNameFragment.TAG)
                    .addToBackStack(null)
                    .hide(this)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .hide(this)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 等级选择回调
     */
    private void applyGameLevel(Intent data) {
        // 解析等级
        gameLevelText.setText(data.getStringExtra("nick_name"));
    }

    /**
     * 打开【游戏等级】界面
     */
    private void openGameLevel() {
        GameLevelFragment fragment = (GameLevelFragment) fragmentManager.findFragmentByTag(
                GameLevelFragment.FRAGMENT_TAG);
        if (fragment == null) {
            // Same add-or-show pattern, so one GameLevelFragment instance serves repeated level
            // edits.
            fragment = GameLevelFragment.newInstance();
            fragment.setTargetFragment(this, REQUEST_GAME_LEVEL);

            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, GameLevelFragment.FRAGMENT_TAG)
                    .addToBackStack(null)
                    .hide(this)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .hide(this)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 提交完善的游戏信息
     */
    private void submit() {
        // 1、检测信息是否完善
        if (isTextEmpty(nameAndServerText)
                || isTextEmpty(roleNameText)
                || isTextEmpty(gameLevelText)) {
            // Any row still equal to the placeholder string stops submission and shows a prompt.
            ToastUtils.show(context, R.string.complete_game_info_please_complete, 2000);
            return;
        }

        // 2、把游戏信息传回上一个界面，返回上一个界面
        if (getTargetFragment() != null) {
            // The extras are "game", "server", "role_name", "game_level", "icon_b" and "icon_s".
            // The role name and level are read back from the row texts, not from stored fields.
            Intent intent = new Intent();
            intent.putExtra("game", gameName);
            intent.putExtra("server", serverName);
            intent.putExtra("role_name", roleNameText.getText().toString());
            intent.putExtra("game_level", gameLevelText.getText().toString());
            intent.putExtra("icon_b", iconBig);
            intent.putExtra("icon_s", iconSmall);
            // The target's onActivityResult is called directly with RESULT_OK and the target
            // request code, so the caller receives the data before this fragment is popped.
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                    Activity.RESULT_OK, intent);
        }
        // The pop happens even when there is no target, so the screen closes either way.
        fragmentManager.popBackStack(); // 回到上一界面
    }

    /**
     * 确认放弃发布弹框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key reported here shows the dialog. Returning true consumes the event, so the host
        // does not also handle it.
        exitDialog.show(fragmentManager, "dialog");
        return true;
    }

    /**
     * 是否为空
     */
    private boolean isTextEmpty(TextView textView) {
        String text = textView.getText().toString();
        // A row counts as empty only when its text equals the nick_name_empty resource string. For
        // example, a row showing that placeholder fails the check, while any other text, even an
        // empty string, passes.
        return getResources().getString(R.string.nick_name_empty).equals(text);
    }
}
