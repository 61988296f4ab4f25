package com.lormenia.qwb.sport.fragment;

import android.app.Activity;
import android.content.Intent;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of hall/add_bars: the venue's name and address go back to the venue search (its target)
 * and the screen closes; otherwise the message shows.
 */
class AddNetBarCallback extends com.a.a.a.i {

    private final ManualInputNetBarFragment fragment;
    private final String tag;

    AddNetBarCallback(ManualInputNetBarFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] bytes) {
        if (!fragment.isAdded()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(bytes));
            if (json.getInt("resultCode") != 100) {
                fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
                return;
            }
            Intent data = new Intent();
            data.putExtra("cybercafe_name", fragment.netbarNameEdit.getText().toString().trim());
            data.putExtra("cybercafe_address", fragment.addressText.getText().toString()
                    + fragment.addressDetailEdit.getText().toString().trim());
            fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, data);
            fragment.getActivity().onBackPressed();
        } catch (Exception e) {
            Logger.log(tag, e.toString());
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        if (fragment.isAdded()) {
            fragment.showResult(0, fragment.getString(R.string.connect_fail));
        }
    }
}
