/*
 * Shows a paged list of topics in one of the modes HotList, ReLeaseList or UserList, chosen by the
 * "type" argument and matched against TopicListType names. The same mode string decides the title,
 * the empty-state text and which request loadPage posts, and UserList also sends the "USERID"
 * argument. Responses go to TopicListCallback holding this fragment, and item clicks to
 * TopicListItemClickListener.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.TopicListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.Topic;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 小组帖子列表 最热 已发布 Fragment
 * 
 */
public class CircleTopicListFragment extends BaseFragmentByListView {
	public static final String TAG = CircleTopicListFragment.class.getName();
	/**
	 * Compared by enum name; a value matching no type gets no title and a request without ac or
	 * operate.
	 */
	private String listType;

	ArrayList<Topic> topics;

	/**
	 * Only sent in UserList requests.
	 */
	protected String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		listType = bundle.getString("type");
		userId = bundle.getString("USERID");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
	}

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {
		// UserList and unknown types make no title call here.
		if (TopicListType.HotList.name().equals(listType)) {
			initTitle(inflater, container, R.string.group_topic_hot);
		} else if (TopicListType.ReLeaseList.name().equals(listType)) {
			initTitle(inflater, container, R.string.group_topic_release_list);
		}
	}

	@Override
	public void initContent(LayoutInflater inflater, ViewGroup container) {
		contentView = inflater.inflate(R.layout.zrclistview, container, false);
		listView = (ZrcListView) contentView.findViewById(R.id.mListView);
		setupListView(listView);
		// Divider height is topOffset pixels, the same value passed to setFirstTopOffset.
		listView.setDividerHeight(topOffset);
		listView.setFirstTopOffset(topOffset);
		listView.setHeaderDividersEnabled(false);// removed the header line.
		adapter = new TopicListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TopicListItemClickListener(this));
	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
		emptyView = new MyNoneDataViewByCenterImg(context);
		emptyViewController = (EmptyStateView) emptyView;
		if (TopicListType.HotList.name().equals(listType)) {
			emptyViewController.setResources(R.drawable.not_join_circle,
					R.string.group_topic_none_hot_data,
					R.drawable.ic_erroe_icon, R.string.refreshFailure);
		} else if (TopicListType.ReLeaseList.name().equals(listType)) {
			emptyViewController.setResources(R.drawable.not_join_circle,
					R.string.group_topic_none_release_data,
					R.drawable.ic_erroe_icon, R.string.refreshFailure);
		} else {
			// Any other type, UserList included, uses one string for both the empty and failure
			// states and hides the images.
			emptyViewController.setResources(R.drawable.not_join_circle,
					R.string.group_topic_none_release_data2,
					R.drawable.ic_erroe_icon,
					R.string.group_topic_none_release_data2);
			((MyNoneDataViewByCenterImg) emptyView).setImgsVisible(View.GONE);
		}
		contentFrame.addView(emptyView, 0);
	}

	@Override
	protected void loadPage(int pageNo) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// Offline, an empty list is shown and no request is made.
			showList((List<Topic>) null);
		} else {
			RequestParams params = new RequestParams();
			if (TopicListType.HotList.name().equals(listType)) {
				params.put("ac", "circle_topic");
				params.put("operate", "hot_topic");
			} else if (TopicListType.ReLeaseList.name().equals(listType)) {
				params.put("ac", "circle_topic");
				params.put("operate", "my_topic");
			} else if (TopicListType.UserList.name().equals(listType)) {
				params.put("ac", "circle_userhomepage");
				params.put("operate", "gettopic");
				params.put("id", userId);
			}
			// limit is the start position (0 on page 1, otherwise the number of topics loaded) and
			// offset the page size: 30 loaded with pageSize 15 sends limit=30, offset=15.
			params.put("limit",
					pageNo == 1 ? 0 : adapter.getCount());
			params.put("offset", pageSize);
			NetworkUtils.post(context, params, new TopicListCallback(this, TAG));
		}
	}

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
}
