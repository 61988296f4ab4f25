/*
 * Lets the user choose male or female and posts the choice to the server. onCheckedChanged stores
 * the checked button id in selectedId and marks the group as selected, which is the flag the
 * confirm button in onClick requires before calling submitSex with "0" or "1". While the request
 * runs, setButtonsEnabled(false) detaches the listener and disables both buttons; success or
 * failure restores the stored check and enables them again. The back arrow is hidden and the back
 * key is ignored, so confirming a choice is the way this screen finishes.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;

public class GenderActivity extends BaseActivity implements View.OnClickListener,
	RadioGroup.OnCheckedChangeListener {
    private Button confirmButton;
    private RadioGroup genderGroup;
    private RadioButton manButton;
    private RadioButton womanButton;
    private TextView titleText;
    private ImageView backImage;
    private LoadingDialog progressDialog;
    private int selectedId;
    private static final String TAG = GenderActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_gender);

	progressDialog = new LoadingDialog(context);
	progressDialog.setCancelable(false);
	progressDialog.setCanceledOnTouchOutside(true);
	initViews();
    }

    private void initViews() {
	genderGroup = (RadioGroup) findViewById(R.id.radioGroup);
	genderGroup.setOnCheckedChangeListener(this);
	backImage = (ImageView) findViewById(R.id.action_bar_back);
	// With the back arrow hidden and the back key ignored, the confirm button is the exit from
	// this screen.
	backImage.setVisibility(View.GONE);
	manButton = (RadioButton) genderGroup.findViewById(R.id.rb_man);
	womanButton = (RadioButton) genderGroup.findViewById(R.id.rb_woman);
	titleText = (TextView) findViewById(R.id.action_bar_title);
	titleText.setText("性别");

	confirmButton = (Button) findViewById(R.id.action_bar_join);
	confirmButton.setVisibility(View.VISIBLE);
	confirmButton.setText("确定");
	// The cast requires the button's parent to be a RelativeLayout, otherwise it throws
	// ClassCastException; MATCH_PARENT stretches the button to the bar's height.
	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) confirmButton
		.getLayoutParams();
	params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
	confirmButton.setLayoutParams(params);
	confirmButton.setOnClickListener(this);
    }

    private void submitSex(String sex) {
	// Offline, only a toast is shown; onClick makes the same check and then skips finish, so the
	// user stays on the screen.
	if (!NetworkUtils.isNetworkAvailable(this)) {
	    Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
	} else {
	    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
	    params.put("ac", "user_info");
	    params.put("operate", "setSex");
	    params.put("sex", sex);
	    Logger.logInfo("--------------" + sex);
	    // onStart disables the choice while the request runs, and both onSuccess and onFailure
	    // enable it again.
	    NetworkUtils.post(params, new LoadingHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
		    super.onSuccess(statusCode, content);
		    setButtonsEnabled(true);
		}

		@Override
		public void onStart() {
		    super.onStart();
		    setButtonsEnabled(false);
		}

		@Override
		public void onFailure(Throwable error, String content) {
		    super.onFailure(error, content);
		    setButtonsEnabled(true);
		}
	    });
	}
    }

    final void setButtonsEnabled(boolean state) {
	// The stored choice is checked again before the listener is reattached, so restoring it does
	// not run onCheckedChanged.
	if (state) {
	    genderGroup.check(selectedId);
	    genderGroup.setOnCheckedChangeListener(this);
	} else {
	    genderGroup.setOnCheckedChangeListener(null);
	}
	manButton.setEnabled(state);
	womanButton.setEnabled(state);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
	switch (checkedId) {
	case R.id.rb_man:
	    genderGroup.check(R.id.rb_man);
	    // The group's selected flag is what onClick tests; nothing in this class clears it once it
	    // is set.
	    genderGroup.setSelected(true);
	    manButton.setSelected(true);
	    selectedId = R.id.rb_man;
	    break;
	case R.id.rb_woman:
	    genderGroup.check(R.id.rb_woman);
	    genderGroup.setSelected(true);
	    womanButton.setSelected(true);
	    selectedId = R.id.rb_woman;
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.action_bar_join:
	    // True only after onCheckedChanged has handled one of the two buttons.
	    if (genderGroup.isSelected()) {
		if (manButton.isChecked()) {
		    // The server receives "0" for man and "1" for woman.
		    submitSex("0");
		} else if (womanButton.isChecked()) {
		    submitSex("1");
		}
		// finish runs as soon as submitSex returns, without waiting for the LoadingHandler
		// callbacks.
		if (NetworkUtils.isNetworkAvailable(this)) {
		    finish();
		}
	    } else {
		Toast.makeText(context, "请选择性别", Toast.LENGTH_LONG).show();
	    }
	    break;
	default:
	    break;
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// the back key is ignored on this screen
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
	    // Returning false without calling super leaves the default back handling unstarted.
	    return false;
	}
	return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Paired with onPageEnd in onPause so each visible period is recorded.
	PageTracker.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
	super.onPause();
	PageTracker.onPageEnd(this, TAG);
    }

}
