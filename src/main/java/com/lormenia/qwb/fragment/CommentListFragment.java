/*
 * Shows a paged list of the user's comments in a ZrcListView. refresh and loadNextPage set page
 * and call requestComments. Online, that posts a dyna_discuss_list request with
 * CommentListResponseHandler; offline, it reads the cached JSON for that page. Results reach the
 * list through CommentListPageTask and CommentListUpdateTask, posted with ThreadUtils, which
 * receive this fragment plus append flags. page, comments, commentArray, endReached and adapter
 * are package-visible state shared with those helpers. Tapping an item opens
 * MarsDynamicDetailActivity.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.PageTracker;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsDynamicDetailActivity;
import com.lormenia.qwb.adapter.CommentAdapter2;
import com.lormenia.qwb.constants.MessageType;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.model.CommentArray;
import com.lormenia.qwb.model.MarsDynamicDetail.DiscussListEntity;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class CommentListFragment extends BaseFragment implements
		View.OnClickListener, zrc.widget.x {

	public static final String TAG = CommentListFragment.class.getSimpleName();

	ZrcListView listView;
	CommentAdapter2 adapter;
	CommentArray commentArray;
	private TextView noItemsText;
	private ImageView emptyImage;
	RelativeLayout emptyLayout;
	/**
	 * Cache keys are this prefix plus the page number, e.g. page 2 uses "comment_2".
	 */
	private final String cachePrefix = "comment_";
	List<Comment> comments = new ArrayList<Comment>();
	/**
	 * Starts at 1, and refresh resets it to 1; loadNextPage raises it before requesting.
	 */
	int page = 1;
	boolean endReached;

	public static CommentListFragment newInstance() {
		return new CommentListFragment();
	}

	/**
	 * Wraps append and changeLoadState into a CommentListPageTask posted through ThreadUtils, not
	 * run inline.
	 */
	private void notifyLoaded(final boolean append,
			final boolean changeLoadState) {
		ThreadUtils.post(new CommentListPageTask(this, append, changeLoadState));
	}

	/* 请求网络数据 */
	private void requestComments(int currentPage) {
		// Offline, no request is sent and the current page's cache entry is used.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			loadFromCache();
		} else {
			com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
			// limit comes from PageConfig.getLimit for the requested page, while offset is the
			// fixed PageConfig.offset value.
			param.put("limit", PageConfig.getLimit(currentPage));
			param.put("offset", PageConfig.offset);
			param.put("type", "1");
			param.put("ac", "mars");
			param.put("operate", "dyna_discuss_list");
			NetworkUtils.post(param, new CommentListResponseHandler(this,
					currentPage));
		}
	}

	/* 缓存 */
	void applyCachedResult(boolean append) {
		// Does nothing once the fragment is detached; otherwise posts a CommentListUpdateTask with
		// the append flag.
		if (isAdded()) {
			ThreadUtils.post(new CommentListUpdateTask(this, append));
		}
	}

	/**
	 * Attaches the header and footer views, 10 dp divider and first-item offsets, the load-more
	 * and refresh listeners, and the adapter. It runs in onCreateView before any result can touch
	 * adapter.
	 */
	private void initListView() {
		// 下拉刷新
		zrc.widget.g topView = new zrc.widget.g(context);
		topView.a(0xFFFF6734);
		topView.b(0xFFFF6734);
		listView.setHeadable(topView);
		/* 上拉加载更多样式 */
		zrc.widget.f bottomView = new zrc.widget.f(context);
		bottomView.a(0xFFFF6734);
		listView.setFootable(bottomView);
		listView.setDividerHeight(ScreenUtils.dip2px(context, 10));
		listView.setFirstTopOffset(ScreenUtils.dip2px(context, 10));
		// 上拉加载的监听器
		listView.setOnLoadMoreStartListener(new CommentListLoadMoreListener(this));
		// 下拉刷新的监听器
		listView.setOnRefreshStartListener(new CommentListRefreshListener(this));
		adapter = new CommentAdapter2(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	final void loadNextPage() {
		// page is raised before the request, so while the reply is handled page already names the
		// page that was requested.
		page++;
		requestComments(page);
	}

	final void handleLoadResult() {
		// resultCode is inherited. 100 shows the empty layout only when data is null or empty. 200
		// on page 1 clears the adapter, shows the empty layout and notifies with (true, false); on
		// later pages it notifies with (true, true). Any other code notifies with (false, false).
		switch (resultCode) {
		case 100:
			if (commentArray.data == null
					|| (commentArray.data != null && commentArray.data.size() == 0)) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 200:
			if (page == 1) {
				adapter.clear();
				emptyLayout.setVisibility(View.VISIBLE);
				notifyLoaded(true, false);
			} else {
				notifyLoaded(true, true);
			}
			break;

		default:
			notifyLoaded(false, false);
			break;
		}
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		// isFastClick filters rapid repeat taps so the detail activity is not opened twice.
		if (!ClickUtils.isFastClick()) {
			Comment comment = adapter.getItem(position);
			Intent intentDetail = new Intent(context,MarsDynamicDetailActivity.class);
			intentDetail.putExtra("id", comment.dynamic_id);
			// When flag parses to 1 and a nickname is present, the intent also carries sentType
			// "discuss" and a DiscussListEntity built from the comment. Otherwise only the dynamic
			// id is sent. The request code is 100.
			int flag =NumberUtils.toInt(comment.flag);
			if(flag == 1&&comment.nickname !=null){
				intentDetail.putExtra("sentType", "discuss");
				DiscussListEntity entity = new DiscussListEntity();
				entity.id =comment.obj_id;
				entity.object =comment.object;
				entity.nickname =comment.nickname;
				intentDetail.putExtra("ListEntity", entity);
			}
			startActivityForResult(intentDetail,100);
		}
	}

	public void refresh() {
		page = 1;
		requestComments(page);
	}

	public void loadFromCache() {
		try {
			if (isAdded()) {
				// The offline toast is shown whenever the fragment is attached, whether or not a
				// cached page exists.
				ToastUtils.show(context, getString(R.string.net_error_nodata),
						0);
			}
			String json = cache.get(cachePrefix + page);
			if (!TextUtils.isEmpty(json)) {
				commentArray = new Gson().fromJson(json, CommentArray.class);
				// Only a cached page whose resultCode is 100 is shown, without appending. A
				// missing entry or any other code leads to notifyLoaded(false, false).
				if (commentArray.resultCode == 100) {
					applyCachedResult(false);
					return;
				}
			}
			notifyLoaded(false, false);
		} catch (Exception e) {
			// A cache entry that fails to parse is removed, so the next offline load of that page
			// skips it.
			cache.remove(cachePrefix + page);
			Logger.logError(e.toString());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each creation of this fragment stores false under the NEW_COMMENT_AND_REPLY key.
		prefs.setBoolean(MessageType.NEW_COMMENT_AND_REPLY.name(), false);
		Logger.logError("-----onCreate--------");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused; on later calls it is detached from its previous
		// parent before being returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_seat, container,
					false);
			listView = (ZrcListView) rootView.findViewById(R.id.lv_action);
			emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
			noItemsText = (TextView) rootView.findViewById(R.id.noItems);
			if (isAdded()) {
				noItemsText.setText(R.string.my_comments_no_data);
			}
			emptyImage = (ImageView) rootView.findViewById(R.id.empty);
			// The shared fragment_my_seat layout gets comment-specific empty text and image here.
			emptyImage.setImageResource(R.drawable.ic_comment_no_data);
			initListView();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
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

	@Override
	public void onStart() {
		super.onStart();
	}
}
