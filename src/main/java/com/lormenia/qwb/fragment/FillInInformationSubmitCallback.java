/*
 * Handles the reply to the application submit. A JSON reply that has resultCode is mapped to Bean
 * with the shared Gson and shown through showResult, and a code of 100 opens the checking
 * fragment. Unparseable replies are reported as 444 and network failures as 555. On finish the
 * loading dialog is dismissed and the form is reset, whatever the outcome.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FillInInformationSubmitCallback extends AsyncHttpResponseHandler {
	
	final FillInInformationFragment fragment;
	
	final Gson gson;
	
	FillInInformationSubmitCallback(FillInInformationFragment fragment, Gson gson) {
		this.fragment = fragment;
		this.gson = gson;
	}
	
    @Override
    public void onFinish() {
    	super.onFinish();
    	fragment.loadingDialog.dismiss();
		fragment.resetForm();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onSuccess(int i, Header[] headers, byte[] response) {
    	String result = new String(response);
    	try {
    		Logger.logError(result);
    		JSONObject obj = new JSONObject(result);
    		// A JSON reply without resultCode shows nothing.
    		if(obj.has("resultCode")) {
    			Bean bean = gson.fromJson(result, Bean.class);
    			fragment.showResult(bean.resultCode, bean.msg);
    			if (bean.resultCode == 100) {
        			fragment.openCheckingFragment();
    			}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logError(e.toString());
			// getString needs an attached fragment, so the parse error is shown only while it is
			// attached.
			if(fragment.isAdded()) {
				fragment.showResult(
        			444,
        			fragment.getString(R.string.parse_json_exception)
        		);
			}
		}
    }
    
    @Override
    public void onFailure(int i, Header[] headers, byte[] response, Throwable throwable) {
    	if(fragment.isAdded()) {
    		fragment.showResult(555,
    			fragment.getString(R.string.net_error));
    	}
    }
}
