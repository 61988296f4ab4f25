/*
 * Fills the recruit detail page from the reply's data object. saveResult always records the code
 * and message; only code 100 parses data into a TeamRecruit.DataBean and sets the four views.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TeamRecruit;

import org.json.JSONObject;

/**
 * Reply to corpsnew/getRecruitdetail: code 100 shows the position, salary, game, area and number
 * wanted, and the requirements; other codes show msg. The refresh spinner stops either way.
 */
class DetailResponseListener extends JsonReplyCallback<TeamRecruitDetailFragment> {

	DetailResponseListener(TeamRecruitDetailFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void onArrived() {
		// The spinner stops as soon as a reply is handled here, before its content is examined.
		fragment.stopRefreshing();
	}

	@Override
	void onReply(JSONObject reply, String body) throws Exception {
		fragment.saveResult(reply.getInt("resultCode"), reply.optString("msg"));
		// getInt throws JSONException when resultCode is missing or not a number, and that
		// exception leaves onReply through its throws clause.
		if (reply.getInt("resultCode") != 100) {
			fragment.showResult(reply.getInt("resultCode"), reply.optString("msg"));
			return;
		}
		TeamRecruit.DataBean recruit = new Gson().fromJson(reply.getJSONObject("data").toString(), TeamRecruit.DataBean.class);
		fragment.positionName.setText(recruit.position);
		fragment.salary.setText(recruit.salary);
		// The three values fill team_recruit_row's placeholders in this order: game, area, then
		// number wanted.
		fragment.positionInfo.setText(fragment.getString(R.string.team_recruit_row, recruit.game, recruit.area, recruit.num));
		fragment.positionRequire.setText(recruit.requirement);
	}
}
