/*
 * Handles one page of the game info request for GameInfoFragment, with page naming the cache slot.
 * A non-empty reply is parsed and shown through showResult. On resultCode 100 or 0 it is mapped to
 * MatchGameArray, whose data becomes gameList; the body is cached under "game_info_list_" plus
 * page and shown through showCachedList(true). onFinish calls onRequestFinished after every
 * outcome.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MatchGameArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class GameInfoListCallback extends AsyncHttpResponseHandler {
	
	final GameInfoFragment fragment;
	
	final int page;
	
	GameInfoListCallback(GameInfoFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}
	
    @Override
    public void onFinish() {
    	fragment.onRequestFinished();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
    	// A null or empty body is skipped, so no result is shown for it.
    	if(data != null && data.length > 0) {
    		try {
        		String result = new String(data);
        		Logger.logError(result);
        		JSONObject obj = new JSONObject(result);
        		fragment.showResult(obj.getInt("resultCode"), obj.getString("msg"));
        		if(obj.getInt("resultCode") == 100
        				|| obj.getInt("resultCode") == 0) {
        			Gson gson = new Gson();
        			MatchGameArray gameArray = gson.fromJson(result, MatchGameArray.class);
        			fragment.gameList = gameArray.data;
        			fragment.cache.put("game_info_list_" + page, result);
        			fragment.showCachedList(true);
        		}
        	} catch (Exception e) {
        		Logger.logError(e.toString());
        		// Errors are reported as code 444, with the exception text followed by "14".
        		fragment.showResult(444, e.toString() + "14");
        	}
    	}
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
    	if(fragment.isAdded()) {
    		fragment.showResult(555, 
        			fragment.getString(R.string.connect_fail));
    	}
    }
}
