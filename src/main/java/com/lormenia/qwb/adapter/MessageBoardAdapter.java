/*
 * Binds each board message to a listitem_message_board row, loading the avatar with the head image
 * style. The bar's reply line shows only when a reply exists.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MessageBoard;
import com.lormenia.qwb.utils.ImageUtils;

/**
 * Messages left on a net bar's board: avatar, nickname, time, message and, when the bar has
 * answered, its reply.
 */
public class MessageBoardAdapter extends ItemListAdapter<MessageBoard.DataEntity> {

	public MessageBoardAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_message_board, parent, false);
		}
		MessageBoard.DataEntity item = getItem(position);
		ImageUtils.displayImage(imageLoader, item.head_image_url,
				(ImageView) convertView.findViewById(R.id.message_avatar),
				resources.getString(R.string.image_style_head));
		((TextView) convertView.findViewById(R.id.message_name)).setText(item.nickname);
		((TextView) convertView.findViewById(R.id.message_time)).setText(item.ctime);
		((TextView) convertView.findViewById(R.id.message_text)).setText(item.message);
		TextView replyView = (TextView) convertView.findViewById(R.id.message_reply);
		// Both branches set visibility because a recycled row may carry a reply line that was
		// hidden or shown for another message; TextUtils.isEmpty treats null and "" alike.
		if (TextUtils.isEmpty(item.reply)) {
			replyView.setVisibility(View.GONE);
		} else {
			replyView.setVisibility(View.VISIBLE);
			// The reply goes through netbar_detail_answer, so the resource's wording frames the
			// reply text.
			replyView.setText(resources.getString(R.string.netbar_detail_answer, item.reply));
		}
		return convertView;
	}
}
