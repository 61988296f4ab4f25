/*
 * Rows are bound from the item list using recycled views. The check state lives in the adapter's
 * SparseBooleanArray, keyed by position, not in the views, so each recycled check box is reset
 * from that array whenever it is bound. Every check change goes through a CheckListener, which
 * records it and then forwards it to the listener. The listener is detached around each
 * programmatic setChecked, so those writes are never recorded or reported. notifyDataSetChanged
 * also shows or hides the empty view by the new count.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.listener.OnItemCheckedListener;
import com.lormenia.qwb.model.MarsArray.DataEntity;
import com.lormenia.qwb.utils.ImageUtils;

import java.util.ArrayList;

/**
 * The companions the user follows: head, nickname and age. In edit mode (PageConfig.editMode 1)
 * each row shows a check box; checks are kept per position and reported to the listener. The empty
 * view, when set, shows while the list has no rows.
 */
public class BattleGodsAdapter extends ItemListAdapter<DataEntity> {

	private final OnItemCheckedListener listener;
	/**
	 * Protected so a subclass can shift entries when rows move; a position with no entry reads as
	 * false.
	 */
	protected final SparseBooleanArray checked = new SparseBooleanArray();
	private View emptyView;

	public BattleGodsAdapter(Context context, OnItemCheckedListener listener) {
		super(context);
		this.listener = listener;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	@Override
	public void clear() {
		// Cleared before the rows, so no check outlives its item and lands on whatever item next
		// takes that position.
		checked.clear();
		super.clear();
	}

	/** Unchecks the row at position; itemView is its row when on screen, else null. */
	public void restoreItem(View itemView, int position) {
		checked.delete(position);
		if (itemView != null) {
			CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_check);
			// Detaching first keeps setChecked(false) from firing the old listener, which would
			// write the position back into checked and report it as a change.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(false);
			checkBox.setOnCheckedChangeListener(new CheckListener(position));
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (emptyView != null) {
			// Uses the count after the change: with 0 rows the empty view shows, and it is hidden
			// again once a single row exists. A null emptyView is skipped.
			emptyView.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_attention_mars, parent, false);
		}
		DataEntity mars = getItem(position);
		ImageUtils.displayImage(imageLoader, mars.head_image_url, (ImageView) convertView.findViewById(R.id.iv_head));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mars.nickname);
		((TextView) convertView.findViewById(R.id.tv_age)).setText(mars.age);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
		// A recycled row still carries the listener for its previous position. Without clearing
		// it, setChecked would record the new state under that old position and report it.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(checked.get(position));
		// editMode is read when the row is bound, so a mode change only shows after rows are bound
		// again, for example after notifyDataSetChanged.
		checkBox.setVisibility(PageConfig.editMode == 1 ? View.VISIBLE : View.GONE);
		checkBox.setOnCheckedChangeListener(new CheckListener(position));
		return convertView;
	}

	private class CheckListener implements CompoundButton.OnCheckedChangeListener {

		private final int position;

		CheckListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Records before notifying, so the listener already sees the updated array.
			checked.put(position, isChecked);
			listener.onItemChecked(position, isChecked);
		}
	}
}
