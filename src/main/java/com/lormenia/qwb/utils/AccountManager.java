/*
 * Validates the account forms, builds each request as RequestParams named by an "ac" action, and
 * posts it through NetworkUtils with a handler constructed with this manager. Each request method
 * checks its form before anything else, shows a toast and returns at the first bad field, so
 * nothing is posted unless every check passes. Some flows span screens through PrefsHelper: the
 * third-party login reads the account the login page stored, the password reset reads the phone
 * and code its first step stored, and downloadAvatar stores the avatar path for the profile page.
 * The static helpers read the current user from QwbApp and open pages.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.LoginAndRegisterActivity;
import com.lormenia.qwb.activity.MyLocationActivity;
import com.lormenia.qwb.activity.ThirdRegisterActivity;
import com.lormenia.qwb.activity.WalletActivity;
import com.lormenia.qwb.constant.LoginState;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The account requests of the login, registration, password and phone screens. Each request has
 * its handler (LoginHandler, RegisterHandler, ...), which shows the reply and passes the result
 * code to the listener set with setLoginListener. The static checks guard the screens that need a
 * logged-in user.
 */
public class AccountManager {

	/** Told the result code of the request that has just finished. */
	public interface LoginListener {
		void onLoginResult(int resultCode);
	}

	final Context				context;
	final Button				submitButton;
	/**
	 * One loading dialog is made per manager, in the constructor.
	 */
	final LoadingDialog			progressDialog;
	/** Counts down on the code button after a register or phone code was sent. */
	CodeCountDownTimer			codeTimer;
	/** Counts down after a bind code was sent. */
	CodeCountDownTimer			bindCodeTimer;
	Bean						bean;
	int							findResultCode;
	int							registerResultCode;
	int							verifyResultCode;
	int							resetResultCode;
	private LoginListener		loginListener;
	/** Avatar URL of the QQ/WeChat account, downloaded when that account has no user yet. */
	private String				thirdIcon;

	/**
	 * Without code buttons, codeTimer and bindCodeTimer stay null; autoLogin uses this constructor
	 * with a null submit button.
	 */
	public AccountManager(Context context, Button submitButton)
	{
		this(context, submitButton, null, null);
	}

	/** codeButton counts down for register codes, bindCodeButton (else codeButton) for bind codes. */
	public AccountManager(Context context, Button submitButton, Button codeButton, Button bindCodeButton)
	{
		this.context = context;
		this.submitButton = submitButton;
		progressDialog = new LoadingDialog(context);
		if (codeButton != null) {
			codeTimer = newTimer(codeButton);
		}
		// bindCodeTimer falls back to codeButton, so when only codeButton is given, two separate
		// timer objects drive the same button.
		if (bindCodeButton != null || codeButton != null) {
			bindCodeTimer = newTimer(bindCodeButton != null ? bindCodeButton : codeButton);
		}
	}

	private CodeCountDownTimer newTimer(Button button)
	{
		// The arguments are 100000 ms and 1000 ms, that is 100 seconds ticked once a second; the
		// tick format and the finish text come from string resources.
		CodeCountDownTimer timer = new CodeCountDownTimer(100000L, 1000L, button);
		timer.setTickFormat(context.getString(R.string.change_cellphone_reget_code_int));
		timer.setFinishText(context.getString(R.string.change_cellphone_reget_code));
		return timer;
	}

	/**
	 * Only one listener is kept, the one set last.
	 */
	public void setLoginListener(LoginListener listener)
	{
		loginListener = listener;
	}

	/**
	 * With no listener set, the result is dropped without notice.
	 */
	void notifyLoginResult(int resultCode)
	{
		if (loginListener != null) {
			loginListener.onLoginResult(resultCode);
		}
	}

	public void setThirdIcon(String url)
	{
		thirdIcon = url;
	}

	/**
	 * The text is trimmed, so a field holding only spaces counts as empty in the checks below.
	 */
	private static String text(EditText edit)
	{
		return edit.getText().toString().trim();
	}

	/**
	 * Every request names its action in "ac"; each request method adds the other parameters.
	 */
	private static RequestParams params(String ac)
	{
		RequestParams params = new RequestParams();
		params.put("ac", ac);
		return params;
	}

	/** A phone number the user typed: empty or malformed ones are told with a toast. */
	private boolean checkPhone(String phone)
	{
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, R.string.find_password_tel, Toast.LENGTH_SHORT).show();
			return false;
		}
		// Validator decides the format; the empty check runs first so that each case gets its own
		// toast.
		if (!Validator.isPhoneNumber(phone)) {
			Toast.makeText(context, R.string.change_cellphone_illegal_phone, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Phone login sends the typed name and password; a QQ/WeChat login sends the account the
	 * login page stored in the preferences (userId, platform, thirdnickname, thirdsex).
	 */
	public void login(LoginState state, String name, String password)
	{
		// On this path name and password are not used. thirdIcon is handed to the handler when it
		// is constructed, so setThirdIcon must be called before this.
		if (state == LoginState.THIRDPARTYLOGIN) {
			PrefsHelper prefs = new PrefsHelper(context);
			RequestParams params = params("thirdLogin");
			params.put("openid", prefs.getString("userId", ""));
			params.put("platform", prefs.getString("platform", ""));
			params.put("nickname", prefs.getString("thirdnickname", ""));
			params.put("sex", prefs.getString("thirdsex", ""));
			NetworkUtils.post(params, new LoginHandler(this, thirdIcon));
			return;
		}
		login(name, password);
	}

	/**
	 * Only emptiness is checked here, not the phone format; autoLogin also comes through here with
	 * the stored username.
	 */
	public void login(String phone, String password)
	{
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, R.string.find_password_tel, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(context, R.string.login_password_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = params("login");
		params.put("username", phone);
		params.put("password", password);
		NetworkUtils.post(params, new LoginHandler(this, null));
	}

	/** Code for a new account; code 3 (phone already registered) offers the login instead. */
	public void requestPhoneVerify(EditText phoneEdit)
	{
		requestCode(phoneEdit, "register", new VerifyCodeHandler(this, new LoginPromptPopup(context)));
	}

	public void requestBindVerify(EditText phoneEdit)
	{
		requestCode(phoneEdit, "bind", new SendCodeHandler(this));
	}

	public void requestFindVerify(EditText phoneEdit)
	{
		requestCode(phoneEdit, "findpwd", new FindPwdCodeHandler(this));
	}

	/**
	 * When the phone fails checkPhone, nothing is posted and the handler is never used. type names
	 * the flow: register, bind or findpwd.
	 */
	private void requestCode(EditText phoneEdit, String type, com.loopj.android.http.AsyncHttpResponseHandler handler)
	{
		String phone = text(phoneEdit);
		if (checkPhone(phone)) {
			RequestParams params = params("sendCode");
			params.put("username", phone);
			params.put("type", type);
			NetworkUtils.post(params, handler);
		}
	}

	/** Phone registration with the profile from the first step (RegisterActivity). */
	public void register(EditText phoneEdit, EditText passwordEdit, EditText codeEdit, EditText inviteEdit,
			String nickname, String birthday, int sex, String constellation)
	{
		// registerParams returns null after showing a toast for the first bad field, so null means
		// there is nothing to send.
		RequestParams params = registerParams(phoneEdit, passwordEdit, codeEdit, inviteEdit, nickname, birthday, sex, constellation);
		if (params != null) {
			NetworkUtils.post(params, new RegisterHandler(this));
		}
	}

	/** Registration of a QQ/WeChat account: the phone form plus the account the login page stored. */
	public void registerWithTokens(EditText phoneEdit, EditText passwordEdit, EditText codeEdit, EditText inviteEdit,
			String nickname, String birthday, int sex, String constellation)
	{
		RequestParams params = registerParams(phoneEdit, passwordEdit, codeEdit, inviteEdit, nickname, birthday, sex, constellation);
		if (params != null) {
			PrefsHelper prefs = new PrefsHelper(context);
			// openid and platform are added to the same register action, and the reply goes to
			// ThirdRegisterHandler instead of RegisterHandler.
			params.put("openid", prefs.getString("userId", ""));
			params.put("platform", prefs.getString("platform", ""));
			NetworkUtils.post(params, new ThirdRegisterHandler(this));
		}
	}

	private RequestParams registerParams(EditText phoneEdit, EditText passwordEdit, EditText codeEdit, EditText inviteEdit,
			String nickname, String birthday, int sex, String constellation)
	{
		// The checks run phone, then code, then password, so the user sees only one toast, for the
		// first problem.
		String phone = text(phoneEdit);
		if (!checkPhone(phone)) {
			return null;
		}
		if (TextUtils.isEmpty(text(codeEdit))) {
			Toast.makeText(context, R.string.find_passwrod_verification_code, Toast.LENGTH_SHORT).show();
			return null;
		}
		if (!checkNewPassword(passwordEdit)) {
			return null;
		}
		RequestParams params = params("register");
		params.put("username", phone);
		params.put("password", text(passwordEdit));
		params.put("code", text(codeEdit));
		// Optional inputs that are null are sent as empty strings instead of being left out; sex
		// is sent as the int.
		params.put("invite_code", inviteEdit == null ? "" : text(inviteEdit));
		params.put("nickname", nickname == null ? "" : nickname);
		params.put("birth", birthday == null ? "" : birthday);
		params.put("sex", sex);
		params.put("constellation", constellation == null ? "" : constellation);
		// city is whatever LocationUtils knows at the moment of the call.
		params.put("city", LocationUtils.getCity(context));
		// the avatar the login page or the profile step left there
		params.put("head_image_url", new PrefsHelper(context).getString("icon_url", ""));
		return params;
	}

	/** Second step of the password reset: the phone and code the first step stored, and the new password. */
	public void findPassword(EditText passwordEdit)
	{
		// Only the password rules are checked here; this method does not call checkPasswordMatch.
		if (!checkNewPassword(passwordEdit)) {
			return;
		}
		PrefsHelper prefs = new PrefsHelper(context);
		RequestParams params = params("findPassword");
		// These keys are written by the reset's first step, so this call relies on that step
		// having stored them.
		params.put("username", prefs.getString("findpwdphone", ""));
		params.put("code", prefs.getString("findpwdcode", ""));
		params.put("password", text(passwordEdit));
		NetworkUtils.post(params, new FindPasswordHandler(this));
	}

	/** The reply is the user with the phone bound, so it is taken like a login. */
	public void bindPhone(EditText phoneEdit, EditText codeEdit)
	{
		String phone = text(phoneEdit);
		if (!checkPhone(phone)) {
			return;
		}
		if (TextUtils.isEmpty(text(codeEdit))) {
			Toast.makeText(context, R.string.find_passwrod_verification_code, Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = params("bindPhone");
		params.put("username", phone);
		params.put("code", text(codeEdit));
		NetworkUtils.post(params, new LoginHandler(this, null));
	}

	/**
	 * Opens the profile page for a new QQ/WeChat user at once; the avatar is saved meanwhile to the
	 * file under "cacheFilePath", which that page waits for.
	 */
	void downloadAvatar(final String url)
	{
		// The fixed cache name means each download replaces the last avatar. The old file is
		// deleted before its path is published, so the waiting page cannot pick up an earlier
		// image.
		final File file = new File(context.getCacheDir(), "third_avatar.jpg");
		file.delete();
		final PrefsHelper prefs = new PrefsHelper(context);
		prefs.putString("cacheFilePath", file.getAbsolutePath());
		ThreadUtils.post(new Runnable() {
			@Override
			public void run()
			{
				// Bytes go to a .part file that is renamed only after the stream ends, so the path
				// under cacheFilePath appears only with a complete image; on failure the avatar
				// file never appears.
				File part = new File(file.getPath() + ".part");
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[8192];
					// read returns -1 at the end of the stream; the > 0 test also ends the loop on
					// a zero-length read.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} catch (Exception e) {
					Logger.logError("avatar download failed: " + e);
					return;
				}
				part.renameTo(file);
			}
		});
		// The page starts at once on the calling thread, usually before the download has finished.
		Intent intent = new Intent(context, ThirdRegisterActivity.class);
		context.startActivity(intent);
	}

	/** Work after an existing user logged in: screens waiting for a login reload (order count type 3). */
	static void afterLogin(Context context)
	{
		OrderCountManager.getInstance().sendType(3);
	}

	/** After the password was changed: logs in again with the user's phone and the new password. */
	public static void autoLogin(Context context, String password)
	{
		// A throwaway manager without buttons or a listener, so the result reaches no
		// LoginListener and only the handler's own work takes effect.
		new AccountManager(context, null).login(QwbApp.getInstance().getUserInfo().username, password);
	}

	/**
	 * These getters read QwbApp's current user info on each call; the context argument is not
	 * used.
	 */
	public static String getUserId(Context context)
	{
		return String.valueOf(QwbApp.getInstance().getUserInfo().uid);
	}

	public static String getUserName(Context context)
	{
		return QwbApp.getInstance().getUserName();
	}

	public static String getUserToken(Context context)
	{
		return QwbApp.getInstance().getUserInfo().token;
	}

	public static boolean isLoggedIn()
	{
		// Login state depends only on whether the token is non-empty.
		return !TextUtils.isEmpty(QwbApp.getInstance().getUserInfo().token);
	}

	/** True with a logged-in user; otherwise the login screen opens. */
	public static boolean checkLogin(Context context)
	{
		return checkLogin(context, true);
	}

	/** True with a logged-in user; otherwise a hint, and with openLogin also the login screen. */
	public static boolean checkLogin(Context context, boolean openLogin)
	{
		if (isLoggedIn()) {
			return true;
		}
		// The toast shows in both modes; openLogin only decides whether the login screen also
		// starts.
		Toast.makeText(context, R.string.please_login, Toast.LENGTH_SHORT).show();
		if (openLogin) {
			Intent intent = new Intent(context, LoginAndRegisterActivity.class);
			context.startActivity(intent);
		}
		return false;
	}

	/** Without a known location the "location off" screen opens. */
	public static void checkLocation(Context context)
	{
		// When a city is known, nothing happens; while none is, every call opens the screen again.
		if (TextUtils.isEmpty(LocationUtils.getCity(context))) {
			context.startActivity(new Intent(context, MyLocationActivity.class));
		}
	}

	/** Opens my coupons: the wallet's coupon list (type 4). */
	public static void openCouponPage(Context context)
	{
		Intent intent = new Intent(context, WalletActivity.class);
		intent.putExtra("type", 4);
		intent.putExtra("flag", "0");
		context.startActivity(intent);
	}

	/** A new password must be 6 to 16 characters. */
	public static boolean checkNewPassword(EditText passwordEdit)
	{
		// Static and using the field's own context, so it works without an AccountManager; the
		// length rule itself is in Validator.isValidPassword.
		String password = text(passwordEdit);
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(passwordEdit.getContext(), R.string.login_password_empty, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!Validator.isValidPassword(password)) {
			Toast.makeText(passwordEdit.getContext(), R.string.toast_input_password_length, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public static boolean checkPasswordMatch(EditText passwordEdit, EditText confirmEdit)
	{
		// The trimmed texts are compared, so fields that differ only in surrounding spaces match,
		// and two empty fields match too; checkNewPassword is still needed.
		if (!text(passwordEdit).equals(text(confirmEdit))) {
			Toast.makeText(passwordEdit.getContext(), R.string.password_not_match, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
