/*
 * Callback that receives a chosen server name when GameListAdapter reports a row tap.
 */
package com.lormenia.qwb.adapter;

/**
 * Told the game server (zone) the user picked.
 */
public interface GameZoneListener {
	void onServerSelected(String server);
}
