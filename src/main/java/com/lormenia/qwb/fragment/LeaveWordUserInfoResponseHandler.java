/*
 * Handles the reply to a LeaveWordNetBarFragment request: the server message is toasted and, on
 * result code 100, the host activity is finished.
 */
package com.lormenia.qwb.fragment;

import android.widget.Toast;

import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;

class LeaveWordUserInfoResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final LeaveWordNetBarFragment fragment;

    LeaveWordUserInfoResponseHandler(LeaveWordNetBarFragment fragment) {
        this.fragment = fragment;
    }

    // request failed; nothing to do
    @Override
    public void onFailure(int statuCode, Header[] headers, byte[] data, Throwable t) {

    }

    // request succeeded
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        try {
            String dataString = new String(data);
            Logger.logInfo(dataString);
            Gson gson = new Gson();
            // A null body or malformed JSON ends in the catch, which only prints the stack trace,
            // so no toast is shown and the screen stays open.
            UserInfo info = gson.fromJson(dataString, UserInfo.class);
            Toast.makeText(fragment.context, info.msg, Toast.LENGTH_LONG).show();
            if (info.resultCode == 100) {
                fragment.getActivity().finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
