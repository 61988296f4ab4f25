/*
 * Collects a new user's avatar, nickname, gender and birthday, prefilled from values that an
 * earlier login left in preferences, and on "next" validates them, starts the avatar upload and
 * hands the fields to RegisterFinishActivity. One shared PopupWindow is reused for three bottom
 * sheets (photo source, gender and birthday), and each sheet sends its clicks back through
 * onClick. The avatar comes either from the preference cache path, polled on a worker thread and
 * handed to handler, or from a camera or album pick that goes through ClipPictureActivity in
 * onActivityResult; each source records the image path in imagePaths for uploadAvatar. The
 * birthday wheels report through onScrollingFinished, which fills birthdayBuilder;
 * getBirthdayString and getConstellation read it later.
 */
package com.lormenia.qwb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.StorageUtils;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.Validator;
import com.lormenia.qwb.utils.WheelUtils;
import com.lormenia.qwb.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ThirdRegisterActivity extends BaseSlidingFinishActivity implements OnClickListener, OnFocusChangeListener, OnWheelScrollListener {
	
	TextView	addHeadText;
	
	private Button closeButton;
	
	private Button joinButton;
	
	private TextView titleText;
	
	private ImageView backButton;
	
	/**
	 * Round avatar view; its drawable is compared with avatarDrawable in validateInput to tell
	 * whether an avatar has been set.
	 */
	CircleImageView avatarView;
	
	// 弹出的popupwindow
	PopupWindow popupWindow;

	// 上面的层
	LinearLayout	photoPopupLayout, genderPopupLayout, birthdayPopupLayout;
	
	private EditText nicknameEdit;
	
	/**
	 * birthdayWheelContainer is only assigned when the birthday popup is built and is not read
	 * elsewhere in this class.
	 */
	private RelativeLayout genderRow, birthdayRow, birthdayWheelContainer;
	
	private TextView genderText;
	
	private TextView birthdayText;
	
	private TextView birthdayDisplay;

	private WheelView yearWheel, monthWheel, dayWheel;

	private Calendar calendar;
	
	/**
	 * Year the birthday popup was last built in; the year wheel's first item is currentYear - 100,
	 * so wheel index and year convert through this base.
	 */
	private int currentYear;
	
	/**
	 * Default birthday shown before any scroll: 20 years before currentYear, month 1, day 1; also
	 * used by getBirthdayString when birthdayBuilder is empty.
	 */
	private int defaultYear;

	private int defaultMonth;

	private int defaultDay;

	/**
	 * Last values read from the wheels in onScrollingFinished; month and day are 1-based.
	 */
	private int selectedYear;

	private int selectedMonth;

	private int selectedDay;

	private NumericWheelAdapter yearAdapter;

	private NumericWheelAdapter monthAdapter;

	private NumericWheelAdapter dayAdapter;

	private Button confirmButton;

	private TextView yearText;

	private TextView monthText;

	private TextView dayText;

	private TextView yearLabel;

	private TextView monthLabel;

	private TextView dayLabel;
	
	/**
	 * Random name from ImageUtils2 for the camera output, used for both the temp file and the
	 * gallery copy.
	 */
	private String imageName;
	
	/**
	 * Camera output file; it is saved in onSaveInstanceState and restored in onCreate so request 3
	 * can still find it if the activity was recreated while the camera ran.
	 */
	private File tempFile;
	
	/**
	 * Last drawable this activity put on avatarView (from the cache path or a clipped picture);
	 * validateInput fails unless the view still shows this same object.
	 */
	Drawable avatarDrawable;
	
	private String tempDir;
	
	/**
	 * Local paths passed to UploadTokenTask; showClippedAvatar clears it so a clipped picture
	 * replaces earlier entries, while the cache-path branches only append.
	 */
	ArrayList<String> imagePaths;
	
	private String nickname;
	
	private String sexText;

	/**
	 * Birthday as "year-month-dd", for example 1999-3-05: the month is not zero-padded but the day
	 * is. It stays empty until the wheels scroll, and the confirm button clears it when no date
	 * was picked.
	 */
	private StringBuilder birthdayBuilder = new StringBuilder();
	
	/**
	 * Copy of the stored upload token read in uploadAvatar.
	 */
	String uploadToken;

	private TextView takePhotoText;

	private TextView selectAlbumText;

	private TextView cancelText;
	
	private void refreshDayWheel(int year, int month) {
		// Rebuilds the day wheel with 1..N days for the given month, so changing month or year
		// changes how many days can be chosen; the current item is not adjusted here, and
		// onScrollingFinished clamps it.
		dayAdapter = new NumericWheelAdapter(this, 1, DateUtils.getDaysOfMonth(year, month), "%02d");
		dayWheel.setViewAdapter(dayAdapter);
	}
	
	/**
	 * Runs on the thread that constructed the activity, so the worker thread in initViews can hand
	 * over a decoded bitmap for display.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Bitmap) {
				// 将子线程获取到的头像转变为圆形显示
				Bitmap bm = ImageUtils2.toRoundBitmap((Bitmap) msg.obj);
				avatarDrawable = new BitmapDrawable(getResources(), bm);
				avatarView.setImageDrawable(avatarDrawable);
				addHeadText.setText(R.string.register_alter_head);
				// Same path the worker thread decoded, recorded so uploadAvatar sends this file.
				imagePaths.add(preferences.getString("cacheFilePath", ""));
			}
		}
	};
	
	/**
	 * 响应页面上的点击事件
	 * 
	 * @param v
	 *            被点击的view
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_close:
			finish();
			break;
		// The upload is only started here; the next activity is launched right away without
		// waiting for it to finish.
		case R.id.action_bar_join:
			// 首先判断注册时填写的数据是否已经合法，之后再跳到下一个页面去
			if (validateInput()) {
				uploadAvatar();
				Intent intent = new Intent(ThirdRegisterActivity.this, RegisterFinishActivity.class);
				intent.putExtra("flag", "thirdregister");
				// getNickname and getSexValue return fields that validateInput has just filled, so
				// validateInput must run before this intent is built.
				intent.putExtra("nickname", getNickname());
				intent.putExtra("userBirthday", getBirthdayString());
				intent.putExtra("sex", getSexValue());
				intent.putExtra("constellation", getConstellation());
				startActivity(intent);
			}
			break;
		case R.id.avatar:
			showPhotoPopupWindow(v);
			break;
		case R.id.rl_gender:
			showGenderPopup(v);
			break;
		// Confirm in the birthday sheet; if no scroll has replaced the placeholder text, the
		// default date is shown and birthdayBuilder is emptied so getBirthdayString falls back to
		// the defaults.
		case R.id.btn_confirm:
			if ("选择生日".equals(birthdayDisplay.getText())) {
				birthdayDisplay.setText(getString(R.string.userinfo_date,
						defaultYear, String.format("%02d", defaultMonth), String.format("%02d", defaultDay)));
				birthdayBuilder.setLength(0);
			}
			// Copies the sheet's date text onto the form row that validateInput checks for
			// emptiness.
			birthdayText.setText(birthdayDisplay.getText());
			dismissPopup(popupWindow, birthdayPopupLayout);
			break;
		case R.id.rl_birthday:
			showBirthdayPopup(v);
			break;
		case R.id.tv_take_photo:
			takePhoto();// 点击选择拍照
			break;
		case R.id.tv_select_from_album:
			pickFromAlbum();// 点击从相册选择
			break;
		case R.id.tv_cancle:
			dismissPopup(popupWindow, photoPopupLayout); // 取消
			break;
		case R.id.tv_man:
			genderText.setText(R.string.gender_male);
			dismissPopup(popupWindow, genderPopupLayout);
			break;
		case R.id.tv_woman:
			genderText.setText(R.string.gender_female);
			dismissPopup(popupWindow, genderPopupLayout);
			break;
		case R.id.tv_gender_cancle:
			dismissPopup(popupWindow, genderPopupLayout);
			break;
		}
	}

	// 点击拍照时的处理
	private void takePhoto() {
		// The photo sheet is dismissed first so it is not left showing behind the camera.
		dismissPopup(popupWindow, photoPopupLayout);
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageName = ImageUtils2.generateImageName();
		tempFile = new File(tempDir, imageName);
		Logger.logDebug("tempFile--------:" + tempFile + ",-------image_name:" + imageName);
		// The camera writes the full-size picture into tempFile; onActivityResult request 3 then
		// sends that file to the clipper.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		// Request code 3 marks a camera result in onActivityResult.
		startActivityForResult(openCameraIntent, 3);
		ImageUtils2.saveImageToGallery(ThirdRegisterActivity.this, tempFile, imageName);
	}

	// 点击从相册选择时的处理
	private void pickFromAlbum() {
		dismissPopup(popupWindow, photoPopupLayout);
		// Request code 2 marks an album result; its data Uri goes to ClipPictureActivity.
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用 Action为 Intent.ACTION_GET_CONTENT的Intent */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target before the views are built, matching onSaveInstanceState.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		}
		setContentView(R.layout.activity_register1);
		// Must exist before initViews, which may add the cached avatar path to it.
		imagePaths = new ArrayList<String>();
		initViews();
		bindClickListeners();
		// tempDir must be set before takePhoto builds tempFile from it.
		initTempDir();
		// 默认进入页面，自动获取1次七牛token
		ImageUtils.fetchUploadToken(null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("tempFile", tempFile);
	}
	
	private void initViews() {
		// 初始化上方的ActionBar
		closeButton = ((Button) findViewById(R.id.action_bar_close));
		// The action bar buttons are stretched to the bar's full height before being shown.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		closeButton.setLayoutParams(layoutParams);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setText(R.string.cancel);
		joinButton = ((Button) findViewById(R.id.action_bar_join));
		layoutParams = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		joinButton.setLayoutParams(layoutParams);
		joinButton.setVisibility(View.VISIBLE);
		joinButton.setText(R.string.register_next);
		titleText = (TextView) findViewById(R.id.action_bar_title);
		titleText.setText("个人资料(1/2)");
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		backButton.setVisibility(View.GONE);
		// 头像
		avatarView = (CircleImageView) findViewById(R.id.avatar);
		addHeadText = (TextView) findViewById(R.id.add_head);
		// 这里是登录界面保存的头像缓存路径(如果有数据默认不显示添加头像文字)
		if (!TextUtils.isEmpty(preferences.getString("icon_url", ""))) {
			// 手动设置头像信息
			Bitmap bitmap = BitmapFactory.decodeFile(preferences.getString("cacheFilePath", ""));
			// 判断头像是否为空
			if (bitmap == null)
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 子线程异步等待获取头像，供后续操作
						while (!TextUtils.isEmpty(preferences.getString("icon_url", ""))) {
							Bitmap bitmap = BitmapFactory.decodeFile(preferences.getString("cacheFilePath", ""));

							if (bitmap != null) {
								// 交给主线程显示头像
								Message msg = handler.obtainMessage();
								msg.obj = bitmap;
								handler.sendMessage(msg);
								break;
							}
						}
					}
				}).start();
			// 有图片直接显示
			else {
				// The file is already available, so it is rounded and shown right away without the
				// worker thread.
				Bitmap bm = ImageUtils2.toRoundBitmap(bitmap);
				avatarDrawable = new BitmapDrawable(getResources(), bm);
				avatarView.setImageDrawable(avatarDrawable);
				if (!avatarView.getDrawable().equals(avatarDrawable))
					addHeadText.setText(R.string.register_add_head);
				else
					addHeadText.setText(R.string.register_alter_head);
				imagePaths.add(preferences.getString("cacheFilePath", ""));
			}

		}
		// 昵称
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		// Nickname and gender come from preferences keys stored by the earlier login.
		String thirdnickname = preferences.getString("thirdnickname", "");
		nicknameEdit.setText(thirdnickname);
		// 性别
		genderRow = (RelativeLayout) findViewById(R.id.rl_gender);
		genderText = (TextView) findViewById(R.id.tv_choose_gender);
		String userSex = preferences.getString("thirdsex", "");
		// Only the value "0" selects male; any other value, including an empty one, shows female.
		if (userSex.equals("0")) {
			genderText.setText(R.string.gender_male);
		} else {
			genderText.setText(R.string.gender_female);
		}
		birthdayRow = (RelativeLayout) findViewById(R.id.rl_birthday);
		birthdayText = (TextView) findViewById(R.id.tv_birthday);
	}
	
	/**
	 * The popup rows get their listeners when each popup is built, so only the form's own views
	 * are wired here.
	 */
	private void bindClickListeners() {
		closeButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		nicknameEdit.setOnFocusChangeListener(this);
		genderRow.setOnClickListener(this);
		birthdayRow.setOnClickListener(this);
	}
	
	/**
	 * Checks run in order (avatar, nickname present, nickname allowed by Validator, gender,
	 * birthday), and only the first failure is shown as a toast.
	 */
	private boolean validateInput() {
		// Also stores nickname and sexText for getNickname and getSexValue.
		nickname = nicknameEdit.getText().toString();
		sexText = genderText.getText().toString();
		String birthdayString = birthdayText.getText().toString();
		if (!avatarView.getDrawable().equals(avatarDrawable)) {
			Toast.makeText(this, R.string.register_upload_head, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(nickname)) {
			Toast.makeText(this, R.string.register_write_nickname, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!Validator.isValidName(nickname)) {
			Toast.makeText(this, getString(R.string.user_info_nick_name_illegal), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (sexText.equals("")) {
			Toast.makeText(this, R.string.register_write_sex, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (birthdayString.equals("")) {
			Toast.makeText(this, R.string.register_write_birthday, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Callback for fetchUploadToken: once a token is stored it calls uploadAvatar again, which
	 * then takes the upload branch.
	 */
	private Handler uploadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 拿到七牛token后再上传
			if (!TextUtils.isEmpty(preferences.getString("qiniu_upload_token", ""))) {
				uploadAvatar();
			}
		};
	};
	
	private void initTempDir() {
		tempDir = StorageUtils.getAppDir("QWB");
	}
	
	/**
	 * 上传头像
	 */
	@SuppressLint("NewApi")
	final void uploadAvatar() {
		// 上传到七牛
		uploadToken = preferences.getString("qiniu_upload_token", "");
		// Without a token, the upload is retried through uploadHandler after the token arrives;
		// with one, the task uploads every path in imagePaths.
		if (TextUtils.isEmpty(uploadToken)) {
			ImageUtils.fetchUploadToken(uploadHandler);
		} else {
			new UploadTokenTask(this, imagePaths, uploadToken).execute();
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel is handled: 3 (camera) and 2 (album) both go to the
		// clipper, and 1 (clipper) shows the clipped avatar.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 1:
				preferences.getString("icon_url", "");
				showClippedAvatar(data);
				break;
			case 2:
				// Album results carry the picked image's Uri in data.
				startClipPicture(data.getData());
				break;
			case 3:
				// Camera results use tempFile, because the camera wrote its output there.
				startClipPicture(Uri.fromFile(tempFile));
				break;
			}
		}
	}

	// 显示裁剪后的头像
	private void showClippedAvatar(Intent data) {
		data.getStringExtra("name");
		// ClipPictureActivity returns the clipped image's file path under the "bitmap" extra.
		String bitmap = data.getStringExtra("bitmap");
		// A clipped picture replaces any cached or earlier path, so only the clipped file is
		// uploaded.
		imagePaths.clear();
		imagePaths.add(bitmap);
		Bitmap bm = ImageUtils2.toRoundBitmap(ImageUtils2.getBitmapFromFile(bitmap));
		avatarDrawable = new BitmapDrawable(getResources(), bm);
		avatarView.setImageDrawable(avatarDrawable);
		addHeadText.setText(R.string.register_alter_head);
	}

	private void startClipPicture(Uri uri) {
		Intent openCameraIntent = new Intent();
		openCameraIntent.putExtra("uri", uri);
		openCameraIntent.setClass(this, ClipPictureActivity.class);
		// Request code 1 routes the clipped result to showClippedAvatar.
		startActivityForResult(openCameraIntent, 1);
	}
	
	/**
	 * Returns the value captured by the last validateInput call, not the live text of the field.
	 */
	public String getNickname() {
		return nickname;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only nicknameEdit has this listener; on focus the hint is kept in the view's tag and
		// cleared, and on blur it is put back from the tag.
		EditText view = (EditText) v;
		if(hasFocus) {
			view.setTag(view.getHint().toString());
			view.setHint("");
		} else {
			view.setHint(view.getTag().toString());
		}
	}
		
	/**
	 * 显示popupwindow
	 * 
	 * @param parent
	 */
	@SuppressLint("Override")
	@SuppressWarnings("deprecation")
	public void showPhotoPopupWindow(View parent) {
		// A new sheet is inflated on each show; a tap on the root view outside the inner panel
		// dismisses it.
		View view = View.inflate(this, R.layout.popup_window_head_photo, null);
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismissPopup(popupWindow, photoPopupLayout);
			}
		});

		takePhotoText = (TextView) view.findViewById(R.id.tv_take_photo);
		selectAlbumText = (TextView) view.findViewById(R.id.tv_select_from_album);
		cancelText = (TextView) view.findViewById(R.id.tv_cancle);
		photoPopupLayout = (LinearLayout) view.findViewById(R.id.ll);

		// 加载动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
		photoPopupLayout.startAnimation(animation);
		
		takePhotoText.setOnClickListener(this);
		selectAlbumText.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		// The same window object is reused across the photo, gender and birthday sheets, so only
		// its content view changes.
		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(this, popupWindow);
		}
		// 这个方法需要是view，不好用parent代替。
		popupWindow.setContentView(view);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}
	
	/**
	 * 消失popupwindow
	 * 
	 * @param pw
	 * @param layout
	 */
	@SuppressWarnings("deprecation")
	public void dismissPopup(final PopupWindow pw, LinearLayout layout) {
		// When a panel is given, the slide-out animation plays first and the window is dismissed
		// 100 ms later so the animation can be seen; with no panel it is dismissed at once.
		if (layout != null) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
			layout.startAnimation(animation);
			ThreadUtils.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Re-checked inside the delayed task because the window may already be closed
					// by then.
					if (pw != null && pw.isShowing()) {
						pw.dismiss();
					}
				}
			}, 100L);
		} else {
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reported to PageTracker under "RegisterActivity"; onResume uses the same name so the
		// page's start and end pair up.
		PageTracker.onPageEnd(this, "RegisterActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(this, "RegisterActivity");
	}
	
	// 显示性别的popupwindow
	@SuppressWarnings("deprecation")
	private void showGenderPopup(View parent) {
		// Same pattern as the photo sheet; the male, female and cancel choices are handled in
		// onClick.
		View view = View.inflate(this, R.layout.popup_window_gender, null);
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismissPopup(popupWindow, genderPopupLayout);
			}
		});

		manText = (TextView) view.findViewById(R.id.tv_man);
		womanText = (TextView) view.findViewById(R.id.tv_woman);
		genderCancelText = (TextView) view.findViewById(R.id.tv_gender_cancle);
		genderPopupLayout = (LinearLayout) view.findViewById(R.id.ll_gender);

		// 加载动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
		genderPopupLayout.startAnimation(animation);
		
		manText.setOnClickListener(this);
		womanText.setOnClickListener(this);
		genderCancelText.setOnClickListener(this);

		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(this, popupWindow);
		}
		// 这个方法需要是view，不好用parent代替。
		popupWindow.setContentView(view);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}
	/**
	 * Views of the gender sheet, reassigned each time it is shown.
	 */
	private TextView manText;
	private TextView womanText;
	private TextView genderCancelText;
	
	// 显示选择生日的popupwindow
	@SuppressWarnings("deprecation")
	private void showBirthdayPopup(View parent) {
		View view = View.inflate(this, R.layout.popup_window_birthday, null);
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismissPopup(popupWindow, birthdayPopupLayout);
			}
		});

		// Each show rebuilds the wheels and resets them to the default date, discarding the
		// positions from the last scroll.
		birthdayPopupLayout = (LinearLayout) view.findViewById(R.id.ll_birthday);
		// 加载动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
		birthdayPopupLayout.startAnimation(animation);
		// 生日选择的容器布局
		birthdayWheelContainer = (RelativeLayout) view.findViewById(R.id.rl_wheel);
		birthdayDisplay = (TextView) view.findViewById(R.id.tv_date);
		confirmButton = (Button) view.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		// Must run before setupWheel, because the year and month adapters it creates are passed in
		// below.
		initDateWheels();
		yearWheel = (WheelView) view.findViewById(R.id.year);
		WheelUtils.setupWheel(yearWheel, yearAdapter, R.color.white, true, this);
		yearText = (TextView) view.findViewById(R.id.tv_year);
		yearLabel = (TextView) view.findViewById(R.id.tv_label_year);
		monthWheel = (WheelView) view.findViewById(R.id.month);
		WheelUtils.setupWheel(monthWheel, monthAdapter, R.color.white, true, this);
		monthText = (TextView) view.findViewById(R.id.tv_month);
		monthLabel = (TextView) view.findViewById(R.id.tv_label_month);
		dayWheel = (WheelView) view.findViewById(R.id.day);
		// The day wheel starts without an adapter; refreshDayWheel below gives it one for the
		// default month.
		WheelUtils.setupWheel(dayWheel, null, R.color.white, true, this);
		dayText = (TextView) view.findViewById(R.id.tv_day);
		dayLabel = (TextView) view.findViewById(R.id.tv_label_day);

		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(this, popupWindow);
		}
		// 这个方法需要是view，不好用parent代替。
		popupWindow.setContentView(view);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
		// Runs after the wheels exist; updateBirthdayViews then positions all three wheels, which
		// needs the day adapter to be set.
		refreshDayWheel(defaultYear, defaultMonth);
		updateBirthdayViews();
	}
	
	private void initDateWheels() {
		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// Default is 20 years back; the year wheel covers currentYear - 100 to currentYear - 18,
		// which is 83 years, and the default sits at index 80.
		defaultYear = currentYear - 20;
		defaultMonth = 1;
		defaultDay = 1;

		yearAdapter = new NumericWheelAdapter(this, currentYear - 100, currentYear - 18);
		monthAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
	}
	
	private void updateBirthdayViews() {
		birthdayDisplay.setText(R.string.register_select_birthday);
		// Converts a year to a wheel index: defaultYear - (currentYear - 100) = 100 - 20 = 80.
		yearWheel.setCurrentItem(defaultYear - (currentYear - 100));
		monthWheel.setCurrentItem(defaultMonth - 1);
		dayWheel.setCurrentItem(defaultDay - 1);
		// Unit labels are shown as superscript next to the numbers.
		yearLabel.setText(Html.fromHtml("<sup>" + getString(R.string.year) + "</sup>"));
		yearText.setText("" + defaultYear);
		monthLabel.setText(Html.fromHtml("<sup>" + getString(R.string.month) + "</sup>"));
		monthText.setText(String.format("%02d", defaultMonth));
		dayLabel.setText(Html.fromHtml("<sup>" + getString(R.string.day) + "</sup>"));
		dayText.setText(String.format("%02d", defaultDay));
	}
	
	@SuppressLint("Override")
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Reverses the index mapping from updateBirthdayViews: index 80 gives year currentYear -
		// 20, and month index 0 gives month 1.
		selectedYear = yearWheel.getCurrentItem() + currentYear - 100;
		selectedMonth = monthWheel.getCurrentItem() + 1;
		// The day adapter is rebuilt for the new month first, so the old day can be clamped to its
		// item count. For example, day 31 in a month that has 28 items becomes day 28.
		refreshDayWheel(selectedYear, selectedMonth);
		selectedDay = Math.min(dayWheel.getCurrentItem() + 1, dayAdapter.getItemsCount());
		dayWheel.setCurrentItem(selectedDay - 1);
		yearText.setText("" + selectedYear);
		monthText.setText(String.format("%02d", selectedMonth));
		dayText.setText(String.format("%02d", selectedDay));
		
		// The builder is emptied before appending so it holds exactly one date; getBirthdayString
		// relies on empty meaning nothing was picked.
		birthdayBuilder.delete(0, birthdayBuilder.length());
		birthdayBuilder = birthdayBuilder.append(selectedYear).append("-").append(selectedMonth).append("-").append(String.format("%02d", selectedDay));
		birthdayDisplay.setText(getString(R.string.userinfo_date, selectedYear, String.format("%02d", selectedMonth), String.format("%02d", selectedDay)));
	}
	
	/**
	 * With no picked date it appends the defaults into birthdayBuilder itself, so later calls and
	 * getConstellation return that same default string.
	 */
	public String getBirthdayString() {
		if(birthdayBuilder.length() == 0) {
			return birthdayBuilder.append(defaultYear).append("-").append(defaultMonth).append("-").append(String.format("%02d", defaultDay)).toString();
		}
		return birthdayBuilder.toString();
	}

	@SuppressLint("Override")
	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}
	
	public int getSexValue() {
		// Compares with the literal "男" (male), which gives 0; any other gender text gives 1.
		return sexText.equals("男") ? 0 : 1;
	}
	
	public String getConstellation() {
		// Derived from the same string sent as userBirthday, so both extras agree.
		return DateUtils.getConstellation(getBirthdayString());
	}
	
}
