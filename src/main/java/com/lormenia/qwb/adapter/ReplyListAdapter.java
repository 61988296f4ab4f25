/*
 * Typed for Reply but can also hold team-post reply beans. getView checks each element's runtime
 * class and binds team replies to team_dynamic_comment_item through teamReplyView. Every other
 * element is bound as a Reply to the platform's two-line item.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Reply;
import com.lormenia.qwb.model.TeamDynamicReply;
import com.lormenia.qwb.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Reply rows below a comment: who replied to whom over the reply text. Replies to a comment of a
 * team post (TeamDynamicReply.DataBean.ReplyBean) show the head, who replied (to whom), time and text.
 */
public class ReplyListAdapter extends DataAdapter<Reply> {

	private final Context context;

	public ReplyListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Viewing items as a raw List lets the element be tested and cast without going through
		// the Reply-typed getItem.
		if (((List) items).get(position) instanceof TeamDynamicReply.DataBean.ReplyBean) {
			return teamReplyView((TeamDynamicReply.DataBean.ReplyBean) ((List) items).get(position), convertView, parent);
		}
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
		}
		// The first line reads replier, arrow, then replied-to user, e.g. "A → B"; the reply
		// content goes on the second line.
		Reply reply = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(reply.reply + " → " + reply.bereply);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(reply.content);
		return convertView;
	}

	private View teamReplyView(TeamDynamicReply.DataBean.ReplyBean reply, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.team_dynamic_comment_item, null);
			// These parts of the comment layout are hidden once at inflation; rows handed back
			// through convertView already have them gone.
			convertView.findViewById(R.id.tv_floor).setVisibility(View.GONE);
			convertView.findViewById(R.id.iv_gender).setVisibility(View.GONE);
			convertView.findViewById(R.id.iv_heart).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_note).setVisibility(View.GONE);
		}
		// The head image loads with the head style and the loading placeholder. Without a
		// berep_user (null or empty), the name line is just rep_user; otherwise team_reply_to
		// formats both names.
		ImageLoaderUtils.displayImage(context, reply.head_image_url, (ImageView) convertView.findViewById(R.id.iv_userhead),
				context.getString(R.string.image_style_head), ImageLoaderUtils.createOptions(R.drawable.ic_default_loading));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(reply.berep_user) ? reply.rep_user
				: context.getString(R.string.team_reply_to, reply.rep_user, reply.berep_user));
		((TextView) convertView.findViewById(R.id.tv_date)).setText(reply.ctime);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(reply.content);
		return convertView;
	}
}
