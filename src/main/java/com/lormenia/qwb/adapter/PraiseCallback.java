/*
 * Async HTTP handler tied to one post and its adapter. It parses the reply as a Bean; on success
 * it toggles the post's like state locally, and otherwise it shows the server's message or a
 * network error.
 */
package com.lormenia.qwb.adapter;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.model.MarsDynamic;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;

/**
 * Reply of my_mars/dyna_zan: on success the post's like mark flips and its count follows.
 */
class PraiseCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsDynamicAdapter adapter;
	final MarsDynamic.DataEntity entity;

	PraiseCallback(MarsDynamicAdapter adapter, MarsDynamic.DataEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		Bean bean = new Gson().fromJson(new String(data), Bean.class);
		if (bean.resultCode == 100) {
			// Any nonzero isPraise counts as liked: "1" with count "5" becomes "0" and "4", and
			// "0" with "5" becomes "1" and "6".
			boolean praised = NumberUtils.parseIntSafe(entity.isPraise) != 0;
			entity.isPraise = praised ? "0" : "1";
			entity.praise_count = String.valueOf(NumberUtils.parseIntSafe(entity.praise_count) + (praised ? -1 : 1));
			adapter.notifyDataSetChanged();
		} else {
			// On any other resultCode the server's msg is shown for 2000 and the entity is left
			// unchanged.
			ToastUtils.show(adapter.context, bean.msg, 2000);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		ToastUtils.show(adapter.context, R.string.net_error, 2000);
	}
}
