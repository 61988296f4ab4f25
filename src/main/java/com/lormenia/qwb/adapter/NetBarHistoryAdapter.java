/*
 * Binds each net bar to a listitem_netbar_history row showing its name and address.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBar;

/**
 * Net bar rows (name and address) of the net bar picker: the bars picked before (editing, the
 * history that can be cleared) or the bars a keyword found.
 */
public class NetBarHistoryAdapter extends ItemListAdapter<NetBar> {

	/**
	 * Only stored and returned for callers; getView draws rows the same way whether or not editing
	 * is set.
	 */
	private boolean editing;

	public NetBarHistoryAdapter(Context context) {
		super(context);
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public boolean isEditing() {
		return editing;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_netbar_history, parent, false);
		}
		NetBar netBar = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(netBar.name);
		((TextView) convertView.findViewById(R.id.tv_address)).setText(netBar.address);
		return convertView;
	}
}
