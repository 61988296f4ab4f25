/*
 * Binds game zones to listitem_text rows and reports the name of a tapped zone to the
 * GameZoneListener.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MatchGameZone;

/**
 * The zones (servers) of one game, one name per row. Tapping a row hands its name to the
 * listener.
 */
public class GameListAdapter extends ItemListAdapter<MatchGameZone> {

	private GameZoneListener listener;

	public GameListAdapter(Context context) {
		super(context);
	}

	public void setListener(GameZoneListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_text, parent, false);
		}
		final MatchGameZone zone = getItem(position);
		((TextView) convertView).setText(zone.name);
		// Each bind installs a fresh handler that replaces the recycled row's old one and captures
		// this row's zone. The listener is read at tap time, and taps do nothing while it is null.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onServerSelected(zone.name);
				}
			}
		});
		return convertView;
	}
}
