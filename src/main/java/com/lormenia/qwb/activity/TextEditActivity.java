/*
 * Lets the caller edit one line of text under a title, hint and button label, which it passes as
 * string resource ids in the intent, along with a length limit and input type. Submitting returns
 * the trimmed text as the "RESULT" extra with result code 100 and finishes. The back button
 * finishes without a result, and the delete view clears the field.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ClearButtonWatcher;

public class TextEditActivity extends BaseSlidingFinishActivity implements View.OnClickListener {
	
	private ImageView backButton;
	private TextView titleView;
	private TextView deleteView;
	private EditText editText;
	private Button submitButton;
	
	private int titleRes;
	private int hintRes;
	private int buttonTextRes;
	private int maxLength = 10;
	private int inputType;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:{
			finish();
			break;
		}
		case R.id.tv_delete:{
			editText.setText("");
			break;
		}
		case R.id.mSubmit:{
			submitText();
			break;
		}
		}
	}
	
	/**
	 * Empty or whitespace-only input is ignored and the screen stays open.
	 */
	private void submitText(){
		String resultText = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(resultText)) {
        	Intent intent = new Intent();
    		intent.putExtra("RESULT", resultText);
    		setResult(100, intent);
        	finish();
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_edit);
		Intent intent = getIntent();
		// TITLE_TEXT and EDIT_HIT default to 0 and are passed straight to setText and setHint, so
		// callers must supply valid string ids.
		titleRes = intent.getIntExtra("TITLE_TEXT", 0);
		hintRes = intent.getIntExtra("EDIT_HIT", 0);
		buttonTextRes = intent.getIntExtra("BUTTON_TEXT", R.string.confirm);
		maxLength = intent.getIntExtra("EDIT_LENGTH", 10);
		inputType = intent.getIntExtra("INPUT_TYPE", 0);
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		titleView = (TextView) findViewById(R.id.action_bar_title);
		deleteView = (TextView) findViewById(R.id.tv_delete);
		editText = (EditText) findViewById(R.id.et_msg);
		submitButton = (Button) findViewById(R.id.mSubmit);
		
		titleView.setText(titleRes);
		editText.setHint(hintRes);
		// With the default length of 10, an eleventh typed character is dropped by the filter.
		InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
		editText.setFilters(filters);
		editText.addTextChangedListener(new ClearButtonWatcher(deleteView));
		// A value of 0 leaves the input type set by the layout.
		if (inputType != 0) {
			editText.setInputType(inputType);
		}
		deleteView.setOnClickListener(this);
		submitButton.setText(buttonTextRes);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
}
