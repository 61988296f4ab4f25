package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to circle_gossip/add_comment and add_reply (and editinfo/editCV): msg is shown; code 100
 * closes the page.
 */
class SubmitCallback extends AsyncHttpResponseHandler {

	final BaseFragment fragment;
	final String tag;

	SubmitCallback(BaseFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			if (reply.optInt("resultCode") == 100 && fragment instanceof TeamReleaseaAndModifyRecruitInfoFragment) {
				// the recruitment form is one page of the recruiting screens: back to them
				fragment.getFragmentManager().popBackStack();
			} else if (reply.optInt("resultCode") == 100 && fragment.getActivity() != null) {
				fragment.getActivity().finish();
			}
		} catch (Exception e) {
			fragment.showResult(0, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showResult(0, fragment.getString(R.string.connect_fail));
	}
}
