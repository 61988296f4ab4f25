/*
 * Shows the signed-in user's profile: avatar, masked phone, nickname, gender, age, constellation
 * and selected tags, all read from the app-wide UserInfo and redrawn on every resume. Row clicks
 * reach onClick, which opens child screens with startActivityForResult, and onActivityResult sends
 * each numeric request code to one method that updates the matching view. A new avatar goes from a
 * popup to the camera or gallery, then to ClipPictureActivity, then to handleCropResult and
 * uploadHeadImage, which starts HeadImageUploadTask when a cached upload token exists and
 * otherwise fetches a token first. The avatar, large-avatar and logout popups share one lazily
 * created PopupWindow whose content is swapped on each show. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Tag;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.receiver.SendTextReceiver;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.fragment.CacheHelper;
import com.lormenia.qwb.utils.StorageUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.Validator;
import com.lormenia.qwb.widget.CircleImageView;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.lc.flowlayout.FlowLayout;
import com.lc.flowlayout.FlowLayout.LayoutParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseSlidingFinishActivity implements
		View.OnClickListener {
	private static final String className = UserInfoActivity.class.getName();
	private Button changePasswordButton;
	private Button logoutButton;
	private CircleImageView headPhotoView;
	private TextView nickNameText;
	private RelativeLayout headRowLayout;
	private RelativeLayout nickNameRowLayout;
	/**
	 * Re-read from QwbApp by several methods, so it can point at a newer UserInfo than the one the
	 * views were first filled from.
	 */
	UserInfo userInfo;
	RelativeLayout phoneRowLayout;
	private TextView phoneText;
	private TextView genderText;

	private RelativeLayout ageRowLayout;
	private RelativeLayout constellationRowLayout;
	private RelativeLayout labelRowLayout;
	private TextView ageText;
	private TextView constellationText;

	private FlowLayout tagFlowLayout;
	private LinearLayout tagLayout;
	private LayoutParams tagLayoutParams;
	private TextView tagTextView;
	private ImageLoader imageLoader;
	private DisplayImageOptions defaultHeadOptions;
	private TextView infoTipText;
	LoadingDialog loadingDialog;
	private SendTextReceiver sendTextReceiver;
	private String tempDir;
	LinearLayout popupLayout;
	PopupWindow popupWindow;
	private TextView takePhotoView;
	private TextView selectFromAlbumView;
	private TextView cancelView;
	private File tempFile;
	private String imageName;
	private String headImageUrl;
	/**
	 * Cached list of uploaded image URLs; when present, its first entry is shown in place of the
	 * profile's head image URL.
	 */
	private List<String> successList;
	String uploadToken;

	/**
	 * Request code for the phone-binding login; onActivityResult hands its result to showBoundPhone.
	 */
	private final int pendingRequestCode = 11;
	/**
	 * Static, so it is shared by every instance; each onCreate replaces it with a handler bound to
	 * the new activity.
	 */
	static UploadTokenErrorHandler uploadTokenErrorHandler;
	/**
	 * Both lists are cleared and refilled on each upload, so they only ever describe the most
	 * recent head image upload.
	 */
	List<String> uploadedKeys = new ArrayList<String>();
	List<String> uploadFilePaths = new ArrayList<String>();

	/**
	 * Directory where takePhoto asks the camera to write its picture.
	 */
	private void initTempDir() {
		tempDir = StorageUtils.getAppDir("QWB");
	}

	private void startBindingLogin() {
		Intent intent = new Intent(this, LoginAndRegisterActivity.class);
		intent.putExtra("pager_type", "binding");
		startActivityForResult(intent, pendingRequestCode);
	}

	private void initViews() {
		infoTipText = (TextView) findViewById(R.id.tv_info_tip);
		headPhotoView = (CircleImageView) findViewById(R.id.iv_head_photo);
		headPhotoView.getLayoutParams().width = ScreenUtils.dip2px(this, 60);
		headPhotoView.getLayoutParams().height = ScreenUtils.dip2px(this, 60);
		phoneRowLayout = (RelativeLayout) findViewById(R.id.rl_2);
		phoneText = (TextView) findViewById(R.id.tv_user_phone);

		headRowLayout = (RelativeLayout) findViewById(R.id.rl_1);
		nickNameRowLayout = (RelativeLayout) findViewById(R.id.rl_3);
		nickNameText = (TextView) findViewById(R.id.tv_user_nick_name);

		genderText = (TextView) findViewById(R.id.tv_user_gender);

		ageRowLayout = (RelativeLayout) findViewById(R.id.rl_age);
		ageText = (TextView) findViewById(R.id.tv_age);

		constellationRowLayout = (RelativeLayout) findViewById(R.id.rl_constellation);
		constellationText = (TextView) findViewById(R.id.tv_constellation);

		labelRowLayout = (RelativeLayout) findViewById(R.id.rl_my_lable);

		tagFlowLayout = (FlowLayout) findViewById(R.id.fl_tag);
		tagLayout = (LinearLayout) findViewById(R.id.ll_tag);

		// setBackground exists from API 16; older devices need the deprecated
		// setBackgroundDrawable. Either call clears the background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			tagLayout.setBackground(null);
		} else {
			tagLayout.setBackgroundDrawable(null);
		}

		logoutButton = (Button) findViewById(R.id.btn_login_out);
		changePasswordButton = (Button) findViewById(R.id.btn_change_password);
		headRowLayout.setOnClickListener(this);
		nickNameRowLayout.setOnClickListener(this);
		changePasswordButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		headPhotoView.setOnClickListener(this);
		ageRowLayout.setOnClickListener(this);
		constellationRowLayout.setOnClickListener(this);
		labelRowLayout.setOnClickListener(this);
		phoneRowLayout.setOnClickListener(this);
	}

	private void registerSendTextReceiver() {
		sendTextReceiver = new SendTextReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lormenia.qwb.receiver.SendTextReceiver");
		registerReceiver(sendTextReceiver, filter);
	}

	/**
	 * Must run after initViews, because refreshUserInfo writes into the views that initViews looks
	 * up.
	 */
	void loadUserInfo() {
		userInfo = QwbApp.getInstance().getUserInfo();
		headImageUrl = userInfo.head_image_url;
		refreshUserInfo();
	}

	private void requestUserInfo() {
		RequestParams params = new RequestParams();
		params.put("ac", "user_info");
		params.put("p", "appUser");
		UserInfoLoadCallback callback = new UserInfoLoadCallback(this);
		NetworkUtils.post(params, callback);
	}

	private void initDefaultHead() {
		defaultHeadOptions = ImageLoaderUtils
				.createOptions(R.drawable.ic_default_head);
	}

	/**
	 * Head URL choice: head_image_url if non-empty, otherwise head_image_url_three; a cached
	 * successList wins over both.
	 */
	private void refreshUserInfo() {
		String head_img = "";
		if (TextUtils.isEmpty(userInfo.head_image_url)) {
			head_img += userInfo.head_image_url_three;

		} else {
			head_img += userInfo.head_image_url;

		}
		Logger.logInfo("head_img-------" + head_img);
		successList = CacheHelper.getList("successList");
		if (null == successList) {
			ImageUtils.displayImage(this.imageLoader, head_img, headPhotoView,
					getString(R.string.image_style_head), defaultHeadOptions);
		} else {
			ImageUtils.displayImage(this.imageLoader, successList.get(0),
					headPhotoView, getString(R.string.image_style_head),
					defaultHeadOptions);
		}

		// Masks the middle four digits, e.g. 13812345678 becomes 138****5678; substring(7, 11)
		// needs a username of at least 11 characters. A valid number turns the row grey and
		// disables the text; otherwise it prompts binding in the primary color.
		if (Validator.isPhoneNumber(userInfo.username)) {
			String username = userInfo.username.substring(0, 3) + "****"
					+ userInfo.username.substring(7, 11);
			phoneText.setText(username);
			phoneText.setTextColor(getResources()
					.getColor(R.color.t666666));
			phoneText.setEnabled(false);
		} else {
			phoneText.setText(R.string.login_binding_phone_noumber);
			phoneText.setEnabled(true);
			phoneText.setTextColor(getResources()
					.getColor(R.color.primary_color));
		}

		if (TextUtils.isEmpty(userInfo.nickname)) {
			nickNameText.setTextColor(getResources()
					.getColor(R.color.t999999));
			nickNameText.setText(R.string.nick_name_empty);
		} else {

			nickNameText.setTextColor(getResources()
					.getColor(R.color.action_bar_title_color));
			nickNameText.setText(userInfo.nickname);
		}

		// A sex value of 0 means male; any other parsed value means female.
		if (NumberUtils.parseIntSafe(userInfo.sex) == 0) {
			genderText.setText(R.string.gender_male);
		} else {
			genderText.setText(R.string.gender_female);
		}

		Logger.logError("birth----" + userInfo.birth);
		// With no birth date, age and constellation both show the nick_name_empty placeholder.
		ageText.setText(TextUtils.isEmpty(userInfo.birth) ? getString(R.string.nick_name_empty)
				: getString(R.string.userinfo_age_int,
						DateUtils.getAge(userInfo.birth)));
		constellationText.setText(TextUtils.isEmpty(userInfo.birth) ? getString(R.string.nick_name_empty)
				: DateUtils.getConstellation(userInfo.birth));
		refreshTagViews();
		updateTagTipVisibility();
	}

	/**
	 * The tip is hidden only when the tag list is non-null and at least one tag has isSelected ==
	 * 1. In every other case, including an empty list, it is visible.
	 */
	private void updateTagTipVisibility() {
		userInfo = QwbApp.getInstance().getUserInfo();
		boolean hasTags = false;
		if (null != userInfo.tag) {

			for (Tag tag : userInfo.tag) {
				if (tag.isSelected == 1) {
					hasTags = true;
					break;
				}
			}
		}
		hasTags = userInfo.tag != null && hasTags;
		infoTipText.setVisibility(hasTags ? View.GONE : View.VISIBLE);
	}

	private void refreshTagViews() {
		// Clears old chips first so repeated refreshes (resume, label result) do not stack
		// duplicates.
		if (tagFlowLayout.getChildCount() != 0) {
			tagFlowLayout.removeAllViews();
		}
		userInfo = QwbApp.getInstance().getUserInfo();
		if (null != userInfo.tag && userInfo.tag.size() > 0)
			for (Tag tag : userInfo.tag) {
				// Only selected tags get a chip: a white-text TextView with a 5dp margin on every
				// side, placed in the flow layout.
				if (tag.isSelected == 1) {
					tagTextView = new TextView(UserInfoActivity.this);
					tagTextView.setText(tag.name);
					tagTextView.setTextColor(getResources().getColor(R.color.white));

					tagTextView
							.setBackgroundResource(R.drawable.netbar_tag_bg);
					tagLayoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					tagLayoutParams.setMargins(ScreenUtils.dip2px(this, 5),
							ScreenUtils.dip2px(this, 5),
							ScreenUtils.dip2px(this, 5),
							ScreenUtils.dip2px(this, 5));
					tagFlowLayout.addView(tagTextView, tagLayoutParams);
				}

			}
	}

	private void startAgeConstellationActivity() {
		startActivityForResult(new Intent(this, AgeConstellationActivity.class),
				7);
	}

	private void startMyLabelActivity() {
		startActivityForResult(new Intent(this, MyLabelActivity.class), 8);
	}

	/**
	 * Only the "nick_name" flag starts the editor (request code 4); any other flag does nothing.
	 */
	public void startNickNameEdit(String flag) {
		Intent intent = new Intent();
		intent.putExtra("flag", flag);
		intent.setClass(this, NickNameActivity.class);
		if ("nick_name".equals(flag)) {
			startActivityForResult(intent, 4);
		}

	}

	private void startClipPictureActivity(Uri uri) {
		Intent intent = new Intent();
		intent.putExtra("uri", uri);
		intent.setClass(this, ClipPictureActivity.class);
		startActivityForResult(intent, 1);
	}

	private void startChangeCellPhone() {
		startActivityForResult(
				new Intent(this, ChangeCellPhoneActivity.class), 6);
	}

	private void logout() {
		// Without a network it only shows a toast. Otherwise it closes the popup at once (null
		// layout, no animation) and posts the logout request.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this, getString(R.string.net_error), 2000);
		} else {
			dismissPopup(popupWindow, null);
			RequestParams params = new RequestParams("ac", "logout");
			NetworkUtils.post(params, new LogoutCallback(this));
		}

	}

	/**
	 * Inflates a fresh content view each time and slides it in from the bottom. popupLayout is
	 * overwritten, so a later dismissPopup animates this popup's panel.
	 */
	private void showLogoutPopup(View anchor) {
		View contentView = View
				.inflate(UserInfoActivity.this,
						R.layout.popup_window_login_out, null);
		contentView
				.setOnClickListener(new PopupBackgroundClickListener(this));
		popupLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop);
		TextView confirmTextView = (TextView) contentView
				.findViewById(R.id.tv_login_out_confrim);
		TextView cancelTextView = (TextView) contentView
				.findViewById(R.id.tv_login_out_cancel);
		Animation animationIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_from_bottom);
		popupLayout.startAnimation(animationIn);
		confirmTextView.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
		// The PopupWindow is created once and reused; only its content view changes between the
		// three popup kinds.
		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(this, popupWindow);
		}
		popupWindow.setContentView(contentView);
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	private void startChangePassword() {
		Intent intent = new Intent();
		intent.setClass(this, ChangePasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * Request codes: 1 crop, 2 gallery, 3 camera, 4 nickname, 6 change phone, 7 age/constellation,
	 * 8 labels, 11 phone binding. Cancelled results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode != RESULT_CANCELED) {
			// The camera was given EXTRA_OUTPUT, and camera apps may then return no data intent;
			// the picture is read from tempFile in that case too.
			if (requestCode == 3 && intent == null) {
				startClipPictureActivity(Uri.fromFile(tempFile));
			}
			if (intent != null) {
				switch (requestCode) {
				case 2: {

					startClipPictureActivity(intent.getData());

					break;
				}
				case 3: {
					Logger.logError("-------RESULT_CODE_TAKE_PHOTO-------");
					startClipPictureActivity(Uri.fromFile(tempFile));
					break;
				}
				case 1:
					handleCropResult(intent);
					break;
				case 4:
					showNickName(intent);
					break;
				case 6:
					showPhoneFromResult(intent);
					break;
				case 7:
					showAgeAndConstellation(intent);
					break;
				case 8:
					refreshLabels(intent);
					break;
				case pendingRequestCode:
					showBoundPhone(intent);
					break;
				default:
					break;
				}
				// Runs only when a data intent came back, so the camera result with a null intent
				// does not refresh the tip.
				updateTagTipVisibility();
			}
		}
	}

	public void refreshLabels(Intent intent) {
		userInfo = QwbApp.getInstance().getUserInfo();
		Logger.logError("---------size--------" + (userInfo.tag == null ? 0 : userInfo.tag.size()));
		refreshTagViews();
	}

	/**
	 * ClipPictureActivity returns the cropped image's file path in the "bitmap" extra, not a
	 * Bitmap. The bitmap is decoded here and passed on with the file.
	 */
	private void handleCropResult(Intent intent) {
		String name = intent.getStringExtra("name");
		String imagePath = intent.getStringExtra("bitmap");
		Bitmap bitmap = ImageUtils2.getBitmapFromFile(imagePath);
		uploadHeadImage(new File(imagePath), bitmap, name);
	}

	/**
	 * The parameter tempFile hides the field of the same name and is the cropped image, not the
	 * camera file.
	 */
	private void uploadHeadImage(File tempFile, Bitmap bitmap, String name) {
		if (!NetworkUtils.isNetworkAvailable(UserInfoActivity.this)) {
			ToastUtils.show(UserInfoActivity.this,
					getString(R.string.net_error), 1);
		} else {
			Logger.logError("uploadfile-----------name=");
			// Resets the upload state to exactly one path and no uploaded keys before the new
			// upload starts.
			this.uploadFilePaths.clear();
			this.uploadFilePaths.add(tempFile.getAbsolutePath());
			this.uploadedKeys.clear();
			this.uploadToken = CacheHelper.getString(
					"qiniu_upload_token", "");
			// With no cached token, only a token fetch is started here, and
			// uploadTokenErrorHandler receives its outcome. With a token, the upload task runs at
			// once with the decoded bitmap.
			if (TextUtils.isEmpty(uploadToken)) {
				ImageUtils.fetchUploadToken(uploadTokenErrorHandler);
			} else {
				new HeadImageUploadTask(UserInfoActivity.this, bitmap)
						.execute();
			}
		}
	}

	/**
	 * Shows the bitmap straight away and deletes the file it came from, so the file must not be
	 * needed after this call.
	 */
	void applyHeadImage(File tempFile, Bitmap bitmap) {
		headPhotoView.setImageBitmap(bitmap);
		tempFile.delete();
	}

	/**
	 * Uses the strings the child screen returns instead of recomputing them from userInfo.
	 */
	private void showAgeAndConstellation(Intent intent) {
		ageText.setText(intent.getStringExtra("age"));
		constellationText.setText(intent.getStringExtra("constellation"));
	}

	/**
	 * Starts the slide-out of the popup first; the window itself closes 100 ms later, while the
	 * gallery opens.
	 */
	private void selectFromAlbum() {
		dismissPopup(popupWindow, popupLayout);
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 2);
	}

	private void takePhoto() {
		dismissPopup(popupWindow, popupLayout);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// tempFile is stored in a field so onActivityResult (code 3) and onSaveInstanceState can
		// reach it after the camera returns.
		imageName = ImageUtils2.generateImageName();
		tempFile = new File(tempDir, imageName);
		Logger.logInfo("tempFile--------:" + tempFile + ",-------image_name:"
				+ imageName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, 3);
		ImageUtils2.saveImageToGallery(this, tempFile, imageName);

	}

	/**
	 * Builds the take-photo / album / cancel panel. Its three buttons report to onClick, and
	 * clicks on the background go to HeadPopupClickListener.
	 */
	public void showPhotoPopupWindow(View anchor) {
		View contentView = View
				.inflate(UserInfoActivity.this,
						R.layout.popup_window_head_photo, null);
		contentView
				.setOnClickListener(new HeadPopupClickListener(this));
		takePhotoView = (TextView) contentView
				.findViewById(R.id.tv_take_photo);
		selectFromAlbumView = (TextView) contentView
				.findViewById(R.id.tv_select_from_album);
		cancelView = (TextView) contentView.findViewById(R.id.tv_cancle);
		popupLayout = (LinearLayout) contentView.findViewById(R.id.ll);
		Animation animationIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_from_bottom);
		popupLayout.startAnimation(animationIn);
		takePhotoView.setOnClickListener(this);
		selectFromAlbumView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(this, popupWindow);
		}
		popupWindow.setContentView(contentView);
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	private void showBigHeadPopup(View anchor) {
		View contentView = View.inflate(UserInfoActivity.this,
				R.layout.popup_window_image, null);
		ImageView imageView = (ImageView) contentView
				.findViewById(R.id.iv_big_head);
		// The image is a square whose side is the shorter screen side, e.g. 1080 on a 1080x1920
		// screen; the popup itself covers the full screen.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		params.width = params.height = Math.min(
				ScreenUtils.getDisplayMetrics(UserInfoActivity.this).heightPixels,
				ScreenUtils.getDisplayMetrics(UserInfoActivity.this).widthPixels);
		imageView.setLayoutParams(params);
		imageView.setOnClickListener(this);
		String head_img;
		// Same URL choice as refreshUserInfo, plus a fixed fallback URL when both head fields are
		// empty.
		if (TextUtils.isEmpty(userInfo.head_image_url)) {
			head_img = userInfo.head_image_url_three;

		} else {
			head_img = userInfo.head_image_url;

		}

		if (TextUtils.isEmpty(head_img)) {
			head_img = "https://media.example/";
		}

		if (null == successList) {
			ImageUtils.displayImage(this.imageLoader, head_img, imageView);
		} else {
			ImageUtils.displayImage(this.imageLoader, successList.get(0),
					imageView);
		}
		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(this, popupWindow);
		}
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ScreenUtils.getDisplayMetrics(UserInfoActivity.this).widthPixels);
		popupWindow.setHeight(ScreenUtils.getDisplayMetrics(UserInfoActivity.this).heightPixels);
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	/**
	 * With no head image at all the picker opens so one can be set; otherwise tapping the avatar
	 * shows it enlarged.
	 */
	private void onHeadImageClicked(View v) {
		Logger.logInfo("head----image---:" + userInfo.head_image_url_s);
		// 获取当前用户的头像
		if (TextUtils.isEmpty(userInfo.head_image_url)
				&& TextUtils.isEmpty(userInfo.head_image_url_three)) {
			showPhotoPopupWindow(v);
		} else {
			showBigHeadPopup(v);
		}
	}

	private void showNickName(Intent intent) {
		String nickName = intent.getStringExtra("nickname");
		Logger.logInfo("nickName:------" + nickName);
		this.nickNameText.setTextColor(getResources().getColor(
				R.color.action_bar_title_color));
		this.nickNameText.setText(nickName);
	}

	/**
	 * Shows the bound username from the app's user info without masking, unlike
	 * showPhoneFromResult.
	 */
	private void showBoundPhone(Intent intent) {

		phoneText.setText(QwbApp.getInstance().getUserInfo().username);
	}

	private void showPhoneFromResult(Intent intent) {
		Logger.logError("----data----" + intent.getStringExtra("username"));
		phoneText.setText(NumberUtils.maskPhone(intent
				.getStringExtra("username")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_out:
			showLogoutPopup(v);
			break;
		case R.id.btn_change_password:
			startChangePassword();
			break;
		case R.id.tv_take_photo:
			takePhoto();
			break;
		case R.id.tv_select_from_album:
			selectFromAlbum();
			break;
		case R.id.iv_head_photo:
			onHeadImageClicked(v);

			break;
		// A user whose isMars parses to 1 goes to AvatarEditorActivity; anyone else gets the photo
		// source popup.
		case R.id.rl_1:// 头像处理
			if (NumberUtils.parseIntSafe(userInfo.isMars) == 1) {
				startActivity(new Intent(UserInfoActivity.this,
						AvatarEditorActivity.class));
			} else {
				showPhotoPopupWindow(v);
			}
			break;
		case R.id.rl_3: {// 昵称处理
			startNickNameEdit("nick_name");
			break;
		}
		// The large-avatar popup has no panel to animate, so it is closed at once.
		case R.id.iv_big_head:
			dismissPopup(popupWindow, null);
			break;
		case R.id.tv_cancle:
			dismissPopup(popupWindow, popupLayout);
			break;
		case R.id.tv_login_out_confrim:
			logout();
			break;
		case R.id.tv_login_out_cancel:
			dismissPopup(popupWindow, popupLayout);
			break;
		// A valid phone number leads to changing it (code 6); otherwise to binding one through the
		// login screen (code 11).
		case R.id.rl_2: {
			if (Validator.isPhoneNumber(userInfo.username)) {
				startChangeCellPhone();
			} else {
				startBindingLogin();
			}
		}
			break;
		// 获取当前用户的年龄/星座
		case R.id.rl_age:
		case R.id.rl_constellation:
			startAgeConstellationActivity();
			break;
		// 我的标签
		case R.id.rl_my_lable:
			startMyLabelActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * With a panel, it plays the slide-out animation and dismisses the window 100 ms later through
	 * PopupDismissTask, so the animation is visible. Without a panel, it dismisses at once, but
	 * only if the window is showing.
	 */
	private void dismissPopup(PopupWindow popupWindow,
			LinearLayout popupLayout) {
		if (null != popupLayout) {
			Animation animationOut = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_bottom);
			popupLayout.startAnimation(animationOut);
			ThreadUtils.postDelayed(new PopupDismissTask(UserInfoActivity.this,
					popupWindow), 100);
		} else if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file path so that a result arriving after the activity was recreated
		// can still find the photo.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		}
		PageTracker.addActivity(this);
		// Fetches an upload token early with no handler; uploadHeadImage later reads the token
		// from the cache.
		ImageUtils.fetchUploadToken(null);
		requestUserInfo();
		// Must be set before any upload, since uploadHeadImage passes this handler when no token
		// is cached.
		uploadTokenErrorHandler = new UploadTokenErrorHandler(this);
		imageLoader = ImageLoader.getInstance();
		loadingDialog = new LoadingDialog(this);
		initDefaultHead();
		// The layout must be set before initViews, which looks views up by id, and loadUserInfo
		// depends on those views.
		setContentView(R.layout.activity_user_info);

		initTempDir();
		setActionBarTitle(R.string.user_info_title);
		initViews();
		loadUserInfo();
		registerSendTextReceiver();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("tempFile", tempFile);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerSendTextReceiver in onCreate.
		unregisterReceiver(sendTextReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this, className);
		// Cancels any toast still on screen so it does not linger over the next screen.
		ToastUtils.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the userInfo field each time the screen returns; the tag views re-read the
		// app's user info themselves.
		refreshUserInfo();
		PageTracker.onResume(this, className);
	}

}
