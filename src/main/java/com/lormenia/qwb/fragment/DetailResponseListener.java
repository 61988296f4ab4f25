package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TeamRecruit;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to corpsnew/getRecruitdetail: code 100 shows the position, salary, game, area and number
 * wanted, and the requirements; other codes show msg. The refresh spinner stops either way.
 */
class DetailResponseListener extends AsyncHttpResponseHandler {

	final TeamRecruitDetailFragment fragment;
	final String tag;

	DetailResponseListener(TeamRecruitDetailFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		fragment.stopRefreshing();
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			fragment.saveResult(reply.getInt("resultCode"), reply.optString("msg"));
			if (reply.getInt("resultCode") != 100) {
				fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
				return;
			}
			TeamRecruit.DataBean recruit = new Gson().fromJson(reply.getJSONObject("data").toString(), TeamRecruit.DataBean.class);
			fragment.positionName.setText(recruit.position);
			fragment.salary.setText(recruit.salary);
			fragment.positionInfo.setText(fragment.getString(R.string.team_recruit_row, recruit.game, recruit.area, recruit.num));
			fragment.positionRequire.setText(recruit.requirement);
		} catch (Exception e) {
			Logger.logError(tag + e);
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			fragment.stopRefreshing();
			fragment.showResult(444, fragment.getString(R.string.connect_fail));
		}
	}
}
