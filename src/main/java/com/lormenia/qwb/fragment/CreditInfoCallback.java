/*
 * Handles one page of the credit request for CreditFragment, with position naming the cache slot.
 * A reply with resultCode 100 is mapped to CreditData. A non-empty list replaces credits, is
 * cached under "mycredit_" plus position and refreshes the list, and showTotalCredit runs for
 * every 100 reply. onFinish updates state and dismisses the loading dialog after both success and
 * failure.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CreditData;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class CreditInfoCallback extends AsyncHttpResponseHandler {
	
	final CreditFragment fragment;
	
	final int position;
	
	CreditInfoCallback(CreditFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}
    @Override
    public void onFinish() {
    	fragment.updateState();
    	fragment.loadingDialog.dismiss();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
    	try {
    		String result = new String(data);
    		Logger.logError(result);
    		JSONObject obj = new JSONObject(result);
    		// Every parsed reply goes to showResult first, whatever its code.
    		fragment.showResult(obj.getInt("resultCode"), obj.getString("msg"));
    		if(obj.getInt("resultCode") == 100) {
    			Gson gson = new Gson();
    			fragment.creditData = gson.fromJson(result, CreditData.class);
    			if (fragment.creditData.data.size() > 0) {
    				fragment.credits = fragment.creditData.data;
    				fragment.cache.put("mycredit_" + position, result);
    				fragment.refreshList();
    			}
    			fragment.showTotalCredit();
    		}
    	} catch (Exception e) {
    		// Any exception while parsing or mapping is reported as code 444, with the exception
    		// text followed by "9".
    		Logger.logError(e.toString());
    		fragment.showResult(444, e.toString() + "9");
    	}
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
    	// getString needs the fragment attached to an activity, so a failure while it is detached
    	// shows nothing.
    	if(fragment.isAdded()) {
    		fragment.showResult(555, 
        			fragment.getString(R.string.connect_fail));
    	}
        
    }
}
