/*
 * Shows one group topic with its paged comments: a list header holds the author, date, HTML body
 * in a WebView, recommended topics, a spacer and an optional ad, while bars outside the list show
 * the comment and like counts. loadPage posts a "getdata" request for the topic and sort order
 * with a LoadCallback holding this fragment, and onDetailLoaded hands the comments to
 * showListWithView and rebuilds the header through renderDetail. onTaskResult applies changes by
 * request code: it repositions the list, patches one comment's like state, or updates a
 * recommended topic's like count and re-renders. initContent must build the header and bars before
 * any render or click binding, and onDestroyView and onDestroy release the WebView and the
 * receiver.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.adapter.CommentAdapter2;
import com.lormenia.qwb.model.AdInfo;
import com.lormenia.qwb.model.CircleTopicDetail;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.model.Topic;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.loopj.android.http.RequestParams;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 小组主题详情页(帖子) 数据列表Fragment
 * 
 */
public class CircleTopicDetailFragment extends BaseFragmentByListView implements ActivityResultListener {
	public static final String TAG = CircleTopicDetailFragment.class.getName();

	// record
	String topicId;
	/**
	 * Sort flag sent to the server as "isAsc"; with value 1 scrollToBottom jumps to the last
	 * comment, with any other value to the top.
	 */
	int sortOrder = 1;
	/**
	 * Read by onTaskResult (case 8) and bindCounts; renderDetail's parameter of the same name
	 * shadows it, so bindTopic passes this field, not renderDetail's argument, to bindCounts.
	 */
	CircleTopicDetail detail;

	/**
	 * Pixel sizes computed once in onCreate and reused for every avatar and ad image request.
	 */
	private int avatarSize, adWidth, adHeight;
	private com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;

	// view
	private ViewGroup headView;
	private ImageView userHeadView, genderView, likeIcon;
	ImageView sortIcon;
	private TextView titleView2, nameView, dateView, gameView, reportView,
			commentCountView, likeCountView;
	TextView sortView;
	private WebView webView;
	private LinearLayout contentLayout, commentBar, likeBar;
	private RelativeLayout noDataLayout;
	/**
	 * Registered in onCreate and unregistered in onDestroy, which checks it for null first.
	 */
	private MyOrderCountReceiver orderReceiver;

	// listener
	private ClickHandler clickListener = new DetailClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with this fragment as the listener; it must stay paired with the unregister in
		// onDestroy.
		orderReceiver = OrderCountManager.registerReceiver(context, this);
		avatarSize = getResources().getDimensionPixelSize(R.dimen.size_avatar);
		// Ad width is the screen width less 20dp of margin.
		adWidth = ScreenUtils.getDisplayMetrics((FragmentActivity) context).widthPixels
				- ScreenUtils.dip2px(context, 20.0F);
		// Integer division runs first and truncates: a 700px width gives 700 / 69 = 10, then 10 *
		// 17 = 170px height.
		adHeight = adWidth / 69 * 17;
		avatarOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);
		// The "id" argument is sent with every load, like and delete request for this topic.
		topicId = getArguments().getString("id");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (orderReceiver != null) {
			context.unregisterReceiver(orderReceiver);
		}
	}

	@Override
	public void onTaskResult(int requestCode, Intent data) {
		Logger.log("broadcastCallBack");
		// Request codes select the change to apply; any other code is ignored.
		switch (requestCode) {
		case 12:
			// 重新定位评论列表
			scrollToBottom();
			break;
		case 10:
			// 评论点赞状态变化
			if (adapter != null) {
				// The comment's new like state arrives as the "data" parcelable extra.
				Comment comment = (Comment) data
						.getParcelableExtra("data");
				updateComment(adapter.getItems(), comment);
			}
			break;
		case 8:
			// 推荐帖点赞数变化
			if (detail != null && detail.top_topic != null
					&& detail.top_topic.size() >= 1) {
				// Extras "id" and "count" name the recommended topic and its new like count, kept
				// as a string.
				String id = data.getStringExtra("id");
				String likeCount = data.getStringExtra("count");
				updateTopicLaud(detail.top_topic, id, likeCount);
			}
			break;
		}
	}

	private void scrollToBottom() {
		// Does nothing until both the list and the adapter exist, that is before initContent has
		// run.
		if (listView != null && adapter != null) {
			// With sortOrder 1 and at least one comment the last row is selected (5 comments
			// select position 4); an empty list or any other order selects position 0.
			switch (sortOrder) {
			case 1:
				if (adapter.getCount() > 0) {
					listView.j();
					listView.setSelection(adapter.getCount() - 1);
				} else {
					listView.setSelection(0);
					listView.m();
				}
				break;
			default:
				listView.setSelection(0);
				listView.m();
				break;
			}
		}
	}

	/**
	 * Linear search by id: only the first match is updated, the adapter is invalidated so rows
	 * redraw, and the loop returns; no match leaves the list untouched.
	 */
	private void updateComment(List<Comment> comments, Comment commentNew) {
		for (Comment comment : comments) {
			if (comment.id.equals(commentNew.id)) {
				comment.islike = commentNew.islike;
				comment.zan_num = commentNew.zan_num;
				adapter.notifyDataSetInvalidated();
				return;
			}
		}
	}

	/**
	 * Stores the new count on the first recommended topic with a matching id, then rebuilds the
	 * whole header from the field detail; an unmatched id changes nothing.
	 */
	private void updateTopicLaud(List<Topic> recommends,
			String id, String laudNum) {
		for (Topic recommend : recommends) {
			if (recommend.id.equals(id)) {
				recommend.laud_num = laudNum;
				renderDetail(detail);
				return;
			}
		}
	}

	/**
	 * 点赞主题帖
	 */
	final void likeTopic() {
		// Posts the "liketopic" operation for this topic, with TopicLikeCallback receiving the
		// response.
		RequestParams params = new RequestParams();
		params.put("ac", "toppic_info");
		params.put("operate", "liketopic");
		params.put("id", topicId);
		NetworkUtils.post(context, params, new TopicLikeCallback(this, TAG));
	}

	final void showDeleteDialog() {
		final BaseMyDialog dialog = new BaseMyDialog();
		dialog.setDialogListener(new DeleteDialogCallback(this, dialog));
		Bundle args = new Bundle();
		args.putInt("mContentRes",
				R.string.group_topic_delecte_topic_confirm);
		dialog.setArguments(args);
		// Removing any earlier dialog with the same tag in the same transaction keeps a single
		// confirm dialog; addToBackStack lets Back pop it, and show commits the transaction.
		Fragment prev = fragmentManager.findFragmentByTag("group_topic_delecte_topic_confirm");
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		dialog.show(ft, "group_topic_delecte_topic_confirm");
	}

	/**
	 * Posts the "del" operation; the dialog fragment is handed to DeleteCallback along with this
	 * fragment.
	 */
	void deleteTopic(DialogFragment fragment) {
		RequestParams params = new RequestParams();
		params.put("ac", "toppic_info");
		params.put("operate", "del");
		params.put("id", topicId);
		NetworkUtils.post(context, params, new DeleteCallback(this, TAG, fragment));
	}

	// binds ------------------------------------------------------------------

	private void initHeadView(LayoutInflater inflater) {
		// Inflated without a parent so it can be added as a list header in initContent.
		headView = (ViewGroup) inflater.inflate(
				R.layout.group_topic_detail_head_layout, null, false);
		userHeadView = (ImageView) headView.findViewById(R.id.iv_userhead);
		genderView = (ImageView) headView.findViewById(R.id.iv_gender);
		sortIcon = (ImageView) headView.findViewById(R.id.iv_sort);
		titleView2 = (TextView) headView.findViewById(R.id.tvTitle);
		nameView = (TextView) headView.findViewById(R.id.tv_name);
		dateView = (TextView) headView.findViewById(R.id.tv_date);
		gameView = (TextView) headView.findViewById(R.id.tv_game);
		reportView = (TextView) headView.findViewById(R.id.tv_report);
		sortView = (TextView) headView.findViewById(R.id.tv_sort);
		webView = (WebView) headView.findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		// The topic body is shown as static HTML: JavaScript, file access and zoom are off, and
		// SINGLE_COLUMN layout fits content to the view width.
		settings.setJavaScriptEnabled(false);
		settings.setAllowFileAccess(false);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setDefaultFontSize(16);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.requestFocusFromTouch();
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setScrollbarFadingEnabled(false);

		contentLayout = (LinearLayout) headView.findViewById(R.id.ll_content);
		// The no-comments hint lives in the header and starts hidden; onDetailLoaded shows it only
		// for an empty first page.
		noDataLayout = (RelativeLayout) headView.findViewById(R.id.rl_nodata);
		((TextView) noDataLayout.findViewById(R.id.tv_nodata))
				.setText(R.string.my_topic_comments_no_data);
		noDataLayout.setVisibility(View.GONE);
	}

	void renderDetail(CircleTopicDetail detail) {
		// user_status is parsed once; bindTopic treats 1 as hiding the gender icon and 2 as
		// offering the report link.
		int userStatus = NumberUtils.parseInt(detail.user_status);
		bindTopic(detail.topic, userStatus);
		// Clearing first lets each re-render, such as after a like count change, rebuild
		// recommends, spacer and ad without duplicates.
		contentLayout.removeAllViews();// 清空
		addRecommend(detail.top_topic);
		// A topOffset-high spacer in the page background colour separates the recommended topics
		// from the ad.
		View view = new View(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, topOffset));
		view.setBackgroundColor(context.getResources().getColor(
				R.color.main_bg_color));
		contentLayout.addView(view);
		addAdView(detail.pic_ad);
	}

	private void bindTopic(Topic topic, int userStatus) {
		if (topic != null) {
			titleView2.setText(topic.topic_name);
			ImageLoaderUtils.displayImage(activity, topic.userlogo,
					userHeadView, getString(R.string.image_style_1, avatarSize,
							avatarSize), avatarOptions);
			// Header views are reused across renders, so visibility is reset to VISIBLE before the
			// branches decide.
			genderView.setVisibility(View.VISIBLE);
			if (userStatus == 1) {
				genderView.setVisibility(View.GONE);
			} else {
				// Any sex value other than 0 shows the female icon.
				if (NumberUtils.parseInt(topic.sex) == 0) {
					// 男
					genderView.setImageResource(R.drawable.ic_gender_male);
				} else {
					genderView.setImageResource(R.drawable.ic_gender_female);
				}
			}
			nameView.setText(topic.writer);
			dateView.setText(DateUtils.formatTime(topic.topic_time));
			gameView.setText(topic.ci_name);
			gameView.setTag(topic.ci_id);
			// The body is HTML from the topic; the charset travels in the mime type and no
			// encoding is passed.
			webView.loadData(topic.topic_content, "text/html; charset=UTF-8",
					null);
			reportView.setVisibility(View.VISIBLE);
			// An own topic shows the delete label, which wins over userStatus 2 (report label); in
			// every other case the link is hidden.
			if (NumberUtils.parseInt(topic.isMytopic) == 1) {// 1表示是自己发布的主题帖
				reportView.setText(R.string.inform_delete);
			} else if (userStatus == 2) {
				reportView.setText(R.string.report);
			} else {
				reportView.setVisibility(View.GONE);
			}
			// Uses the field detail, not the argument given to renderDetail.
			bindCounts(detail);
		}
	}

	private void bindCounts(CircleTopicDetail detail) {
		// Counts go into the bracket_s string as received, with no number formatting.
		commentCountView.setText(getString(R.string.bracket_s,
				detail.topic.comment_num));// 主题评论数
		likeCountView.setText(getString(R.string.bracket_s,
				detail.topic.laud_num));// 点赞数
		// The liked state comes from the field detail's isliketopic: 1 gives the filled heart and
		// primary colour, anything else the empty heart and grey text.
		if (NumberUtils.parseInt(this.detail.isliketopic) == 1) {
			likeIcon.setImageResource(R.drawable.ic_heart_normal);
			likeCountView.setTextColor(getResources().getColor(
					R.color.primary_color));
		} else {
			likeIcon.setImageResource(R.drawable.ic_heart_empty);
			likeCountView.setTextColor(getResources()
					.getColor(R.color.t999999));
		}
	}

	private void addAdView(AdInfo advertisement) {
		// An ad is added only when it has a picture path; without a link it is shown but not
		// clickable.
		if (advertisement != null && !TextUtils.isEmpty(advertisement.picPath)) {
			View view = View.inflate(context, R.layout.ad_by_group_topic, null);
			ImageView adImageView = (ImageView) view.findViewById(R.id.iv_ad);
			ViewGroup.LayoutParams params = adImageView.getLayoutParams();
			// Size comes from onCreate's adWidth and adHeight, and the same numbers go into the
			// image style string.
			params.height = adHeight;
			params.width = adWidth;
			adImageView.setLayoutParams(params);
			ImageLoaderUtils.displayImage(activity,
					advertisement.picPath, adImageView, context.getString(
							R.string.image_style_3, adWidth, adHeight));
			if (!TextUtils.isEmpty(advertisement.picLink)) {
				adImageView.setOnClickListener(new AdClickListener(this,
						advertisement));
			}
			contentLayout.addView(view);
		}
	}

	private void addRecommend(List<Topic> recommends) {
		// A null or empty list adds nothing, not even the container.
		if (recommends != null && recommends.size() != 0) {
			LinearLayout recommendView = (LinearLayout) View.inflate(context,
					R.layout.group_topic_recommend, null);
			for (Topic recommend : recommends) {
				View view = View.inflate(context,
						R.layout.group_item_topic_recommend, null);
				((TextView) view.findViewById(R.id.tvTitle))
						.setText(recommend.topic_name);
				TextView tv_game = (TextView) view.findViewById(R.id.tv_game);
				tv_game.setText(recommend.ci_name);
				tv_game.setOnClickListener(new GameClickListener(this,
						recommend));
				((TextView) view.findViewById(R.id.tv_heart)).setText(NumberUtils
						.formatCount(recommend.laud_num, 9999));
				((TextView) view.findViewById(R.id.tv_msg)).setText(NumberUtils
						.formatCount(recommend.comment_num, 9999));
				// Each row gets listeners bound to its own topic; the game name has a separate
				// listener from the row.
				view.setOnClickListener(new RecommendClickListener(this,
						recommend));
				recommendView.addView(view);
			}
			contentLayout.addView(recommendView);
		}
	}

	// initialization ---------------------------------------------------------

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {
		initTitle(inflater, container, R.string.group_topic_detail);
	}

	@Override
	public void initContent(LayoutInflater inflater, ViewGroup container) {
		// This layout holds the list plus the comment and like bars, which sit outside the
		// scrolling header.
		contentView = inflater.inflate(
				R.layout.group_topic_detail_conten_layout, container, false);
		listView = (ZrcListView) contentView.findViewById(R.id.mListView);
		commentBar = (LinearLayout) contentView.findViewById(R.id.ll_1);
		commentCountView = (TextView) commentBar.findViewById(R.id.tv_msg);
		likeBar = (LinearLayout) contentView.findViewById(R.id.ll_2);
		likeCountView = (TextView) likeBar.findViewById(R.id.tv_count);
		likeIcon = (ImageView) likeBar.findViewById(R.id.iv_0);

		// The header must exist before bindClicks attaches listeners to its views and before it is
		// added to the list.
		initHeadView(inflater);
		setupListView(listView);
		listView.a(headView);
		listView.setFirstTopOffset(topOffset);
		listView.setHeaderDividersEnabled(false);// removed the header line.

		bindClicks();
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		// setDividerHeight takes pixels, so this is 5px at any density.
		listView.setDividerHeight(5);
		// This adapter's items are what updateComment searches and what loadPage counts for
		// paging.
		adapter = new CommentAdapter2(context);
		listView.setAdapter(adapter);
	}

	private void bindClicks() {
		sortView.setOnClickListener(clickListener);
		reportView.setOnClickListener(clickListener);
		commentBar.setOnClickListener(clickListener);
		likeBar.setOnClickListener(clickListener);
		userHeadView.setOnClickListener(clickListener);
		gameView.setOnClickListener(clickListener);
	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
		// Added at index 0 so it is drawn beneath the frame's other children.
		emptyView = new MyNoneDataViewByCenterImg(context);
		emptyViewController = (EmptyStateView) emptyView;
		emptyViewController.setResources(R.drawable.not_join_circle,
				R.string.no_items, R.drawable.ic_erroe_icon,
				R.string.refreshFailure);
		contentFrame.addView(emptyView, 0);
	}

	@Override
	protected void loadPage(int pageNo) {
		// Offline, the list shows no comments but keeps the header attached.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showListWithView((List<Comment>) null, headView);
		} else {
			RequestParams params = new RequestParams();
			params.put("ac", "toppic_info");
			params.put("operate", "getdata");
			params.put("id", topicId);
			// limit carries the start position, 0 for page 1 or the number of comments already
			// loaded, and offset carries the page size: with pageSize 10 and 20 comments shown,
			// page 3 sends limit=20, offset=10.
			params.put("isAsc", sortOrder);
			params.put("limit",
					pageNo == 1 ? 0 : adapter.getCount());
			params.put("offset", pageSize);
			NetworkUtils.post(context, params, new LoadCallback(this, TAG));
		}
	}

	final void onDetailLoaded(CircleTopicDetail detail) {
		// A null detail is handled like the offline case: no comments, header kept.
		if (detail == null) {
			showListWithView((List<Comment>) null, headView);
		} else {

			// Only an empty first page hides the sort controls and shows the no-comments hint; any
			// later page, even an empty one, shows the sort controls again.
			if ((pageIndex == 1)
					&& (detail.comment == null || detail.comment
							.size() < 1)) {
				sortIcon.setVisibility(View.GONE);
				sortView.setVisibility(View.GONE);
				// 只有没有评论的时候才显示
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				sortIcon.setVisibility(View.VISIBLE);
				sortView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			}
			// Comments go to the list before the header is rebuilt from the same detail.
			showListWithView(detail.comment, headView);
			renderDetail(detail);
		}
	}

	// life cycle -------------------------------------------------------------

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so each visible span is tracked under TAG.
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The WebView is detached from the header before it is destroyed.
		headView.removeView(webView);
		webView.destroy();
	}
}
