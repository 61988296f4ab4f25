/*
 * Shows another user's home page: a header with photos, gender, age, constellation, rank and like
 * count, above a list of that user's posts, with follow, block and chat actions. The user id comes
 * from the fragment arguments. loadHomeInfo fills homePageData, the header and the first list
 * contents, and loadPage replaces the list on later loads. homePageData is shared state. Follow
 * and block are reachable only through a popup that needs it loaded, and chat returns early
 * without it. Chat first makes sure the chat service is connected, with ChatHandler receiving the
 * login result.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsDynamicDetailActivity;
import com.lormenia.qwb.activity.MarsDynamicListActivity;
import com.lormenia.qwb.callback.ResultListener;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.easemob.chatui.activity.ChatActivity;
import com.lormenia.qwb.model.MarsDynamic;
import com.lormenia.qwb.model.MarsHomePage;
import com.lormenia.qwb.model.Result;
import com.lormenia.qwb.model.User;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.TextHttpResponseHandler;
import com.lormenia.qwb.widget.MyGridView;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.ToastUtils;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

/**
 * 用户主页界面
 * 
 */
public class UserHomePageFragment extends BaseFragmentByListView implements
		ZrcListView.b_2 {

	/**
	 * Tags this page's HTTP handlers.
	 */
	public static final String TAG = UserHomePageFragment.class.getName();
	/** 火星ID*/
	String userId ;
	private TextView actionBarTitle;
	private ImageView backButton;
	private ImageView moreButton;
	/** 个人资料相册*/
	com.lormenia.qwb.adapter.SmallImageAdapter photoAdapter;
	MyGridView photoGrid;
	/** 用户性别图片*/
	ImageView genderImage;
	/** 年龄文本*/
	TextView ageText;
	/** 星座文本*/
	TextView constellationText;
	/** 排名文本*/
	TextView orderText;
	/** 赞文本*/
	TextView heartText;
	/** 动态集合*/
	ArrayList<MarsDynamic.DataEntity> dynamicList;
	/**
	 * Reply of the home request; null until loadHomeInfo succeeds, then changed in place by follow
	 * results.
	 */
	MarsHomePage.DataEntity homePageData;
	/** 聊天布局*/
	private LinearLayout chatLayout;
	/** 关注弹出框*/
	PopupWindow followPopup;
	/** 提示窗*/
	BaseMyDialog blackDialog;

	/**初始化blackDialog*/
	private void initBlackDialog() {
		// The dialog only asks for confirmation; the block request is sent from onConfirm.
		blackDialog = new BaseMyDialog();
		blackDialog.setDialogClickListener(new BaseMyDialog.DialogClickListener() {
			@Override
			public void onConfirm() {
				// 添加到黑名单
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				// Block request: action idle with the viewed user's id.
				params.put("ac", "idle");
				params.put("id", userId);
				NetworkUtils.post(context, params,
						new TextHttpResponseHandler(TAG) {
							@Override
							public void onSuccess(int statusCode, String strResult) {
								com.lormenia.qwb.utils.Logger.logDebug("onSuccess------------- 添加到黑名单" + strResult);
								if(isFinishing(statusCode)) return;
								try {
									Result result = NetworkUtils.parse(strResult);
									// On rc == 0, the viewed user (username lowercased, plus
									// nickname) is appended to the blacklist of a User copy of the
									// current profile. The copy becomes the app profile, the reply
									// goes through parseUser, the activity finishes and a toast
									// confirms. Other rc values do nothing.
									if (result.rc == 0) {
										// 本地黑名单
										User u = QwbApp.getInstance().getUserInfo().toUser();
										User.BlackList tmp = new User.BlackList();
										tmp.username = homePageData.username.toLowerCase();
										tmp.nickname = homePageData.nickname;
										// A profile without a blacklist gets an empty list first.
										if (u.blackList == null)
											u.blackList = new ArrayList<User.BlackList>();
										u.blackList.add(tmp);
										QwbApp.getInstance().setUserInfo(UserInfo.fromUser(u));

										QwbApp.getInstance().parseUser(strResult);
										getActivity().finish();
										ToastUtils.show(context , R.string.success_add_to_black_list,2000);
									}
								} catch (Exception e) {
									// A reply that fails to parse, or any exception in the steps
									// after it, ends here with the failure toast.
									com.lormenia.qwb.utils.Logger.logDebug("添加到黑名单----" + e.getMessage());
									if(isFinishing(statusCode)) return;
									ToastUtils.show(context , R.string.fail_add_to_black_list,2000);
								}
							}

							@Override
							public void onFailure(int statusCode, String strResult,Throwable throwable) {
								com.lormenia.qwb.utils.Logger.logDebug("onFailure----添加到黑名单" + strResult);
								// A failed request is only logged; the user sees no message.
								if(isFinishing(statusCode)) return;
							}
						});
			}
		});
		Bundle bundle = new Bundle();
		// The dialog reads its message from the mContentRes argument.
		bundle.putInt("mContentRes", R.string.to_black_list_tips);
		blackDialog.setArguments(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new com.lormenia.qwb.adapter.MarsDynamicAdapter(context, true);
		// The arguments must contain an id entry; it names the user whose page is shown.
		userId = getArguments().getString("id");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadHomeInfo();
		listView.m();
	}

	/**主页请求信息*/
	private void loadHomeInfo() {
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("ac", "shows");
		requestParams.put("operate", "home");
		requestParams.put("id", userId);
		NetworkUtils.post(context,requestParams, new TextHttpResponseHandler(TAG) {
			@Override
			public void onSuccess(int statusCode, String strResult) {
				com.lormenia.qwb.utils.Logger.logDebug("onSuccess----" + strResult);
				if (isFinishing(statusCode))return;
				homePageData = MarsHomePage.fromString(strResult);
				if (homePageData != null) {
					setActionBarTitle(homePageData.nickname);
					// Items are appended to the existing list, then the page index is set to 1 and
					// the list redrawn.
					if (dynamicList == null) dynamicList = new ArrayList<MarsDynamic.DataEntity>();
					for (MarsDynamic.DataEntity item : homePageData.dynamic) {
						dynamicList.add(item);
					}
					pageIndex = 1;
					showList(dynamicList);

					// birth is turned into an integer with ParseUtils.toInt and shown as the age.
					ageText.setText(getString(R.string.userinfo_age_int, ParseUtils.toInt(homePageData.birth)));
					constellationText.setText(homePageData.constellation);
					orderText.setText(homePageData.order);
					heartText.setText(getString(R.string.userinfo_heart, homePageData.heart));
					// Only the string "0" shows the male icon; anything else, null included, shows
					// female.
					if ("0".equals(homePageData.sex)){
						genderImage.setImageResource(R.drawable.ic_general_icons_male_normal);
					}else {
						genderImage.setImageResource(R.drawable.ic_general_icons_female_normal);
					}

					// Photos are replaced only when the reply has at least one; otherwise the grid
					// is left as it was.
					if (homePageData.image != null && homePageData.image.size() > 0) {
						photoAdapter.setData(homePageData.image);
						photoAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String strResult,Throwable throwable) {
				com.lormenia.qwb.utils.Logger.logDebug("onFailure----" + throwable);
				// Failure is only logged; the header keeps its current contents.
				if (isFinishing(statusCode))
					return;
			}
		});
	}

	/**设置动态标题*/
	public void setActionBarTitle(String name) {
		// Names over 10 characters are cut to their first 10 and passed through the
		// userinfo_name_end format; shorter names show unchanged.
		if (name.length() > 10) {
			name = name.substring(0, 10);
			name = getString(R.string.userinfo_name_end, name);
		}
		actionBarTitle.setText(name);
	}

	@Override
	protected void loadPage(int pageSize) {
		// Builds on createParams and asks for the myList action for the same user id.
		com.loopj.android.http.RequestParams requestParams = createParams();
		requestParams.put("ac", "shows");
		requestParams.put("operate", "myList");
		requestParams.put("id", userId);
		NetworkUtils.post(context,requestParams, new TextHttpResponseHandler(TAG) {
			@Override
			public void onSuccess(int statusCode, String strResult) {
				com.lormenia.qwb.utils.Logger.logDebug("onSuccess----" + strResult);
				if (isFinishing(statusCode))return;
				MarsDynamic item = MarsDynamic.fromString(strResult);
				// With error == 0, the returned page replaces dynamicList instead of being
				// appended.
				if (item.error == 0) {
					dynamicList = item.data;
					showList(dynamicList);
				}
			}

			@Override
			public void onFailure(int statusCode, String strResult,Throwable throwable) {
				com.lormenia.qwb.utils.Logger.logDebug("onFailure----" + throwable);
				if (isFinishing(statusCode))
					return;
				// Failure marks the list refresh as failed.
				listView.setRefreshFail();
			}
		});
	}

	@Override
	public void initContent(LayoutInflater inflater, ViewGroup container) {
		contentView = inflater.inflate(R.layout.fragment_user_home_page, container, false);
		listView = (ZrcListView) contentView.findViewById(R.id.mListView);
		chatLayout = (LinearLayout) contentView.findViewById(R.id.ll_chat);
		chatLayout.setOnClickListener(clickListener);
		setupListView(listView);
		listView.setOnItemClickListener(this);
		applyDividerHeight(1, false);
		listView.setAdapter(adapter);
		// The block dialog is prepared here so the popup's block button can show it directly.
		initBlackDialog();
		View book_img_cell = createHeadView();
		listView.a(book_img_cell);
	}

	/**创建头像视图*/
	private View createHeadView() {
		int size = 0;
		View headView = View.inflate(context, R.layout.user_home_page_head, null);
		photoGrid = (MyGridView) headView.findViewById(R.id.gridview);
		photoGrid.setNumColumns(4);
		// Cell size is a quarter of the screen width converted to dp, minus 10; for example, if
		// px2dip turns 1080 / 4 = 270 px into 90, size is 80.
		size = ScreenUtils.px2dip(context, ScreenUtils.getDisplayMetrics((FragmentActivity) context).widthPixels / 4) - 10;
		photoAdapter = new com.lormenia.qwb.adapter.SmallImageAdapter(context, size, size, true);
		photoGrid.setAdapter(photoAdapter);
		genderImage =  (ImageView) headView.findViewById(R.id.iv_gender);
		ageText =  (TextView) headView.findViewById(R.id.tv_age);
		constellationText =  (TextView) headView.findViewById(R.id.tv_constellation);
		orderText =  (TextView) headView.findViewById(R.id.tv_order);
		heartText =  (TextView) headView.findViewById(R.id.tv_heart);
		return headView;
	}

	/**初始化动作栏视图*/
	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {
		titleView = inflater.inflate(R.layout.action_bar_layout, container, false);
		actionBarTitle = (TextView)  titleView.findViewById(R.id.action_bar_title);
		backButton = (ImageView)  titleView.findViewById(R.id.action_bar_back);
		backButton.setOnClickListener(clickListener);
		moreButton = (ImageView)  titleView.findViewById(R.id.mMore);
		// The more button is made visible and opens the follow/block popup.
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setImageResource(R.drawable.ic_netbar_configuration_show_normal);
		moreButton.setOnClickListener(clickListener);
	}

	/**点击监听*/
	private ClickHandler clickListener = new ClickHandler() {

		@Override
		protected void onNoDoubleClick(View v) {

			// Views from the title bar, the chat bar and the follow popup all dispatch through
			// here by id.
			switch (v.getId()) {
			case R.id.action_bar_back:
				getActivity().finish();
				break;
			case R.id.mMore:
				showFollowPopup();
				break;
			case R.id.btn_create_fav://关注好友
				changeFollow(v);
				break;
			case R.id.btn_to_black:
				followPopup.dismiss();
				// The block dialog is added by transaction under tag_blackDialog;
				// commitAllowingStateLoss avoids the exception commit throws after state is saved.
				PageTracker.beginTransaction(fragmentManager).add(blackDialog, "tag_blackDialog").commitAllowingStateLoss();
				break;
			case R.id.ll_chat:
				// Chat needs the username from the home page data, so nothing happens until it has loaded.
				if (homePageData == null) {
					return;
				}

				// 环信用户登录
				if (QwbApp.getInstance().getUserInfo().toUser().yi_id == null || QwbApp.getInstance().getUserInfo().toUser().yi_pwd == null) {
					ToastUtils.show(context, R.string.hx_chat_user_login_failed, 3500);
					return;
				}

				// When the chat manager isn't connected, ChatHelper.login2 logs in and ChatHandler
				// opens the chat on message 1. When it is connected, the chat opens at once with
				// the lowercased username and the nickname.
				if (!EMChatManager.getInstance().isConnected()) {
					ChatHandler handler = new ChatHandler();
					// 登录结果通过 ChatHandler 的消息返回
					ChatHelper.login2(context, handler);

				} else {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("userId", homePageData.username.toLowerCase());
					intent.putExtra("nick_name", homePageData.nickname);
					startActivity(intent);
				}
				break;
			}

		}
	};

	/**进行关注操作*/
	private void changeFollow(final View v) {

		// 用户关注，取消关注相关逻辑处理
		if (TextUtils.isEmpty(userId)) {
			ToastUtils.show(context, R.string.mars_donot_has_mars_id, 3500);
		} else {
			ResultListener callBack = new ResultListener() {

				@Override
				public void onResult(int resultCode, String msg, String data) {
					// Only result code 100 changes anything. Data "1" means now followed:
					// attention_count and heart rise by one and the status becomes "1". Any other
					// data reverses that; for example, heart 5 becomes 4.
					boolean bol = "1".equals(data);
					if (resultCode != 100) return;
					if (bol) {

						homePageData.attention_count = homePageData.attention_count + 1;
						homePageData.heart = homePageData.heart + 1;
						homePageData.attention_status = "1";

					} else {

						homePageData.attention_count = homePageData.attention_count - 1;
						homePageData.heart = homePageData.heart - 1;
						homePageData.attention_status = "0";
					}
					heartText.setText(getString(R.string.userinfo_heart, homePageData.heart));

				}
			};

			// The popup closes before the request is sent.
			followPopup.dismiss();

			// The button label decides the direction: the follow label calls toggleCollection with
			// true, and the cancel-follow label with false.
			if (!((TextView) v).getText().toString().equals(getString(R.string.netbar_detail_follow))) {

				MarsDynamicListActivity.toggleCollection(false, userId, context, callBack);

			} else {

				MarsDynamicListActivity.toggleCollection(true, userId, context, callBack);
			}
		}

	}

	/** 点击关注动态事件*/
	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		Intent intent = new Intent(context, MarsDynamicDetailActivity.class);
		// Positions are reduced by one before lookup; position 1 maps to adapter item 0.
		MarsDynamic.DataEntity item = (MarsDynamic.DataEntity) adapter.getItem(position - 1);
		intent.putExtra("id", item.id);
		startActivity(intent);
	}

	/**关注气泡*/
	final void showFollowPopup() {
		// Does nothing until the home data has loaded.
		if (homePageData != null) {
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View views = inflater.inflate(R.layout.popupwindow_heart, null);
			final TextView txView = (TextView) views.findViewById(R.id.btn_create_fav);
			ViewTreeObserver vto = views.getViewTreeObserver();
			// Runs once after the first layout and then removes itself, making the follow button
			// as wide as it is tall.
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					views.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					txView.setWidth(txView.getHeight());
				}
			});
			txView.setOnClickListener(clickListener);
			// A new popup is built on every call; focusable plus outside-touchable with a
			// background lets a tap elsewhere close it.
			followPopup = new PopupWindow(views, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			followPopup.setFocusable(true);
			followPopup.setOutsideTouchable(true);
			followPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindows_one_right));
			followPopup.setAnimationStyle(R.style.mylabel_popupwindow_anim_style);
			// attention_status 1 shows cancel-follow and anything else shows follow; changeFollow
			// reads this label back.
			if (1 == (ParseUtils.toInt(homePageData.attention_status))) {

				txView.setText(R.string.netbar_detail_cancel_follow);
			} else {

				txView.setText(R.string.netbar_detail_follow);
			}
			TextView blackBtn = (TextView) views.findViewById(R.id.btn_to_black);
			blackBtn.setOnClickListener(clickListener);
			// Measured with unspecified specs, so the content reports its natural width before the
			// popup is shown.
			views.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 先测量，再得到弹窗的宽
			// The x offset is 218/262 of the measured width, less half the more button. For
			// example, a 262 px popup and a 48 px button give 218 - 24 = 194, so the popup drops
			// 194 px to the left and half the button height up.
			int popupWidth = ((views.getMeasuredWidth() * 218) / 262) - moreButton.getWidth() / 2;
			int popupHeight = moreButton.getHeight() / 2;
			followPopup.showAsDropDown(moreButton, -popupWidth, -popupHeight);
		}
	}

	/**
	 * Receives the chat login result from ChatHelper.login2: what 1 opens the chat with the viewed
	 * user, 3 shows a cannot-chat toast, and other values are ignored.
	 */
	class ChatHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("userId", homePageData.username.toLowerCase());
				intent.putExtra("nick_name", homePageData.nickname);
				startActivity(intent);

				break;

			case 3:
				ToastUtils.show(context, R.string.hx_chat_can_not_comminunicate_single, 2000);
				break;

			}
		}
	}

	/**初始化数据获取失败页面*/
	@Override
	public void initEmptyView(LayoutInflater inflater) {
		emptyView = new MyNoneDataViewByCenterImg(context);
		// The empty view must implement EmptyStateView, because it is cast here.
		emptyViewController = (EmptyStateView) emptyView;

		 // The no-data and refresh-failure states use the same image, with the no_items and
		 // refreshFailure texts.
		 emptyViewController.setResources(R.drawable.tongyong_nodata_pic,
		 R.string.no_items, R.drawable.tongyong_nodata_pic,
		 R.string.refreshFailure);
		setEmptyViewType(context, 3);// 设置默认的无数据提示信息

	}

}
