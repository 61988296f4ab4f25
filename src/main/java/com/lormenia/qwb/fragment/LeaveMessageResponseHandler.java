/*
 * Drives a LeaveMessageDialog through one HTTP request. It shows the progress bar at start,
 * reports the server result or a connection error, and calls updateState when the request ends. On
 * result code 100, the parsed LeaveMessage is stored on the dialog, the raw response and a
 * timestamp go into its cache, and the radio buttons are filled.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.LeaveMessage;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONObject;

class LeaveMessageResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    LeaveMessageResponseHandler(LeaveMessageDialog leaveMessageDialog) {
        dialog = leaveMessageDialog;
    }

    final LeaveMessageDialog dialog;

    // request finished
    @Override
    public void onFinish() {
        dialog.updateState();
    }

    // request started
    @Override
    public void onStart() {
        dialog.progressBar.setVisibility(View.VISIBLE);
    }

    // request failed
    @Override
    public void onFailure(int statuCode, Header[] headers, byte[] data, Throwable e) {
        dialog.showResult(555, dialog.getString(R.string.connect_fail));
    }

    // request succeeded
    @Override
    public void onSuccess(int statuCode, Header[] headers, byte[] data) {
        try {
            // A null body throws here and lands in the catch. Like any parse failure, it is
            // reported as code 444.
            String dataString = new String(data);
            Logger.logDebug(dataString);
            JSONObject jsonObject = new JSONObject(dataString);
            dialog.showResult(jsonObject.getInt("resultCode"),
                    jsonObject.getString("msg"));
            if (jsonObject.getInt("resultCode") == 100) {
                Gson gson = new Gson();
                dialog.leaveMessage = gson.fromJson(dataString, LeaveMessage.class);
                // The raw JSON is cached under "LeaveMessage" and the current time in millis under
                // dialog.timeOutKey, both before fillRadioButtons runs.
                dialog.cache.put("LeaveMessage", dataString);
                dialog.cache.put(dialog.timeOutKey, Calendar.getInstance().getTimeInMillis());
                dialog.fillRadioButtons();
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
            dialog.showResult(444, e.toString() + "leaveMessage");
        }
    }
}
