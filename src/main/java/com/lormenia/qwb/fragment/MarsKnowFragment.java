/*
 * Builds a static page from a title and one clickable row per entry in the mars_knows_items string
 * array, with an empty view that does nothing.
 */
package com.lormenia.qwb.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.MyItemActionView;

public class MarsKnowFragment extends BaseFragmentByFrameLayout {

	public static final String TAG = MarsKnowFragment.class.getName();
	private LinearLayout itemContainer;
	public static MarsKnowFragment newInstance(){
		return new MarsKnowFragment();
	}
	@Override
	public void initEmptyView(LayoutInflater inflater) {
		
	}

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {
		initTitle(inflater, container,R.string.my_mars_know);
	}

	@SuppressWarnings("InflateParams")
	@Override
	public void initContent(LayoutInflater inflater, ViewGroup container) {
		// Inflated with a null parent, so no layout params come from a container; the lint warning
		// about this is suppressed above.
		contentView = inflater.inflate(R.layout.linearlayout_margin_top,null,false);
		itemContainer = (LinearLayout) contentView.findViewById(R.id.ll_data);
		String[]array=getResources().getStringArray(R.array.mars_knows_items);
		for(int i=0;i<array.length;i++){
			MyItemActionView actionView=new MyItemActionView(context);
			actionView.setLineVisibility(View.VISIBLE);
			actionView.setText(array[i]);
			// Each row carries its array index as its tag, and each row gets its own listener that
			// holds this fragment, so the tag is what tells the rows apart on click.
			actionView.setTag(i);
			actionView.setOnClickListener(new MarsKnowItemClickListener(this));
			itemContainer.addView(actionView);
		}
	}

}
