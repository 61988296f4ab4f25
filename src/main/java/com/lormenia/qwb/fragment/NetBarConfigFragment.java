/*
 * Shows a netbar's configuration as name and value rows built from colon-separated strings passed
 * in the fragment arguments under "config".
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.PageTracker;

import java.util.ArrayList;

public class NetBarConfigFragment extends BaseFragment {
	private final String pageTag= NetBarConfigFragment.class.getSimpleName();
	private LinearLayout configLayout;
	private ArrayList<String> configItems = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configItems.clear();
		// The arguments must hold a "config" list; a null list makes addAll throw.
		configItems.addAll(getArguments().getStringArrayList("config"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.netbar_details_configuration_ll, container, false);
		setTitle(R.string.netbar_configuration);

		configLayout = (LinearLayout) rootView.findViewById(R.id.ll_configuration);
		configLayout.removeAllViews();
		for (int i = 0; i < configItems.size(); i++) {
			// Splits on every colon: "CPU:i7" gives the row "CPU : " and "i7", "CPU:i7:3.4GHz"
			// keeps only "i7" as the value, and an entry with no colon is skipped.
			String[] config = configItems.get(i).split(":");
			if (config.length >= 2) {
				View view = View.inflate(context,R.layout.item_pc_config, null);
				((TextView) view.findViewById(R.id.tv_name)).setText(config[0]+" : ");
				((TextView) view.findViewById(R.id.tv_value)).setText(config[1]);
				configLayout.addView(view);
			}
		}
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the start call in onResume under the same tag.
		PageTracker.onPageEnd(context, pageTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, pageTag);
	}
}
