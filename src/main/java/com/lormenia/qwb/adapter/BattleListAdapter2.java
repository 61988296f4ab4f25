/*
 * Binds each Battle to a listitem_battle row with no holder, looking up every child view on each
 * call. Every field is set on every bind, so a recycled row keeps no text from its previous
 * battle.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.utils.ImageUtils;

/**
 * Battle rows: the publisher's head image and nickname, game and server, time, net bar, and how
 * many have accepted of how many are invited; also the rows of the users who accepted a battle.
 */
public class BattleListAdapter2 extends ItemListAdapter<Battle> {

	public BattleListAdapter2(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_battle, parent, false);
		}
		Battle battle = getItem(position);
		ImageUtils.displayImage(imageLoader, battle.head_image_url, (ImageView) convertView.findViewById(R.id.iv_head_photo));
		((TextView) convertView.findViewById(R.id.tv_nick_name)).setText(battle.nickname);
		// The server text joins game and server with a space. A gameName of "A" and a gameServer
		// of "S1" give "A S1", and a null server gives "A". A null gameName blanks the field even
		// when a server is set.
		String server = battle.gameServer == null ? "" : " " + battle.gameServer;
		((TextView) convertView.findViewById(R.id.tv_server)).setText(battle.gameName == null ? "" : battle.gameName + server);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(battle.matchTime);
		((TextView) convertView.findViewById(R.id.tv_battle_campaign)).setText(battle.barName);
		// The acceptors of a battle come as rows without a battle of their own (no invitation).
		((TextView) convertView.findViewById(R.id.tv_count)).setText(battle.inviteNums == 0 ? ""
				: resources.getString(R.string.battle_detail_count, battle.hasMatchCount, battle.inviteNums));
		return convertView;
	}
}
