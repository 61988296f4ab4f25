/*
 * Inflates three slot views and binds each one to an entry through a MarsListAdapter, whose
 * getView is given the slot as the view to reuse. The entry is stored as the slot's tag. A click
 * reads that tag back and starts MarsHomePageActivity with the entry's uid and nickname.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsHomePageActivity;
import com.lormenia.qwb.adapter.MarsListAdapter;
import com.lormenia.qwb.model.MarsArray.DataEntity;

import java.util.List;

/**
 * Header of the popularity list: the top three companions side by side; a tap opens the
 * companion's page.
 */
public class MarsTopHeadView extends LinearLayout implements View.OnClickListener {

	private final MarsListAdapter adapter;
	private final View[] slots = new View[3];

	public MarsTopHeadView(Context context) {
		super(context);
		inflate(context, R.layout.mars_top_head, this);
		adapter = new MarsListAdapter(context);
		slots[0] = findViewById(R.id.rl_0);
		slots[1] = findViewById(R.id.rl_1);
		slots[2] = findViewById(R.id.rl_2);
		for (View slot : slots) {
			slot.setOnClickListener(this);
		}
		reset();
	}

	/** Shows the entries in the slots, in order; slots without an entry are hidden. */
	public void bindList(List<DataEntity> list) {
		adapter.setData(list);
		for (int i = 0; i < slots.length; i++) {
			// INVISIBLE rather than GONE keeps the space of empty slots, so filled slots keep
			// their positions; with 2 entries, slot 2 is hidden but still takes room.
			slots[i].setVisibility(i < adapter.getCount() ? View.VISIBLE : View.INVISIBLE);
			if (i < adapter.getCount()) {
				// The returned view is ignored, so the adapter must write the entry into the slot
				// view passed in as convertView.
				adapter.getView(i, slots[i], this);
				slots[i].setTag(adapter.getItem(i));
			}
		}
	}

	/** Empties the header. */
	public void reset() {
		bindList(null);
	}

	@Override
	public void onClick(View v) {
		// The tag was set in bindList; INVISIBLE slots get no touches, so only slots that received
		// an entry can be clicked.
		DataEntity mars = (DataEntity) v.getTag();
		Intent intent = new Intent(getContext(), MarsHomePageActivity.class);
		intent.putExtra("uid", mars.a_uid);
		intent.putExtra("name", mars.nickname);
		getContext().startActivity(intent);
	}
}
