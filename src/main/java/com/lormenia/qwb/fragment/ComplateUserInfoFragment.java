/*
 * Profile-completion screen where a newly logged-in user sets an avatar, nickname, gender and
 * birthday. onCreate moves the login token out of the shared user info into the token field.
 * Avatar selection chains activities: camera (request 3) or gallery (2) goes to
 * ClipPictureActivity (1), and that result's file path becomes the avatar and the single
 * cachePaths entry. Gender, photo source and birthday each use one shared PopupWindow whose
 * content view is swapped per popup. Three wheels drive the birthday: onScrollingFinished rebuilds
 * the day range and the text in dateBuilder, and getBirthday falls back to the defaults.
 * validateInput, getNickname, getGender and uploadAvatar are the outputs for the confirm step.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ClipPictureActivity;
import com.lormenia.qwb.constant.LoginState;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.Validator;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.StorageUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.WheelUtils;
import com.lormenia.qwb.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 
 * 简介:完善资料页面
 * 功能:编辑头像,昵称,性别和生日
 */
public class ComplateUserInfoFragment extends BaseFragment implements OnFocusChangeListener, OnWheelScrollListener {

	public static final String TAG = ComplateUserInfoFragment.class.getName();
	private Button joinButton;
	private TextView titleText;
	private ImageView backView;
	/**
	 * Read from the "loginstate" argument; THIRDPARTYLOGIN makes onActivityCreated prefill the
	 * avatar, nickname and gender.
	 */
	private LoginState loginState;

	private EditText nicknameEdit;
	TextView genderText;
	TextView birthdayText;
	private ImageView avatarView;
	AccountManager avatarPicker;
	private RelativeLayout genderRow;
	private RelativeLayout birthdayRow;
	
	private TextView takePhotoText,albumText,cancelText;
	private TextView manText,womanText,genderCancelText;
	private Button confirmButton;
	
	private RelativeLayout wheelLayout;
	private WheelView dayWheel;
	private WheelView monthWheel;
	private WheelView yearWheel;
	TextView dateText;

	private NumericWheelAdapter yearAdapter;
	private NumericWheelAdapter monthAdapter;

	private NumericWheelAdapter dayAdapter;

	private Calendar calendar;
	private int currentYear;
	int defaultYear;
	int defaultMonth;
	int defaultDay;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	/**
	 * One window shared by the photo, gender and birthday popups, so showing one replaces the
	 * content of whichever was shown before.
	 */
	PopupWindow popupWindow;
	
	/**
	 * Empty until the wheels stop scrolling or getBirthday fills in defaults. It holds
	 * year-month-day with the month unpadded and the day zero-padded, e.g. a year, 3 and 5 give
	 * "year-3-05".
	 */
	private StringBuilder dateBuilder = new StringBuilder();
	TextView yearValueText;
	TextView monthValueText;
	TextView dayValueText;
	TextView yearLabel;
	TextView monthLabel;
	TextView dayLabel;

	private UserInfo userInfo;
	/**
	 * Set only when this code installs an avatar, so validateInput can tell a chosen avatar from
	 * the layout's initial image by comparing against it.
	 */
	private Drawable avatarDrawable;
	private ClickHandler clickListener = new ProfileClickListener(this);
	/**
	 * Camera output file. Its path is saved in onSaveInstanceState and rebuilt in onCreate so the
	 * request-3 result can still find it after the fragment is recreated.
	 */
	private File tempFile;
	private String cacheDir;
	private String imageName;

	String token;

	private String nickname;
	private String gender;

	String pendingText;
	String uploadToken;
	/**
	 * Holds the path of the current avatar image; each new avatar clears it first, so it keeps at
	 * most one entry.
	 */
	ArrayList<String> cachePaths;


	LinearLayout genderLayout,birthdayLayout,headPhotoLayout;
	Handler uploadHandler = new UploadHandler(this);
	LoadingDialog progressDialog;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			String tempPath = savedInstanceState.getString("tempFile");
			if (tempPath != null) {
				tempFile = new File(tempPath);
			}
		}
		
		progressDialog = new LoadingDialog(context);
		progressDialog.setProgressVisibility(View.VISIBLE);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.head_save));
	
		Bundle arguments = getArguments();
		// getArguments() is dereferenced directly, so this fragment must be created with
		// arguments.
		loginState = (LoginState) arguments.get("loginstate"); 
		
		userInfo = QwbApp.getInstance().getUserInfo();
		// The token is kept only in this fragment, and the shared user info is stored back with an
		// empty token.
		token = userInfo.token;
		//清空登录之后的token
		userInfo.token = "";
		QwbApp.getInstance().setUserInfo(userInfo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentView is inflated once; later onCreateView calls return it unchanged and skip the
		// setup below.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_complate_info, container, false);
			initViews();
			bindListeners();
			setTitle(R.string.complete_info);
			initCacheDir();
			// Requested with no handler here; uploadAvatar later reads the stored token under
			// "qiniu_upload_token" and only requests again, with uploadHandler, when that is
			// empty.
			ImageLoaderUtils.fetchUploadToken(null);
			// Created only on first inflation; onActivityCreated and showCroppedAvatar rely on it
			// existing.
			cachePaths = new ArrayList<String>();
		}
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		avatarPicker = new AccountManager(context,confirmButton);
		avatarPicker.setLoginListener(new AvatarPickedListener(this));
		
		if (loginState == LoginState.THIRDPARTYLOGIN) {
			// Prefill comes from values stored under "cacheFilePath", "thirdnickname" and
			// "thirdsex"; the cached image also becomes the avatar and the only cachePaths entry.
			String cacheFilePath = NewMarkStore.getString("cacheFilePath", "");
			cachePaths.clear();
			cachePaths.add(cacheFilePath);
			Bitmap bitmap = ImageUtils2.getBitmapFromFile(cacheFilePath);
			avatarDrawable = new BitmapDrawable(getResources(), bitmap);
			avatarView.setImageDrawable(avatarDrawable);
			
			nickname = NewMarkStore.getString("thirdnickname", "");
			nicknameEdit.setText(nickname);
			
			String gen = NewMarkStore.getString("thirdsex", "");
			// Only "0" maps to male; any other stored value, including the empty default, yields
			// female.
			if(gen.equals("0")){
				gender = "男";
				genderText.setText(R.string.gender_male);
			}else{
				gender = "女";
				genderText.setText(R.string.gender_female);
			}
		}
	}
	
	/**
	 * Hides the close and back controls and turns the join button into a full-height confirm
	 * button.
	 */
	private void initViews() {
		contentView.findViewById(R.id.action_bar_close).setVisibility(View.GONE);
		joinButton = (Button) contentView.findViewById(R.id.action_bar_join);
		RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
		buttonParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		joinButton.setLayoutParams(buttonParams);
		joinButton.setVisibility(View.VISIBLE);
		joinButton.setText(R.string.confirm);
		
		titleText = (TextView) contentView.findViewById(R.id.action_bar_title);
		titleText.setText(R.string.cellphone_verify_1);
		
		backView = (ImageView) contentView.findViewById(R.id.action_bar_back);
		backView.setVisibility(View.GONE);
		
		avatarView = (ImageView) contentView.findViewById(R.id.avatar);
		nicknameEdit = (EditText) contentView.findViewById(R.id.et_nickname);
		genderRow = (RelativeLayout) contentView.findViewById(R.id.rl_gender);
		genderText = (TextView) contentView.findViewById(R.id.tv_choose_gender);
		birthdayRow = (RelativeLayout) contentView.findViewById(R.id.rl_birthday);
		birthdayText = (TextView) contentView.findViewById(R.id.tv_birthday);
	}

	private void bindListeners() {
		joinButton.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		nicknameEdit.setOnFocusChangeListener(this);
		genderRow.setOnClickListener(clickListener);
		birthdayRow.setOnClickListener(clickListener);
	}

	/**
	 * Checks in order: avatar chosen, nickname non-empty, nickname accepted by Validator. The
	 * first failure shows its toast and returns false. Gender and birthday are read but not
	 * checked.
	 */
	final boolean validateInput() {
		boolean valid = false;
		nickname = nicknameEdit.getText().toString();
		// gender becomes the displayed label text, which getGender later compares against "男".
		gender = genderText.getText().toString();
		String birthday = birthdayText.getText().toString();
		// While no avatar has been picked, avatarDrawable is null, the comparison fails and the
		// upload prompt is shown.
		if (!avatarView.getDrawable().equals(avatarDrawable)) { 
			Toast.makeText(context, R.string.register_upload_head, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(nickname)) {
			Toast.makeText(context, R.string.register_write_nickname, Toast.LENGTH_SHORT).show();
		} else if (!Validator.isValidName(nickname)) { /** 用户名不合法 **/
			Toast.makeText(context, getString(R.string.user_info_nick_name_illegal), Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}
	
	
	
	/**
	 * 3.显示拍照/相册提示框
	 * @param v
	 */
	public void showHeadPhotoPopup(View v){
		// The popup layout is inflated anew on each call, so the option views and their listeners
		// are rebound every time.
		View photoView = View.inflate(context, R.layout.popup_window_head_photo, null);
		photoView.setOnClickListener(new HeadPhotoClickListener(this));
		takePhotoText = (TextView) photoView.findViewById(R.id.tv_take_photo);
		albumText = (TextView) photoView.findViewById(R.id.tv_select_from_album);
		cancelText = (TextView) photoView.findViewById(R.id.tv_cancle);
		headPhotoLayout = (LinearLayout) photoView.findViewById(R.id.ll);
		Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
		headPhotoLayout.startAnimation(slideIn);
		takePhotoText.setOnClickListener(clickListener);
		albumText.setOnClickListener(clickListener);
		cancelText.setOnClickListener(clickListener);
		
		// The shared window is created on first use by any of the three popups and reused
		// afterwards.
		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(context, popupWindow);
		}
		popupWindow.setContentView(photoView);
		//显示popup提示框
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		//更新
		popupWindow.update();
	}
	
	
	
	/**
	 * 4.显示性别提示框
	 * @param v
	 */
	private void showGenderPopup(View v) {
		// Same pattern as the photo popup: fresh layout, slide-in animation, options routed to the
		// shared click listener.
		View genderView = View.inflate(context, R.layout.popup_window_gender, null);
		genderView.setOnClickListener(new GenderClickListener(this));
		manText = (TextView) genderView.findViewById(R.id.tv_man);
		womanText = (TextView) genderView.findViewById(R.id.tv_woman);
		genderCancelText = (TextView) genderView.findViewById(R.id.tv_gender_cancle);
		genderLayout = (LinearLayout) genderView.findViewById(R.id.ll_gender);
		Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
		genderLayout.startAnimation(slideIn);
		manText.setOnClickListener(clickListener);
		womanText.setOnClickListener(clickListener);
		genderCancelText.setOnClickListener(clickListener);

		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(context, popupWindow);
		}
		popupWindow.setContentView(genderView);
		//显示popup提示框
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		//更新
		popupWindow.update();
	}
	
	
	/**
	 * 5.显示生日弹框
	 * @param v
	 */
	final void showBirthdayPopup(View v) {
		View birthdayView = View.inflate(context, R.layout.popup_window_birthday, null);
		birthdayView.setOnClickListener(new BirthdayClickListener(this));
		birthdayLayout = (LinearLayout) birthdayView.findViewById(R.id.ll_birthday);
		Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
		birthdayLayout.startAnimation(slideIn);
		// confirmButton exists only after this popup has been shown once.
		wheelLayout = (RelativeLayout) birthdayView.findViewById(R.id.rl_wheel);
		dateText = (TextView) birthdayView.findViewById(R.id.tv_date);
		confirmButton = (Button) birthdayView.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(clickListener);
		
		//初始化滚轮
		initDateWheels();
		
		yearWheel = (WheelView) birthdayView.findViewById(R.id.year);
		WheelUtils.setupWheel(yearWheel, yearAdapter, R.color.white, true, this);
		yearValueText = (TextView) birthdayView.findViewById(R.id.tv_year);
		yearLabel = (TextView) birthdayView.findViewById(R.id.tv_label_year);
		//微调,纠正textview位置
		yearLabel.getViewTreeObserver().addOnGlobalLayoutListener(new BirthdayLayoutListener(this));
		
		monthWheel = (WheelView) birthdayView.findViewById(R.id.month);
		WheelUtils.setupWheel(monthWheel, monthAdapter, R.color.white, true, this);
		monthValueText = (TextView) birthdayView.findViewById(R.id.tv_month);
		monthLabel = (TextView) birthdayView.findViewById(R.id.tv_label_month);
		
		dayWheel = (WheelView) birthdayView.findViewById(R.id.day);
		WheelUtils.setupWheel(dayWheel, null, R.color.white, true, this);
		dayValueText = (TextView) birthdayView.findViewById(R.id.tv_day);
		dayLabel = (TextView) birthdayView.findViewById(R.id.tv_label_day);
		
		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(context, popupWindow);
		}
		popupWindow.setContentView(birthdayView);
		//显示popup提示框
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		//更新
		popupWindow.update();
		
		//初始化天的滚轮
		updateDayWheel(defaultYear, defaultMonth);
		resetDateWheels();
	}
	
	
	/**
	 * 6.关闭弹框
	 */
	public void dismissPopup(PopupWindow popupWindow, LinearLayout layout) {
		// With a layout, it plays the slide-out and dismisses the window 100 ms later so the
		// animation can be seen; without one, it dismisses at once, but only if the window is
		// showing.
		if (layout != null) {
			Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
			layout.startAnimation(slideOut);
			ThreadUtils.postDelayed(new PopupDismissListener(this,popupWindow), 100L);
		} else if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	
	//headphotopopup 第一项拍照
	final void takePhoto() {
		dismissPopup(popupWindow, headPhotoLayout);
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageName = ImageUtils2.generateImageName();
		tempFile = new File(cacheDir, imageName);
		Logger.logDebug("tempFile--------:" + tempFile+ ",-------image_name:" + imageName);
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		// Request codes are matched in onActivityResult: 3 camera, 2 gallery, 1 crop.
		startActivityForResult(takePhotoIntent, 3);

		if ((tempFile != null) && (tempFile.exists())) {
			ImageUtils2.saveImageToGallery(context, tempFile, imageName);
		}
	}
	
	private void initCacheDir() {
		cacheDir = StorageUtils.getAppDir("QWB");
	}
	
	//headphotopopup 第二项相册
	final void pickPhoto() {
		dismissPopup(popupWindow, headPhotoLayout);
		Intent pickPhotoIntent = new Intent();
		// Any image MIME type is accepted; the chosen content URI then goes to cropping.
		pickPhotoIntent.setType("image/*");
		pickPhotoIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(pickPhotoIntent, 2);
	}
	

	//跳转到裁剪页面
	private void cropPicture(Uri uri) {
		Intent intent = new Intent();
		intent.putExtra("uri", uri);
		intent.setClass(context, ClipPictureActivity.class);
		startActivityForResult(intent, 1);
	}
	
	private void showCroppedAvatar(Intent intent) {
		// The crop result carries a file path under the "bitmap" extra, not a bitmap, and the
		// image is decoded from that file.
		String stringExtra = intent.getStringExtra("bitmap");
		cachePaths.clear();
		cachePaths.add(stringExtra);
		Bitmap bitmap = ImageUtils2.getBitmapFromFile(stringExtra);
		avatarDrawable = new BitmapDrawable(getResources(), bitmap);
		avatarView.setImageDrawable(avatarDrawable);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logInfo("resultCode" + resultCode);
		// Cancelled or failed results are ignored, so the current avatar stays unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1://裁剪图片
				showCroppedAvatar(data);
				break;
			case 2://相册
				Uri albumUri = data.getData();
				cropPicture(albumUri);
				break;
			case 3://相机
				// Relies on tempFile from takePhoto or from the state restored in onCreate.
				cropPicture(Uri.fromFile(tempFile));
				break;
			}
		}
		
	}
	
	//昵称输入框获得焦点时隐藏提示文字
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText et = (EditText) v;
		if (hasFocus) {
			// The hint is stashed in the view's tag while focused and restored from it on blur;
			// this relies on focus being gained before it is lost.
			et.setTag(et.getHint().toString());
			et.setHint("");
		} else {
			et.setHint(et.getTag().toString());
		}
	}


	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	/**
	 * Capability: 滚轮停止后更新选中的日期
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Year item 0 is currentYear - 100, so item 80 maps back to currentYear - 20. Month items
		// are 0-based, hence the +1.
		selectedYear = yearWheel.getCurrentItem() + currentYear - 100;
		selectedMonth = monthWheel.getCurrentItem() + 1;
		// The day range is rebuilt for the new year and month before the day is read, e.g. month 2
		// of a leap year gets 29 items.
		updateDayWheel(selectedYear, selectedMonth);
		selectedDay = dayWheel.getCurrentItem() + 1;
		
		yearValueText.setText(""+selectedYear);
		monthValueText.setText(String.format("%02d", selectedMonth));
		dayValueText.setText(String.format("%02d", selectedDay));
		
		dateBuilder.delete(0, dateBuilder.length());
		// The stored form leaves the month unpadded, while the on-screen text pads both month and
		// day to two digits.
		dateBuilder=dateBuilder.append(selectedYear).append("-").append(selectedMonth).append("-").append(String.format("%02d", selectedDay));
		dateText.setText(getString(R.string.userinfo_date, selectedYear, String.format("%02d", selectedMonth), String.format("%02d", selectedDay)));
	}


	/**
	 * Capability: 重新计算天的最大值,设置到滚轮上
	 * 
	 * @param year
	 * @param month
	 */
	private void updateDayWheel(int year, int month) {
		// The range runs from 1 to the month's length from DateUtils, formatted with two digits.
		dayAdapter = new NumericWheelAdapter(context, 1, DateUtils.getDaysOfMonth(year, month), "%02d");
		dayWheel.setViewAdapter(dayAdapter);
	}

	private void initDateWheels() {
		calendar = Calendar.getInstance();
		//获取当前年
		currentYear = calendar.get(Calendar.YEAR);
		//20岁就是我们的默认年
		defaultYear = currentYear - 20;
		//获取默认月1月
		defaultMonth = 1;
		//获取默认天1日
		defaultDay = 1;
		
		//年适配器,100岁以内,18岁以上
		yearAdapter = new NumericWheelAdapter(context, currentYear - 100, currentYear - 18);
		//月适配器: keypoint: 使用字符串格式化 %02d实现0位置位
		monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
	}

	/**
	 * Capability: 重置日期轮滚到默认值
	 */
	private void resetDateWheels() {
		dateText.setText(R.string.register_select_birthday);
		// Converts the default year to an item index: (currentYear - 20) - (currentYear - 100) =
		// 80.
		yearWheel.setCurrentItem(defaultYear - (currentYear - 100));
		monthWheel.setCurrentItem(defaultMonth - 1);
		dayWheel.setCurrentItem(defaultDay - 1);
		yearLabel.setText(getString(R.string.year));
		yearValueText.setText(""+defaultYear);
		monthLabel.setText(getString(R.string.month));
		monthValueText.setText(String.format("%02d", defaultMonth));
		dayLabel.setText(getString(R.string.day));
		dayValueText.setText(String.format("%02d", defaultDay));
	}
	
	

	//获取昵称
	public String getNickname() {
		return nickname;
	}

	/**
	 * 获取生日,未选择时使用默认日期
	 * @return
	 */
	public String getBirthday() {
		// With no wheel selection, the default is used, e.g. "(currentYear-20)-1-01", and it stays
		// in the builder for later calls.
		if(dateBuilder.length()==0){
			dateBuilder=dateBuilder.append(defaultYear).append("-").append(defaultMonth).append("-").append(String.format("%02d", defaultDay));
		}
		return dateBuilder.toString();
	}
	
	
	/**
	 * 性别0 男 --1女
	 * @return
	 */
	public int getGender(){
		// Maps "男" to 0; any other label, including the female one, returns 1.
		if(gender.equals("男")){
			return 0;
		}else{
			return 1;
		}
	}

	/**
	 * Capability: 上传头像: 已缓存七牛uploadToken时直接上传,否则先从服务器端获取
	 */
    final void uploadAvatar() {
        // With a stored token, the upload starts at once; otherwise the token is requested and
        // uploadHandler receives the result.
        uploadToken = NewMarkStore.getString("qiniu_upload_token", "");
        if (TextUtils.isEmpty(uploadToken)) {
            ImageLoaderUtils.fetchUploadToken(uploadHandler);
        } else {
            new UploadTask(this).execute();
        }
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera target so a capture that returns after recreation can still be cropped.
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page timing is paired: end on pause, start on resume, both under TAG.
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
	
}
