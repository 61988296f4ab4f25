/*
 * Handles the add-venue reply for ManualInputNetBarFragment through onReply. On code 100 it builds
 * a result from the form fields, delivers it straight to the target fragment's onActivityResult,
 * and then goes back. Any other code goes to showResult together with the message.
 */
package com.lormenia.qwb.sport.fragment;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Reply of hall/add_bars: the venue's name and address go back to the venue search (its target)
 * and the screen closes; otherwise the message shows.
 */
class AddNetBarCallback extends FragmentReplyCallback<ManualInputNetBarFragment> {

    AddNetBarCallback(ManualInputNetBarFragment fragment, String tag) {
        super(fragment, tag);
    }

    @Override
    void onReply(JSONObject json, String body) throws Exception {
        if (json.getInt("resultCode") != 100) {
            fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
            return;
        }
        Intent data = new Intent();
        // The values come from the form as it stands when the reply arrives, not from the server's
        // reply.
        data.putExtra("cybercafe_name", fragment.netbarNameEdit.getText().toString().trim());
        // The address is the picked region text followed by the trimmed detail, with no separator
        // between them.
        data.putExtra("cybercafe_address", fragment.addressText.getText().toString()
                + fragment.addressDetailEdit.getText().toString().trim());
        // onActivityResult is called directly, so the target fragment has the result before the
        // back navigation runs.
        fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, data);
        fragment.getActivity().onBackPressed();
    }
}
