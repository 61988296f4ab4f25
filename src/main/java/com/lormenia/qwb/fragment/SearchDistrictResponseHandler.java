/*
 * Loads the child districts of fragment.parentId. On code 100 it puts the returned cities into
 * districtAdapter, prepends an all-districts entry when level is "county", and caches the raw JSON
 * under "search_district_" plus parentId. Any other code shows the empty layout. onFinish
 * refreshes the empty view and hides the loading dialog, whatever the outcome.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.City;
import com.lormenia.qwb.model.CityArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SearchDistrictResponseHandler extends AsyncHttpResponseHandler {

	final SearchDistrictFragment fragment;

	SearchDistrictResponseHandler(SearchDistrictFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.refreshEmptyView();
		fragment.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int sucessCode, Header[] headers, byte[] content) {
		String jsonString = new String(content);
		Logger.logDebug(jsonString);
		try {
			JSONObject json = new JSONObject(jsonString);
			// getInt and getString throw when either key is missing, which saves 444. The has
			// check below is therefore true whenever it is reached.
			fragment.saveResult(json.getInt("resultCode"), json.getString("msg"));
			if (json.has("resultCode")) {
				Gson gson = new Gson();
				CityArray bean = gson.fromJson(jsonString, CityArray.class);
				if (bean.resultCode == 100) {
					fragment.cities = bean.data;
					// The added entry has only area_name set and sits at index 0, so the first
					// server city moves to position 1.
					if ("county".equals(fragment.level)) {
						City city = new City();
						city.area_name = fragment.context.getString(R.string.search_netbar_all_district);
						fragment.cities.add(0, city);
					}
					fragment.districtAdapter.setData(fragment.cities);
					fragment.cache.put("search_district_" + fragment.parentId, jsonString);
				} else {
					fragment.emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.saveResult(444, e.toString() + "21");
		}
	}

	@Override
	public void onFailure(int errorCode, Header[] headers, byte[] content, Throwable error) {
		if (fragment.isAdded()) {
			fragment.saveResult(555, fragment.getString(R.string.connect_fail));
		}
	}

}
