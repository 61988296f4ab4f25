/*
 * Parses one page of followed battle gods for MyAttentionBattleGodsFragment. The handler is bound
 * to the page it requested, and that page keys the cache entry. On success the fragment's dataList
 * is replaced and updateListState(true) applies it. onFinish calls updateState after either
 * success or failure.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class BattleGodsResponseHandler extends AsyncHttpResponseHandler {

    private final MyAttentionBattleGodsFragment fragment;

    private final int page;

    BattleGodsResponseHandler(MyAttentionBattleGodsFragment fragment,
                               int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFinish() {
        fragment.updateState();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null or empty body does nothing here, leaving only the onFinish update.
        if (responseBody != null && responseBody.length > 0) {
            try {
                String result = new String(responseBody);
                Logger.logError(result);
                JSONObject jsonObject = new JSONObject(result);
                fragment.showResult(jsonObject.getInt("resultCode"), jsonObject.getString("msg"));
                // The message is shown for every code, but only 100 and 0 replace the data.
                if (jsonObject.getInt("resultCode") == 100 || jsonObject.getInt("resultCode") == 0) {
                    Gson gson = new Gson();
                    MarsArray array = gson.fromJson(result, MarsArray.class);
                    fragment.dataList = array.data;
                    // The key is "attention_battle_god_" plus the page, e.g.
                    // attention_battle_god_3 for page 3.
                    fragment.cache.put("attention_battle_god_" + page, result);
                    fragment.updateListState(true);
                }
            } catch (Exception e) {
                Logger.logError(e.toString());
                fragment.showResult(444, e.toString() + "14");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                  Throwable error) {
        // getString needs an attached fragment, so a detached fragment reports nothing.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.showResult(555, fragment.getString(R.string.connect_fail));
    }
}
