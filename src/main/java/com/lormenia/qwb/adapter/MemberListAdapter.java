package com.lormenia.qwb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Battle;

/**
 * The members of a battle's chat group (groupId). Removing a member takes the row off and hands
 * the member to the handler as the message's obj.
 */
public class MemberListAdapter extends ItemListAdapter<Battle> {

	private String groupId;
	private Handler handler;

	public MemberListAdapter(Context context) {
		super(context);
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void add(Battle member) {
		items.add(member);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_member, parent, false);
		}
		final Battle member = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(member.nickname);
		convertView.findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(member);
				handler.obtainMessage(0, member).sendToTarget();
			}
		});
		return convertView;
	}
}
