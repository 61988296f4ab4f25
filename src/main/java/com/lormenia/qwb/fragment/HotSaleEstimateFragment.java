/*
 * Lets the user rate a hot-sale order, write a comment and attach up to three images. onCreate
 * works out the image cell size, reads the net bar id, flag and order id from the host activity's
 * intent, and starts fetching an upload token with no handler. Images chosen in
 * MultiImageSelectorActivity come back through onActivityResult into selectedPaths and the
 * adapter. A tap on an image that is not the add button opens ImagePagerFragmentByLocal. Clicks on
 * the submit button and the content area go to EstimateClickListener. uploadImages uploads with a
 * stored token or fetches one through TokenHandler, and submitComment posts the text, rating and
 * uploaded URLs to a CommentCallback. The package-visible fields are reachable by the helper
 * objects built with this fragment.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.SmallImageAdapter;
import com.lormenia.qwb.constant.EstimateFlag;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PermissionUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.MyGridView;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

public class HotSaleEstimateFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RatingBar.OnRatingBarChangeListener {
	public static final String tag = HotSaleEstimateFragment.class
			.getSimpleName();
	/**
	 * Held in dp. For example, a 1080px-wide screen at density 3 gives (1080 - 150) / 3 = 310px,
	 * which becomes about 103dp. The grid height turns it back into pixels with dip2px.
	 */
	private int imageSize;
	private LinearLayout contentLayout;
	private String orderId;
	private String netBarId;
	private EstimateFlag sourceFlag;
	private Button submitButton;
	EditText contentEdit;
	private RatingBar ratingBar;
	/**
	 * onActivityResult matches this code to route the picker's result.
	 */
	private final int pickRequestCode = 1;// 相机相册
	private MyGridView imageGrid;
	private SmallImageAdapter imageAdapter;
	/**
	 * Used only as spanCount - 1, which is 3: the grid column count, the adapter's maximum and the
	 * picker's selection limit.
	 */
	private final int spanCount = 4;
	private final int maxSelectCount = 5;
	public static HotSaleEstimateFragment newInstance() {
		return new HotSaleEstimateFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int width = ScreenUtils.getDisplayMetrics(activity).widthPixels;
		int extraSpice = ScreenUtils.dip2px(context, 50);
		// Splits the screen width, minus 50dp of margins, into three equal cells.
		imageSize = (width - extraSpice) / 3;
		imageSize = ScreenUtils.px2dip(context, imageSize);
		Logger.logInfo("------width="+width+",-----imagesize="+imageSize);
		loadingDialog = new LoadingDialog(context);
		Intent intent = activity.getIntent();
		netBarId = intent.getStringExtra("netbar_id");
		// Reads the intent keys "netbar_id", "flag" and "orderID" from the host activity, so that
		// activity must supply them.
		sourceFlag = (EstimateFlag) intent.getSerializableExtra("flag");
		orderId = intent.getStringExtra("orderID");
		// With no handler, this fetch is started ahead of time. uploadImages reads the token from
		// prefs and fetches again through tokenHandler only if it is empty.
		ImageUtils.fetchUploadToken(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, tag);
	}
	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, tag);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused when the view is created again. It is detached from its old
		// parent first, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_netbar_estimate, container,
					false);
			setTitle(R.string.evaluate);

			ratingBar = (RatingBar) rootView.findViewById(R.id.rb_1);
			ratingBar.setOnRatingBarChangeListener(this);
			contentEdit = (EditText) rootView.findViewById(R.id.et_content);
			submitButton = (Button) rootView.findViewById(R.id.btn_accept_send_message);
			submitButton.setOnClickListener(clickListener);
			contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
			contentLayout.setOnClickListener(clickListener);
			imageGrid = (MyGridView) rootView.findViewById(R.id.gridview);
			LinearLayout.LayoutParams para;
			para = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
			para.height = ScreenUtils.dip2px(context, imageSize);
			imageGrid.setLayoutParams(para);

			imageAdapter = new SmallImageAdapter(context, imageSize, imageSize);
			// The add-button placeholder sits last in the list, and onItemClick depends on that
			// position.
			Image addImage = new Image();
			addImage.isAddButton = true;
			images.add(addImage);
			imageAdapter.setData(images);
			imageAdapter.setMaxCount(spanCount-1);
			imageGrid.setAdapter(imageAdapter);
			imageGrid.setNumColumns(spanCount - 1);
			imageGrid.setOnItemClickListener(this);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Left empty: submitComment reads the rating straight from the bar.
	 */
	@Override
	public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {

	}

	final void uploadImages() {
		// An empty token from prefs means none has been stored yet, so one is fetched and
		// tokenHandler receives the result. Otherwise UploadTask2 starts at once with this
		// fragment.
		uploadToken = prefs.getString("qiniu_upload_token", "");
		if (TextUtils.isEmpty(uploadToken)) {// 没有上传七牛图片Token
			ImageUtils.fetchUploadToken(tokenHandler);
		} else {
			UploadTask2 task = new UploadTask2(this);
			task.execute();
		}
	}

	/**
	 * Accepts 1 to 200 characters. For example, 201 characters shows the over-200 toast and
	 * returns false.
	 */
	final boolean validateContent() {
		String comment = contentEdit.getText().toString();
		if (TextUtils.isEmpty(comment)) {
			ToastUtils.show(context,
					R.string.netbar_estimate_please_fill_in_content, 2000);
		} else if (comment.length() > 200) {
			ToastUtils.show(context,
					R.string.netbar_estimate_more_than_200, 2000);
		} else {
			return true;
		}
		return false;
	}

	private void openImagePicker() {
		Intent intent = new Intent(getActivity(),
				MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true); // 是否显示调用相机拍照
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT,
				spanCount - 1); // 最大可选择图片数量
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
				MultiImageSelectorActivity.MODE_MULTI); // 选择模式 MODE_SINGLE 单选 MODE_MULTI
														// 多选
		if (selectedPaths != null && selectedPaths.size() > 0) {
			intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
					selectedPaths); // 默认选择图片列表
		}
		startActivityForResult(intent, pickRequestCode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fast repeat clicks are dropped. Only the last position can be the add button, and this
		// is confirmed by the Image stored as the view's tag.
		if (!ClickUtils.isFastClick()) {
			int imageCount = imageAdapter.getCount();
			if (position == imageCount - 1) {
				Image image = (Image) view.getTag();
				if (image != null && image.isAddButton) {
					// Permissions are requested and the picker opened. Any other item opens the
					// full-screen pager at the tapped position.
					PermissionUtils.requestPermissions(activity, context);
					openImagePicker();
					return;
				}
			}
			DialogFragment newFragment = ImagePagerFragmentByLocal
					.newInstance(position, images);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			newFragment.show(ft, ImagePagerFragmentByLocal.TAG);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null result, such as the one from a cancelled picker, is ignored entirely, and super
		// is not called. resultCode is not checked.
		if (data != null) {
			switch (requestCode) {
			case pickRequestCode:
				handleImageResult(data);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void handleImageResult(Intent data) {
		// Replaces the previous selection with the picker's full result, and the adapter is
		// rebuilt from it.
		selectedPaths = data
				.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
		imageAdapter.clear();

		if (selectedPaths != null && selectedPaths.size() > 0) {
			for (int i = 0; i < selectedPaths.size(); i++) {
				String path = selectedPaths.get(i);
				Logger.logInfo("path-----------"+path);
				int startIndex = 0;
				// The name keeps the leading slash. For example, "/sdcard/a.jpg" gives "/a.jpg",
				// and a path with no slash is used whole.
				int lastIndexOf = path.lastIndexOf("/");
				if (lastIndexOf != -1) {
					startIndex = lastIndexOf;
				}
				Image image = new Image(path, path.substring(startIndex), 0);
				imageAdapter.addImage(image);
			}
		}
		// The add button is appended again after the chosen images, so it stays last even when
		// nothing was picked.
		Image addButton = new Image();
		addButton.isAddButton = true;
		imageAdapter.addImage(addButton);
		imageAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Drops the path at position from selectedPaths. The position must be within that list's
	 * range.
	 */
	public void removeImage(int position) {
		imageAdapter.notifyDataSetChanged();
		selectedPaths.remove(position);
	}

	final void submitComment() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context,
					R.string.net_error, 2000);
		} else {
			Gson gson = new Gson();
			RequestParams p = new RequestParams();
			p.put("ac", "comment");
			p.put("operate", "add");
			p.put("order_id", orderId);
			// 订单类型：热销
			p.put("order_type", 3);
			p.put("c_uid", netBarId);
			p.put("comment_content", contentEdit.getText().toString());
			// The score is sent as the float rating, which can include half steps if the bar
			// allows them.
			p.put("score", ratingBar.getRating());
			// uploadedUrls is sent as a JSON array string. An empty list gives "[]".
			String imgs = gson.toJson(uploadedUrls);
			p.put("images", imgs);
			// The Gson instance is handed to CommentCallback along with this fragment and its tag.
			NetworkUtils.post(p, new CommentCallback(this, tag, gson));
		}
	}

	void finishWithRole(Bean response) {
		Intent intent = new Intent();
		intent.putExtra("role_name", response.msg);
		// Returns result code 6 with the response message under "role_name", then closes the host
		// activity.
		activity.setResult(6, intent);
		activity.finish();
	}

	// 存储选择的图片的路径列表
	ArrayList<String> selectedPaths = new ArrayList<String>();
	// 显示的数据
	private ArrayList<Image> images = new ArrayList<Image>();
	String uploadToken;
	Handler tokenHandler = new TokenHandler(this);
	ArrayList<String> uploadedUrls = new ArrayList<String>();
	com.lormenia.qwb.widget.LoadingDialog loadingDialog;
	// 点击监听
	ClickHandler clickListener = new EstimateClickListener(this);

	/**
	 * A package-visible counter that starts at 0 and is reachable by the helper classes built with
	 * this fragment.
	 */
	int pendingCount = 0;
}
