/*
 * Shows and edits the signed-in user's profile: head image, masked phone, nickname, gender, age
 * with constellation, and selected tags. The profile held by QwbApp is the shared source. onCreate
 * requests it from the server and stores it there. refreshUserInfo, refreshTags and
 * updateTipVisibility each re-read it before drawing, so onResume and each accepted save repaint
 * from the same copy. The gender dialog and the save button post an edit built from the local
 * userInfo copy, and on success that copy replaces the app's. Other edits open activities or
 * fragments and come back through onActivityResult or onResume. Logout runs through a confirmation
 * popup that shares one PopupWindow with the enlarged head image.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.PageTracker;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ChangeCellPhoneActivity;
import com.lormenia.qwb.activity.LoginAndRegisterActivity;
import com.lormenia.qwb.activity.MyLabelActivity;
import com.lormenia.qwb.activity.AgeConstellationActivity;
import com.lormenia.qwb.model.Result;
import com.lormenia.qwb.model.Tag;
import com.lormenia.qwb.model.User;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.TextHttpResponseHandler;
import com.lormenia.qwb.widget.CircleImageView;
import com.lormenia.qwb.widget.ToastUtils;
import com.lc.flowlayout.FlowLayout;

/**
 * 个人信息主页面，显示个人信息和读取信息，修改个人信息
 * 
 */
public class UserBaseInfoFragment extends BaseFragment {

	/**
	 * Used as the log tag, the tag on every HTTP handler here and the page name passed to
	 * PageTracker.onPageStart and onPageEnd, so each pair matches.
	 */
	public static final String TAG = UserBaseInfoFragment.class.getName();
	/** 请求码*/
	private final int requestCode = 4;
	/** 手机文本*/
	private TextView phoneText;
	/** 性别文本*/
	TextView genderText;
	/** 标签提示文本*/
	private TextView tipText;
	/**
	 * Holds only the last label built by refreshTags; each selected tag gets a fresh TextView.
	 */
	private TextView tagView;
	/**头像布局*/
	private RelativeLayout headImageLayout, bindPhoneLayout, modifyPwdLayout,myLabelLayout,sexLayout;
	/**
	 * Wraps the tag flow; initViews clears its background.
	 */
	private LinearLayout tagLayout;
	/**年龄星座布局*/
	private RelativeLayout ageConstellationLayout;
	private Button saveButton;
	private Button loginOutButton;
	/** 用户头像*/
	private CircleImageView headImage;
	/**
	 * Sliding panel of the logout popup, set each time showLoginOutPopup runs; dismissPopup
	 * animates it out before closing the window.
	 */
	LinearLayout popLayout;
	/** 用户昵称*/
	TextView nickNameText;
	/** 用户年龄和星座*/
	TextView ageConstellationText;
	private FlowLayout tagFlowLayout;
	private  FlowLayout.LayoutParams tagParams;// 对流布局的参数
	/** 图片加载*/
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/**
	 * Built once in onCreate with the default head drawable, and reused for the small head image,
	 * including updates from onActivityResult.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions headDisplayOptions;
	/**用户信息*/
	UserInfo userInfo;
	/** 用户生日*/
	String birth;
	/**加载页面控件*/
	private com.lormenia.qwb.widget.LoadingWidget dialog;
	/** 显示大图*/
	PopupWindow popupWindow;

	public static Fragment newInstance() {
		return new UserBaseInfoFragment();
	}

	/***创建时调用**/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the hosting activity with PageTracker; confirming logout removes it again.
		com.lormenia.qwb.utils.PageTracker.addActivity(getActivity());
		com.lormenia.qwb.utils.ImageLoaderUtils.fetchUploadToken(null);
		// Starts the profile request; its success handler stores the result in QwbApp and repaints
		// through refreshUserInfo.
		loadUserInfo();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Loading widget used to report the profile request failure and the logout results.
		dialog = new com.lormenia.qwb.widget.LoadingWidget(context);
		loadHeadOptions();
	}

	/**创建视图*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in rootView and reused, so views are looked up and listeners
		// attached only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_base_info,container, false);
			initViews();
			refreshUserInfo();
		}
		return rootView;
	}

	/**初始化视图*/
	private void initViews() {
		tipText = (TextView) rootView.findViewById(R.id.tv_info_tip);
		headImage = (CircleImageView) rootView.findViewById(R.id.iv_head_photo);
		// Forces the head image to a 60 dp square, converted to pixels for the current density.
		headImage.getLayoutParams().width = ScreenUtils.dip2px(context, 60.0F);
		headImage.getLayoutParams().height = ScreenUtils.dip2px(context, 60.0F);
		bindPhoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bind_phone);
		phoneText = (TextView) rootView.findViewById(R.id.tv_user_phone);
		modifyPwdLayout = (RelativeLayout) rootView.findViewById(R.id.rl_modify_pwd);
		headImageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_head_image);
		nickNameText = (TextView) rootView.findViewById(R.id.tv_user_nick_name);
		genderText = (TextView) rootView.findViewById(R.id.tv_user_gender);
		ageConstellationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_age_constellation);
		ageConstellationText = (TextView) rootView.findViewById(R.id.tv_age_constellation);
		myLabelLayout=(RelativeLayout)rootView.findViewById(R.id.rl_my_lable);
		sexLayout=(RelativeLayout)rootView.findViewById(R.id.rl_sex);
		tagFlowLayout = (FlowLayout) rootView.findViewById(R.id.fl_tag);
		tagLayout = (LinearLayout) rootView.findViewById(R.id.ll_tag);
		// setBackground exists only from API 16 (JELLY_BEAN); older devices use the deprecated
		// setBackgroundDrawable.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			tagLayout.setBackgroundDrawable(null);
		} else {
			tagLayout.setBackground(null);
		}
		loginOutButton=(Button)rootView.findViewById(R.id.btn_login_out);
		saveButton = (Button) rootView.findViewById(R.id.btn_save);
		// Every clickable row and button shares clickListener, which dispatches on view id.
		saveButton.setOnClickListener(clickListener);
		headImageLayout.setOnClickListener(clickListener);
		loginOutButton.setOnClickListener(clickListener);
		headImage.setOnClickListener(clickListener);
		ageConstellationLayout.setOnClickListener(clickListener);
		myLabelLayout.setOnClickListener(clickListener);
		sexLayout.setOnClickListener(clickListener);
		modifyPwdLayout.setOnClickListener(clickListener);
		bindPhoneLayout.setOnClickListener(clickListener);
	}

	/**用户信息请求*/
	private void loadUserInfo() {
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		// The request carries only the ac and p fields; no user id is sent.
		requestParams.put("ac", "user_info");
		requestParams.put("p", "appUser");
		NetworkUtils.post(requestParams,new TextHttpResponseHandler(TAG) {
					@Override
					public void onSuccess(int statusCode, String strResult) {
						com.lormenia.qwb.utils.Logger.logDebug("onSuccess---" + strResult);
						if(isFinishing(statusCode)) return;
						userInfo = QwbApp.getInstance().parseUserInfo(strResult);
						// A reply that parses to null leaves the stored profile and the screen as
						// they were.
						if(userInfo!=null){
							QwbApp.getInstance().setUserInfo(userInfo);
							refreshUserInfo();
							com.lormenia.qwb.utils.PageTracker.onPageStart(context, TAG);
						}
					}
					@Override
					public void onFailure(int statusCode, String strResult,Throwable throwable) {
						com.lormenia.qwb.utils.Logger.logDebug("onFailure-----" + throwable);
						if(isFinishing(statusCode)) return;
						dialog.showFailure(getString(R.string.network_fail));
					}
				});
	}

	private void loadHeadOptions() {
		headDisplayOptions = com.lormenia.qwb.utils.ImageLoaderUtils.createOptions(R.drawable.ic_default_head);
	}

	/**刷新信息*/
	private void refreshUserInfo() {
		// Reads the profile from QwbApp rather than the field, so a copy edited by the gender
		// dialog is replaced here, and birth is reset from it too.
		userInfo = QwbApp.getInstance().getUserInfo();
		birth = userInfo.birth;
		com.lormenia.qwb.utils.ImageLoaderUtils.displayImage( imageLoader, userInfo.head_image_url, headImage,getString(R.string.image_style_head), headDisplayOptions);
		String username = null;
		// Only a username that Validator.isPhoneNumber accepts is masked, keeping characters 0-2
		// and 7-10. For example, 13812345678 becomes 138****5678, and the text is then greyed and
		// disabled.
		if (com.lormenia.qwb.utils.Validator.isPhoneNumber(userInfo.username)) {
			// 手机号中间四位隐藏
			username = userInfo.username.substring(0, 3) + "****"+ userInfo.username.substring(7, 11);
			phoneText.setText(username);
			phoneText.setTextColor(getResources().getColor(R.color.t666666));
			phoneText.setEnabled(false);
		} else {
			// Any other username shows the bind-phone prompt in the primary color, left enabled.
			phoneText.setText(R.string.login_binding_phone_noumber);
			phoneText.setEnabled(true);
			phoneText.setTextColor(getResources().getColor(R.color.primary_color));
		}
		if (TextUtils.isEmpty(userInfo.nickname)) {
			nickNameText.setText(R.string.nick_name_empty);
		} else {
			nickNameText.setText(userInfo.nickname);
		}
		// A sex that ParseUtils.toInt turns into 0 shows male; any other result shows female.
		if (com.lormenia.qwb.utils.ParseUtils.toInt(userInfo.sex) == 0) {
			genderText.setText(R.string.gender_male);
		} else {
			genderText.setText(R.string.gender_female);
		}
		com.lormenia.qwb.utils.Logger.logDebug("birth----" + userInfo.birth);
		// An empty birth shows the empty-nickname placeholder. Otherwise the text is the formatted
		// age from DateUtils.getAge, two spaces, then the constellation name.
		ageConstellationText.setText(TextUtils.isEmpty(userInfo.birth) ? getString(R.string.nick_name_empty) : getString(R.string.userinfo_age_int,com.lormenia.qwb.utils.DateUtils.getAge(userInfo.birth))+ "  " + com.lormenia.qwb.utils.DateUtils.getConstellation(userInfo.birth));
		// Tags and the tip are drawn last; both re-read the profile from QwbApp.
		refreshTags();
		updateTipVisibility();
	}

	/**判断标签是否为空*/
	private void updateTipVisibility() {
		// The tip shows when the profile has no tag list or none of its tags has isSelected == 1;
		// one selected tag is enough to hide it.
		boolean container = false;
		userInfo = QwbApp.getInstance().getUserInfo();
		if (userInfo.tag != null) {
			for (Tag tag : userInfo.tag) {
				if (tag.isSelected == 1) {
					container = true;
					break;
				}
			}
		}
		container = userInfo.tag != null && container;
		tipText.setVisibility(container ? View.GONE : View.VISIBLE);
	}
	
	/** 刷新标签*/
	final void refreshTags() {
		// Old tag views are removed first, so a repaint does not append duplicates.
		if (tagFlowLayout.getChildCount() != 0) {
			tagFlowLayout.removeAllViews();
		}

		userInfo = QwbApp.getInstance().getUserInfo();
		if (userInfo.tag != null && userInfo.tag.size() > 0) {
			for (Tag tag : userInfo.tag) {
				// Only selected tags are drawn, each as an orange-outlined label with 5 dp margins
				// on all sides.
				if(tag.isSelected==1){
					tagView = new TextView(context);
					tagView.setText(tag.name);
					tagView.setTextColor(context.getResources().getColor(R.color.primary_color));
					tagView.setBackgroundResource(R.drawable.orange_solid_divider_stroke_bg);
					tagParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
					tagParams.setMargins(ScreenUtils.dip2px(context, 5.0F), ScreenUtils.dip2px(context, 5.0F), ScreenUtils.dip2px(context, 5.0F),ScreenUtils.dip2px(context, 5.0F));
					tagFlowLayout.addView(tagView, tagParams);
				}
			}
		}
	}

	/**保存用户信息*/
	final void saveUserInfo() {
		// Without a network the save stops at a toast and nothing is sent.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, getString(R.string.net_error), 2000);
			return;
		}
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("ac", "editinfo");
		requestParams.put("operate", "editbasic");
		// Nickname is read back from the text view, so it is whatever refreshUserInfo put there,
		// including the empty-nickname placeholder.
		requestParams.put("nickname", nickNameText.getText().toString().trim());
		// The sex sent is userInfo.sex. The gender dialog puts the chosen value into that copy
		// before it calls this method.
		requestParams.put("sex", userInfo.sex);
		// birth is the field set by refreshUserInfo; the constellation sent is derived from it on
		// the client.
		requestParams.put("birth", birth);
		requestParams.put("constellation", com.lormenia.qwb.utils.DateUtils.getConstellation(birth));
		NetworkUtils.post(context, requestParams,
				new TextHttpResponseHandler(TAG) {
					@Override
					public void onSuccess(int statusCode, String strResult) {
						com.lormenia.qwb.utils.Logger.logDebug("onSuccess---" + strResult);
						if(isFinishing(statusCode)) return;
						try {
							Result result = NetworkUtils.parse(strResult);
							// rc == 0 means accepted: the local copy, carrying any new sex,
							// becomes the app profile and the screen repaints from it. Any other
							// rc shows the server's desc.
							if (result.rc == 0) {
								if(userInfo!=null){
									 QwbApp.getInstance().setUserInfo(userInfo);
								}
								ToastUtils.show(context, getString(R.string.edit_head_image_succeed),2000);
								refreshUserInfo();
 							} else {
								ToastUtils.show(context, result.desc, 2000);
							}
						} catch (Exception e) {
							// A reply that NetworkUtils.parse cannot handle, or any exception
							// after it, shows the upload-failure string.
							ToastUtils.show(context, getString(R.string.upload_head_image_fail), 2000);
						}
					}

					@Override
					public void onFailure(int statusCode, String strResult,Throwable throwable) {
						com.lormenia.qwb.utils.Logger.logDebug("onFailure-----" + throwable);
						if(isFinishing(statusCode)) return;
						ToastUtils.show(context,getString(R.string.net_error), 2000);
					}
				});
	}
	
	/**显示修改头像界面*/
	final void showEditHead() {
		// Reuses an EditHeadFragment found by tag instead of adding a second one.
		Fragment fragment = fragmentManager.findFragmentByTag(EditHeadFragment.TAG);
		if (fragment == null) {
			fragment = EditHeadFragment.newInstance();
			// The new head image comes back to case 1 of onActivityResult. The fragment manager
			// refuses a target fragment from another manager, so EditHeadFragment finds this page
			// by its tag.
			// commitAllowingStateLoss lets the transaction go through even after the activity
			// state is saved, where commit would throw. Both branches hide the parent fragment and
			// add to the back stack, so Back returns to it.
			com.lormenia.qwb.utils.PageTracker.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, fragment, EditHeadFragment.TAG)
					.hide(getParentFragment()).addToBackStack(null)
					.commitAllowingStateLoss();
		} else {
			com.lormenia.qwb.utils.PageTracker.beginTransaction(fragmentManager)
					.show(fragment).hide(getParentFragment())
					.addToBackStack(null).commitAllowingStateLoss();
		}
	}

	/**显示性别对话框*/
	private void showGenderDialog(final Context context,final Fragment fragment) {
		// This local dialog shadows the loading widget field, so each dismiss below closes the
		// gender dialog.
		final MyRadioGroupDialog dialog = new MyRadioGroupDialog();
		String[] labels = { context.getString(R.string.gender_male),context.getString(R.string.gender_female) };
		MyRadioGroupDialog.showDialog(dialog, fragment.getFragmentManager(), new com.lormenia.qwb.adapter.MyradioDadapter(labels) {
			@Override
			public void onSelected(String result) {
				// id:0表示男，1表示女
				UserInfo user = QwbApp.getInstance().getUserInfo();
				// Picking the current gender only closes the dialog. Picking the other one updates
				// the label, copies the profile through User with the new sex into userInfo, and
				// saves. For example, current "0" plus female sends sex "1".
				if(getString(R.string.gender_male).equals(result)){
					if(user.sex.equals("0")){
						dialog.dismiss();
					}else{
						genderText.setText(R.string.gender_male);
						genderText.setId(0);
						User u = user.toUser();
						u.sex = "0";
						userInfo = UserInfo.fromUser(u);
						dialog.dismiss();
						saveUserInfo();
					}
				}else {
					if(user.sex.equals("1")){
						dialog.dismiss();
					}else{
						genderText.setText(R.string.gender_female);
						genderText.setId(1);
						User u = user.toUser();
						u.sex = "1";
						userInfo = UserInfo.fromUser(u);
						dialog.dismiss();
						saveUserInfo();
					}
				}
			}
		}, "selectGender");
	}
	
	/**点击按钮事件监听*/
	private com.lormenia.qwb.interfaces.ClickHandler clickListener = new com.lormenia.qwb.interfaces.ClickHandler() {
		@Override
		protected void onNoDoubleClick(View v) {
			// Views from the page rows and from both popups dispatch through here by id.
			switch (v.getId()) {
			case R.id.btn_save:
				saveUserInfo();
				break;
			case R.id.rl_head_image://显示修改头像
				showEditHead();
				break;
			case R.id.iv_head_photo:
				showBigHead(v);
				break;
			case R.id.rl_bind_phone://绑定手机
				openChangeCellPhone();//转移到修改手机号界面
				break;
			case R.id.rl_age_constellation://修改年龄
				Intent intent = new Intent(context, AgeConstellationActivity.class);
				// The current birth is passed only when non-empty.
				if (!TextUtils.isEmpty(birth)) {
					intent.putExtra("birth", birth);
				}
				// Request code 3 has no case in onActivityResult, so such results only reach
				// updateTipVisibility; onResume later repaints from QwbApp.
				int modifyGenderRequestCode = 3;
				startActivityForResult(intent, modifyGenderRequestCode);
				break;
			case R.id.rl_modify_pwd://修改密码界面
				showChangePassword();
				break;
			// Tapping the enlarged head closes its popup with the panel animation.
			case R.id.iv_big_head://大头像
				dismissPopup(popupWindow, popLayout);
				break;
			case R.id.btn_login_out://退出登录
				showLoginOutPopup(v);
				break;
			case R.id.tv_login_out_cancel://退出取消
				dismissPopup(popupWindow, popLayout);
				break;
			case R.id.tv_login_out_confrim://退出确定
				// removeActivity runs whether or not loginOut got past its network check.
				loginOut();
				com.lormenia.qwb.utils.PageTracker.removeActivity(getActivity());
				break;
			case R.id.rl_my_lable:
				openMyLabel();
				break;
			case R.id.rl_sex:
				com.lormenia.qwb.utils.Logger.logDebug("problem----->rl_sex");
				showGenderDialog(context, UserBaseInfoFragment.this);
				break;
			}
		}
	};

	/**打开修改手机界面*/
	final void openChangeCellPhone() {
		Intent intent = new Intent(context, ChangeCellPhoneActivity.class);
		// Request code 2 routes the result to updatePhone.
		startActivityForResult(intent, 2);
	}

	/**更新手机*/
	private void updatePhone(Intent data) {
		com.lormenia.qwb.utils.Logger.logDebug("----data----" +  data.getStringExtra("username"));
		// The returned username extra is masked with NumberUtils.maskPhone before display.
		phoneText.setText(com.lormenia.qwb.utils.NumberUtils.maskPhone(data.getStringExtra("username")));
	}
	
	/***显示修改密码界面*/
	final void showChangePassword() {
		// Same add-or-show pattern as showEditHead, keyed by ChangePasswordFragment.TAG.
		Fragment fragment = fragmentManager.findFragmentByTag(ChangePasswordFragment.TAG);
		if (fragment == null) {
			fragment = ChangePasswordFragment.newInstance();
			com.lormenia.qwb.utils.PageTracker.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, fragment, ChangePasswordFragment.TAG)
					.hide(getParentFragment()).addToBackStack(null)
					.commitAllowingStateLoss();
		} else {
			com.lormenia.qwb.utils.PageTracker.beginTransaction(fragmentManager)
					.show(fragment).hide(getParentFragment())
					.addToBackStack(null).commitAllowingStateLoss();
		}
	}

	/**处理返回结果*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without an Intent leave the screen unchanged.
		if (resultCode == Activity.RESULT_CANCELED || data == null) {
			return;
		}
		// Code 1 carries a new head image URL, code 2 a new phone from the returned Intent, and
		// code 4 re-reads the username from QwbApp. Every handled or unhandled code then updates
		// the tip.
		switch (requestCode) {
		case 1:
			String headPath = data.getStringExtra("head_image_url_s");
			com.lormenia.qwb.utils.ImageLoaderUtils.displayImage(imageLoader, headPath, headImage, getString(R.string.image_style_head), headDisplayOptions);
			break;
		case 2:
			updatePhone(data);
			break;
		case 4:
			refreshPhoneFromUser(data);
			break;
		}
		updateTipVisibility();
	}
	/**打开我的标签界面*/
	final void openMyLabel(){
		Intent intent = new Intent(context, MyLabelActivity.class);
		int selectTagRequestCode = 3;
		startActivityForResult(intent, selectTagRequestCode);
	}
	
	/**更新手机*/
	private void refreshPhoneFromUser(Intent data) {
		// Shows the username from QwbApp as is, without the masking refreshUserInfo applies.
		String username = QwbApp.getInstance().getUserInfo().username;
		phoneText.setText(username);
	}
	
	/**显示大头像*/
	private void showBigHead(View view) {
		View popContentView = View.inflate(context,R.layout.popup_window_image, null);
		ImageView ivBigHead =(ImageView) popContentView.findViewById(R.id.iv_big_head);
		LinearLayout.LayoutParams laParam = (LinearLayout.LayoutParams) ivBigHead.getLayoutParams();
		// The big image is a square whose side is the shorter screen edge; for example, 1080x1920
		// gives 1080x1080.
		int min = Math.min(ScreenUtils.getDisplayMetrics(getActivity()).heightPixels,ScreenUtils.getDisplayMetrics(getActivity()).widthPixels);
		laParam.width = min;
		laParam.height = min;
		ivBigHead.setLayoutParams(laParam);
		ivBigHead.setOnClickListener(clickListener);
		String pic_url = null;
		// Source order is head_image_url, then head_image_url_three, then a fixed base URL when
		// both are empty.
		if (TextUtils.isEmpty(userInfo.head_image_url)) {
			pic_url = userInfo.head_image_url_three;
		} else {
			pic_url = userInfo.head_image_url;
		}
		if (TextUtils.isEmpty(pic_url)) {
			pic_url = "https://images.example/head/";
		}
		com.lormenia.qwb.utils.ImageLoaderUtils.displayImage( imageLoader, pic_url, ivBigHead);
		// One PopupWindow is created lazily and shared with the logout popup; each call swaps in
		// new content and sizes it to the full screen.
		if (popupWindow == null) {
			popupWindow = com.lormenia.qwb.utils.DialogHelper.createPopupWindow(context, popupWindow);
		}
		popupWindow.setContentView(popContentView);
		popupWindow.setWidth(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels);
		popupWindow.setHeight(ScreenUtils.getDisplayMetrics(getActivity()).heightPixels);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	/**关闭气泡*/
	private void dismissPopup(final PopupWindow popupWindow,LinearLayout linearLayout) {
		// With a panel, the slide-out animation starts first and the window closes 100 ms later;
		// without one it closes at once. The popupWindow parameter shadows the field.
		if (linearLayout != null) {
			Animation animFadeOut = AnimationUtils.loadAnimation(context,R.anim.slide_out_to_bottom);
	    	linearLayout.startAnimation(animFadeOut);
	    	com.lormenia.qwb.utils.ThreadUtils.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The window may have closed during the delay, hence the isShowing check.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			}, 100L);
		} else {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**显示退出登录弹窗*/
	private void showLoginOutPopup(View view) {
		View popContentView = View.inflate(context, R.layout.popup_window_login_out, null);
		// Taps on the content view that no child handles close the window at once, without the
		// slide-out.
		popContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup(popupWindow, null);
			}
		});
		popLayout = (LinearLayout) popContentView.findViewById(R.id.ll_pop);
		TextView btn_login_out_confrim =(TextView) popContentView.findViewById(R.id.tv_login_out_confrim);
		TextView btn_login_out_cancel =(TextView) popContentView.findViewById(R.id.tv_login_out_cancel);
		Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
		popLayout.startAnimation(animFadeIn);
		btn_login_out_confrim.setOnClickListener(clickListener);
		btn_login_out_cancel.setOnClickListener(clickListener);
		// Width and height are not set here, so the shared window keeps whatever size it already
		// has, such as the full-screen size from showBigHead.
		if (popupWindow == null) {
			popupWindow = com.lormenia.qwb.utils.DialogHelper.createPopupWindow(context, popupWindow);
		}
		popupWindow.setContentView(popContentView);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	/**退出登录*/
	final void loginOut() {
		// Without a network, a toast is shown, the popup stays open and nothing is sent.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context,getString(R.string.net_error), 2000);
			return;
		}
		dismissPopup(popupWindow, null);
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams("ac", "logout");
		NetworkUtils.post(requestParams, new TextHttpResponseHandler(TAG) {
			@Override
			public void onSuccess(int statusCode, String strResult) {
				com.lormenia.qwb.utils.Logger.logDebug("onSuccess----" + strResult);
				if(isFinishing(statusCode)) return;
				// The success message is shown before the reply is checked; local state is cleared
				// only when parseUser returns true.
				dialog.showSuccess(getString(R.string.login_out_success));
				if (QwbApp.getInstance().parseUser(strResult)) {
					// 清除用户相关信息
					dialog.dismiss();
					com.lormenia.qwb.utils.ImageLoaderUtils.clearCache();
					QwbApp.getInstance().logout();
					// After 100 ms the hosting activity, cast to FragmentActivity, is finished and
					// the login screen started.
					com.lormenia.qwb.utils.ThreadUtils.postDelayed(new Runnable() {
						@Override
						public void run() {
							((FragmentActivity) context).finish();
							startActivity(new Intent(context, LoginAndRegisterActivity.class));
						}
					}, 100L);
				}
			}

			@Override
			public void onFailure(int statusCode, String strResult,Throwable throwable) {
				if(isFinishing(statusCode)) return;
				dialog.showFailure(getString(R.string.exit_login_error));
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page tracking started in onResume under the same TAG, and cancels any pending
		// toast.
		com.lormenia.qwb.utils.PageTracker.onPageEnd(context, TAG);
		ToastUtils.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the page repaints from QwbApp, so changes stored there by other screens
		// show without a result code.
		refreshUserInfo();
		com.lormenia.qwb.utils.PageTracker.onPageStart(context, TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
