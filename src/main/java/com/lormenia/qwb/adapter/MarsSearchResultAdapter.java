/*
 * Reuses MarsListAdapter's companion rows unchanged for search results and adds no behavior.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;

/**
 * Companions found by a search.
 */
public class MarsSearchResultAdapter extends MarsListAdapter {

	public MarsSearchResultAdapter(Context context) {
		super(context);
	}

}
