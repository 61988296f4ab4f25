/*
 * Binds Comment records to review rows, each showing an avatar, name, time, star rating, text, an
 * order-source label and a four-column grid of review photos. The constructor computes one square
 * thumbnail size that every grid shares. getView reuses each row's CommentViewHolder2 and the
 * grid's existing ImageAppointSizeAdapter. It also stores the comment's raw image list as the
 * grid's tag and makes this adapter the grid's item listener, so onItemClick can rebuild the URL
 * list from the tapped grid and open ImagePagerFragment at the tapped photo. The context must be a
 * FragmentActivity, because both the constructor and onItemClick cast it.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.ImagePagerFragment;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.MyGridView;

import java.util.ArrayList;

public class CommentAdapter2 extends ItemListAdapter<Comment> implements AdapterView.OnItemClickListener {

	/**
	 * Square thumbnail edge in pixels, computed once and used for every grid adapter this class
	 * creates.
	 */
	private int imageSize;
	private String headImageStyle = context.getString(R.string.image_style_head);
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	public CommentAdapter2(Context context) {
		super(context);
		// Takes a quarter of the screen width less 2 px, then subtracts a 15 dp margin. With a
		// 1080 px screen and dip2px(15) returning 45, that is 1078 / 4 = 269 (integer division),
		// then 269 - 45 = 224 px.
		imageSize = (ScreenUtils.getDisplayMetrics((FragmentActivity) context).widthPixels - 2) / 4 - ScreenUtils.dip2px((FragmentActivity) context, 15);
		displayOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);
	}

	/**
	 * Returns the grid's current adapter emptied for reuse, or a new one with square imageSize
	 * cells when the grid has none yet, so a recycled row does not keep the previous comment's
	 * photos.
	 */
	private ImageAppointSizeAdapter getGridAdapter(MyGridView gridView) {

		ImageAppointSizeAdapter adapter = (ImageAppointSizeAdapter) gridView.getAdapter();
		if (adapter == null)
			adapter = new ImageAppointSizeAdapter(context, imageSize, imageSize, true);
		else
			adapter.clear();
		return adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder2 viewHolder;
		// A null convertView means a fresh row, so it is inflated and its views are cached in a
		// holder tag; otherwise the holder from the earlier inflation is reused.
		if (convertView == null) {
			viewHolder = new CommentViewHolder2();
			convertView = inflater.inflate(R.layout.item_user_evaluate, parent, false);

			viewHolder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHolder.images = (MyGridView) convertView.findViewById(R.id.gridView);
			viewHolder.rating = (RatingBar) convertView.findViewById(R.id.rating_bar);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_msg);
			viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommentViewHolder2) convertView.getTag();
		}
		Comment comment = getItem(position);

		viewHolder.nickname.setText(comment.nickname);
		viewHolder.time.setText(comment.comment_time);
		viewHolder.rating.setRating(NumberUtils.parseFloatSafe(comment.score));
		viewHolder.content.setText(comment.comment_content);

		int type_int = NumberUtils.parseIntSafe(comment.order_type);
		// 1 = 预约，其他 = 点击付款
		viewHolder.type.setText(type_int == 1 ? R.string.netbar_detail_from_book : R.string.netbar_detail_from_pay);

		ImageUtils.displayImage(imageLoader, comment.head_image_url, viewHolder.logo, headImageStyle, displayOptions);

		// Four columns matches the quarter-width sizing of imageSize in the constructor.
		viewHolder.images.setNumColumns(4);

		ImageAppointSizeAdapter adapter = getGridAdapter(viewHolder.images);

		// setData runs before setAdapter, so the grid receives an adapter already filled with this
		// comment's images.
		adapter.setData(ImageLoaderUtils.toImageList(comment.images));
		viewHolder.images.setAdapter(adapter);

		// The grid keeps the raw images list as its tag; onItemClick reads it back from the
		// clicked AdapterView instead of looking up the comment by row.
		viewHolder.images.setTag(comment.images);
		viewHolder.images.setOnItemClickListener(this);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		// Taps that arrive too close together are dropped, so a double tap opens one pager, not
		// two.
		if(ClickUtils.isFastClick()){
			return;
		}
		ArrayList imagesData = (ArrayList) parent.getTag();
		// A null or empty tag list opens nothing.
		if (imagesData != null && imagesData.size() > 0) {
			final ArrayList<String> imgList = ImageLoaderUtils.toImageUrls(imagesData);
			// The position of the tapped photo in the grid becomes the pager's starting index.
			DialogFragment imagesDialog = ImagePagerFragment.newInstance(position, imgList);
			FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			imagesDialog.show(transaction, "imagepager");
			Logger.logDebug(position + "imglist:" + imgList);
		}
	}
}
