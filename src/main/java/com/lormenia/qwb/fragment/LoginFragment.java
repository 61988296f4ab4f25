/*
 * Builds the login title bar and form, and every button and icon click goes to one shared
 * LoginClickHandler. Phone login passes the trimmed input to AccountManager with LoginCallback as
 * its listener. loginHelper only exists from onActivityCreated onward. A platform's showUser
 * result reaches the listener methods and is posted to handler. handleMessage then restores the
 * icons, dismisses the loading dialog, saves the profile in prefs and starts a third-party login
 * with LoginResultCallback.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ContainerActivity;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.constant.LoginState;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.PasswordMaskTransformation;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;

/**
 * Login page for phone and password login through AccountManager, plus third-party platform
 * authorization whose results come back through handler.
 */
public class LoginFragment extends BaseFragmentByFrameLayout implements Handler.Callback, CompoundButton.OnCheckedChangeListener,
        PlatformActionListener
{
    public static final String TAG = LoginFragment.class.getName();
    //登陆界面的标题栏布局设置
    public Button closeButton;
    private Button forgetButton, netbarButton;
    private Button submitButton;
    EditText phoneEdit;
    EditText pwdEdit;
    private CheckBox eyeCheckBox;
    private AccountManager loginHelper;
    /**
     * Built in onCreate with this fragment as its Callback, so messages are handled in
     * handleMessage on the thread that created the fragment.
     */
    Handler handler;// 接收授权回调
    LoadingDialog loadingDialog;
    ImageView wxIcon;
    ImageView qqIcon;
    /**
     * One LoginClickHandler instance serves every button and icon registered in initTitle and
     * initContent.
     */
    private ClickHandler clickListener = new LoginClickHandler(this);

    public static LoginFragment newInstance()
    {
        return new LoginFragment();
    }

    /**
     * Registers this fragment as the platform listener before asking for the profile, so the
     * result reaches onComplete, onError or onCancel; a null platform is ignored.
     */
    void showPlatformUser(Platform pf) {
        if (pf != null) {
            pf.setPlatformActionListener(this);
            pf.SSOSetting(false);
            // 请求第三方平台的用户资料
            pf.showUser(null);
        }
    }

    // 判断是否有qq客户端
    public boolean hasQqInstalled()
    {
        boolean hasQq = false;
        // Scans the installed packages for the QQ package name and stops at the first match; a
        // null list gives false.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null)
        {
            for (int i = 0; i < packages.size(); i++)
            {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals("com.tencent.mobileqq"))
                {
                    hasQq = true;
                    break;
                }
            }
        }
        return hasQq;
    }

    final void openWebPage()
    {
        // Opens the net bar login page in WebActivity with a fixed URL, the OTHER flag and a
        // localized title.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("offical_action_url", "https://netbar.example/barApp/");
        intent.putExtra("flag", WebFlag.OTHER);
        intent.putExtra("title", getResources().getString(R.string.netbar_login));
        startActivity(intent);
    }

    final void openFindPassword()
    {
        // ContainerActivity is told which page to show through the "findpwd1" flag.
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("flag", "findpwd1");
        startActivity(intent);
    }

    void loginWithInput(EditText phoneEdit, EditText pwdEdit)
    {
        // Both fields are trimmed and passed on as they are; empty input is not rejected here.
        String phone = phoneEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        login(LoginState.COMMONLOGIN, phone, pwd);
    }

    private void login(LoginState type, String loginName, String loginPwd)
    {
        // The listener is set again before every call, which replaces any LoginResultCallback a
        // third-party login left on the shared AccountManager.
        setLoginCallback();
        loginHelper.login(type, loginName, loginPwd);
    }

    private void setLoginCallback()
    {
        loginHelper.setLoginListener(new LoginCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        loadingDialog = new LoadingDialog(context);
        // Back cancels the dialog but a tap outside it does not; DialogDismissListener is told
        // when it closes.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("正在提交，请稍后。。。");
        loadingDialog.setOnDismissListener(new DialogDismissListener(this));
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Every message, including what 0 from onResume, first re-enables both platform icons and
        // dismisses the loading dialog; only 2, 3 and 4 go on to show a toast.
        qqIcon.setEnabled(true);
        wxIcon.setEnabled(true);
        loadingDialog.dismiss();
        String text;
        switch (msg.what)
        {
            case 2:
                text = "取消授权";
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                text = "授权失败";
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
            case 4:
            {
                text = "授权成功";
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                // obj is the array built in onComplete: platform name, profile map, then the
                // platform itself.
                Object[] objs = (Object[]) msg.obj;
                String platform_Name = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                Platform pf = (Platform) objs[2];
                //拼装用户信息
                PlatformDb platDB = pf.getDb();
                String thirdopenid = platDB.getUserId();
                String thirdicon = platDB.getUserIcon();
                // Gender "m" maps to "0"; any other value, null included, maps to "1".
                String thirdsex = "m".equals(platDB.getUserGender()) ? "0" : "1";
                // For QQ, the icon comes from the profile map's figureurl_qq_2 entry instead of
                // the platform database.
                if (QQ.NAME.equals(platform_Name))
                {
                    //QQ空间的user_icon需要特殊处理
                    thirdicon = res.get("figureurl_qq_2").toString();
                }
                String thirdnickname = platDB.getUserName();

                Logger.logInfo(res.toString() + "&" + platform_Name + "&" + thirdopenid + "&" + thirdnickname + "&" + thirdicon + "&" + thirdsex);

                // The profile goes into prefs first; the login call itself gets only the icon,
                // plus an empty name and password.
                prefs.put("icon_url", thirdicon);
                prefs.put("thirdnickname", thirdnickname);
                prefs.put("thirdsex", thirdsex);
                prefs.put("userId", thirdopenid);
                prefs.put("platform", platform_Name);
                AccountManager helper = loginHelper;
                helper.setThirdIcon(thirdicon);
                // This switches the shared AccountManager's listener to LoginResultCallback; a
                // later phone login sets LoginCallback back.
                helper.setLoginListener(new LoginResultCallback(this));
                helper.login(LoginState.THIRDPARTYLOGIN, "", "");
                // The platform account is removed once its data has been read and the login
                // started.
                pf.removeAccount();
                break;
            }
        }
        return false;
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container)
    {
        // Title bar with the login title and register text; closeButton is then stretched to the
        // bar's full height, and it and joinButton share the click handler.
        initTitle(inflater, container, 0, R.string.login, R.string.register);
        closeButton = (Button) titleView.findViewById(R.id.action_bar_close);
        closeButton.setText(R.string.close);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        layoutParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        closeButton.setLayoutParams(layoutParam);

        closeButton.setOnClickListener(clickListener);
        joinButton.setOnClickListener(clickListener);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container)
    {
        contentView = inflater.inflate(R.layout.fragment_login, container, false);
        submitButton = (Button) contentView.findViewById(R.id.btn_submit);
        phoneEdit = (EditText) contentView.findViewById(R.id.et_tel);
        pwdEdit = (EditText) contentView.findViewById(R.id.et_pwd);
        // The password starts masked; onCheckedChanged switches between plain text and this mask.
        pwdEdit.setTransformationMethod(new PasswordMaskTransformation());
        eyeCheckBox = (CheckBox) contentView.findViewById(R.id.check_eye);
        forgetButton = (Button) contentView.findViewById(R.id.bt_forget_psw);
        netbarButton = (Button) contentView.findViewById(R.id.bt_netbar_login);
        wxIcon = (ImageView) contentView.findViewById(R.id.iv_wx);
        qqIcon = (ImageView) contentView.findViewById(R.id.iv_qq);
        submitButton.setOnClickListener(clickListener);
        eyeCheckBox.setOnCheckedChangeListener(this);
        forgetButton.setOnClickListener(clickListener);
        wxIcon.setOnClickListener(clickListener);
        qqIcon.setOnClickListener(clickListener);
        netbarButton.setOnClickListener(clickListener);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater)
    {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // AccountManager is created here with submitButton, so loginHelper is null for any login
        // attempt made before onActivityCreated.
        loginHelper = new AccountManager(context, submitButton);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            case R.id.check_eye:
                if (isChecked)
                {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else
                {
                    pwdEdit.setTransformationMethod(new PasswordMaskTransformation());
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                pwdEdit.setSelection(pwdEdit.getText().toString().length());
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
    {
        //如果是要获取用户资料,需要根据i来判断
        if (i == 8)
        {
            // Only action code 8 is forwarded; the result is packed in the order that case 4 of
            // handleMessage unpacks, and sent through handler so the views are only touched there.
            Message msg = new Message();
            msg.what = 4;
            msg.obj = new Object[]{platform.getName(), hashMap, platform};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable)
    {
        // Errors and cancels for action 8 become messages 3 and 2.
        if (i == 8)
        {
            handler.sendEmptyMessage(3);
        }
        // The stack trace is printed for every error, whatever the action code.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i)
    {
        if (i == 8)
        {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
        // Sends an empty what 0, which in handleMessage only re-enables the platform icons and
        // dismisses the loading dialog.
        if (handler != null)
        {
            handler.sendEmptyMessage(0);
        }
    }
}
