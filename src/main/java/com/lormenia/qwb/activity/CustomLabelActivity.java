/*
 * Collects one short text label from the user and returns it to the calling screen as an activity
 * result. onCreate reads a starting count from the "user_tag" extra, inflates the input views from
 * a ViewStub and asks for the keyboard after a delay. The save button runs saveLabel, which
 * rejects empty text, adds one to the count and refuses once it passes 10; otherwise returnResult
 * sets result code 100 with the text under "tag" and finishes. The back key returns the result
 * only while submitOnBack is true.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;

public class CustomLabelActivity extends BaseSlidingFinishActivity implements
	View.OnClickListener {
    private static final String TAG = CustomLabelActivity.class.getSimpleName();
    private EditText nickNameEdit;
    private TextView deleteText;
    private Button saveButton;
    private String inputText;
    private boolean submitOnBack = false;
    private int labelCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_nick_name);
	// The caller's existing label count, or 0 when the extra is absent; saveLabel adds one before
	// comparing it with the limit.
	labelCount = getIntent().getIntExtra("user_tag", 0);

	setActionBarTitle(R.string.custom_label_title);
	initActionBar();
	initViews();
	showSoftInputDelayed();
    }

    private void initViews() {
	ViewStub stub = (ViewStub) findViewById(R.id.vs_nick_name);
	// The stub must be inflated first, or the findViewById calls below return null for the views
	// inside it.
	stub.inflate();
	deleteText = (TextView) findViewById(R.id.tv_delete);
	deleteText.setVisibility(View.GONE);
	nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
	nickNameEdit.setHint(R.string.custom_label_hint);
	// Caps the text at 6 characters; anything typed or pasted beyond that is dropped.
	nickNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
	saveButton = (Button) findViewById(R.id.btn_save_nick_name);
	saveButton.setText(R.string.confirm2);
	saveButton.setOnClickListener(this);
    }

    private void showSoftInputDelayed() {
	// The keyboard request runs 300 ms later rather than straight from onCreate.
	ThreadUtils.postDelayed(new Runnable() {
	    @Override
	    public void run() {
		KeyboardUtils.showKeyboard(nickNameEdit, CustomLabelActivity.this);
	    }
	}, 300L);
    }

    private void saveLabel() {
	inputText = nickNameEdit.getText().toString();
	// TextUtils.isEmpty is true only for null or zero length, so text made only of spaces is
	// accepted.
	if (TextUtils.isEmpty(inputText)) {
	    ToastUtils.show(this, R.string.custom_label_cannot_empty, 2000);
	} else {
	    // limit user_tag number
	    labelCount++;
	    // Example: a caller passing 9 reaches 10 and the label is accepted, while 10 becomes 11
	    // and the limit toast is shown.
	    if (labelCount > 10) {
		ToastUtils.show(this, R.string.custome_label_cannot_more_than_10, 2000);
	    } else {
		returnResult();
	    }
	}
    }

    private void returnResult() {
	// Result delivery ignores the Intent's target class; the caller sees the text under "tag" and
	// result code 100.
	Intent intent = new Intent(this, MyLabelActivity.class);
	intent.putExtra("tag", inputText);
	setResult(100, intent);
	finish();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_save_nick_name:
	    saveLabel();
	    break;
	default:
	    break;
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
	    if (submitOnBack) {
		returnResult();
		return true;
	    }
	    // Without submitOnBack, control falls through to the default back handling.
	    break;
	default:
	    return super.onKeyDown(keyCode, event);
	}
	return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
	super.onPause();
	PageTracker.onPageEnd(this, TAG);
	// Hides the keyboard opened by showSoftInputDelayed when the screen is paused.
	KeyboardUtils.hideKeyboard(contentView, this);
    }

    @Override
    protected void onResume() {
	super.onResume();
	PageTracker.onPageStart(this, TAG);
    }
}
