/*
 * Handles the HTTP response for the city picker's city list. onStart shows the fragment's loading
 * dialog and onFinish dismisses it. On success the body is parsed as JSON, and the result code and
 * message go to showResult. Only code 100 goes on to read the hot cities, add their tags, parse
 * the common city map, and sort and refresh. Parse errors report code 444 and network failures
 * code 555, each only while the fragment is added.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.City;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityListResponseHandler extends AsyncHttpResponseHandler {

    final SelectCityFragment fragment;

    CityListResponseHandler(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.mLoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  byte[] data) {
        String json = new String(data);
        Logger.logError(json);
        JSONObject object;
        try {
            object = new JSONObject(json);
            if (object.has("resultCode")) {
                int result = object.getInt("resultCode");
                // If resultCode is present but msg is missing, getString throws a JSONException,
                // which lands in the catch and reports 444.
                String msg = object.getString("msg");
                fragment.showResult(result, msg);
                if (result == 100) {
                    //to save hot cities
                    JSONArray array = object.getJSONArray("hot");
                    JSONObject obj;
                    City hotCity;

                    // Each hot-city entry contributes only its city field, and entries are
                    // appended to the existing mHotCityList; nothing here clears it first.
                    for (int i = 0; i < array.length(); i++) {
                        obj = array.getJSONObject(i);
                        hotCity = new City();
                        hotCity.city = obj.getString("city");
                        fragment.mHotCityList.add(hotCity);
                    }

                    //add the hot cities
                    fragment.addHotCityTags();

                    // object now points at the nested common object, so the top-level response is
                    // no longer reachable through it after this line.
                    object = object.getJSONObject("common");
                    //to parse the cityMap
                    fragment.parseCityMap(object);

                    //to sort the cities and show them
                    fragment.sortAndRefresh();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
            // The isAdded check guards getString, which needs the fragment to be attached to its
            // activity.
            if (fragment.isAdded()) {
                fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  byte[] errorData, Throwable e) {
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.net_error));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.mLoadingDialog.show();
    }
}
