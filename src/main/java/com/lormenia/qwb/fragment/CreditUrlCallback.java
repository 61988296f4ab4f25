/*
 * Fetches the mall address for CreditFragment. The loading dialog shows on start, and a reply with
 * resultCode 100 stores its url in mallUrl. On finish the dialog is dismissed and openMall runs.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CreditUrlCallback extends AsyncHttpResponseHandler {
	
	final CreditFragment fragment;
	
	CreditUrlCallback(CreditFragment fragment) {
		this.fragment = fragment;
	}
    @Override
    public void onFinish() {
    	super.onFinish();
    	
    	fragment.loadingDialog.dismiss();
    	// openMall runs after success and failure alike, so after a failed or non-100 reply it
    	// sees whatever mallUrl held before.
    	fragment.openMall();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	
    	fragment.loadingDialog.show();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
    	String result = new String(data);
    	Logger.logError(result);
    	try {
			JSONObject obj = new JSONObject(result);
			if(obj != null && obj.has("resultCode")) {
				int code = obj.getInt("resultCode");
				if (code == 100) {
					fragment.mallUrl = obj.getString("url");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        
    }
}
