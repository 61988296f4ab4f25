/*
 * Handles one page of the netbar list for FindingFragment, with page naming the cache slot. Each
 * parsed reply goes through showResult. When fragment.resultCode equals 100, the body is mapped to
 * NetBarArray, cached under "finding_netbarList_" plus page and shown through
 * showCachedNetBars(true). onListLoaded runs after every outcome.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class NetBarListCallback extends AsyncHttpResponseHandler {

	final FindingFragment fragment;
	
	final int page;
	
	NetBarListCallback(FindingFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}
	
    @Override
    public void onFinish() {
    	fragment.onListLoaded();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
    	try {
    		String result = new String(data);
    		Logger.logError("netbar-" + result);
    		JSONObject obj = new JSONObject(result);
    		fragment.showResult(obj.getInt("resultCode"), obj.getString("msg"));
    		if(fragment.resultCode == 100) {
    			Gson gson = new Gson();
    			fragment.netBarArray = gson.fromJson(result, NetBarArray.class);
    			if(fragment.resultCode == 100) {
    				fragment.cache.put("finding_netbarList_" + page, result);
    				fragment.showCachedNetBars(true);
    			}
    		}
    	} catch (Exception e) {
    		// Any exception is reported as code 444, with the exception text followed by "11".
    		Logger.logError(e.toString());
    		e.printStackTrace();
    		fragment.showResult(444, e.toString() + "11");
    	}
        
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
    	// getString needs an attached fragment, so a failure while it is detached shows nothing.
    	if(fragment.isAdded()) {
    		fragment.showResult(555, 
        			fragment.getString(R.string.connect_fail));
    	}
        
    }
}
