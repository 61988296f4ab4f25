/*
 * Edits one profile value or takes a manually typed net bar, with the mode set by the "flag"
 * string extra: "nick_name", "idcard" or "netbar_name". onCreate reads the flag before initViews,
 * which inflates the matching ViewStub(s) and wires the listeners, and every later step branches
 * on that same flag. The save button runs onSubmit. For the two profile modes it validates the
 * text and posts a user_info request with NickNameSaveCallback. In net bar mode it returns a
 * NetBar to the caller and finishes, while saveResult copies the submitted inputValue into the
 * shared UserInfo and sets the result.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.Validator;
import com.lormenia.qwb.widget.ClearButtonWatcher;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;

public class NickNameActivity extends BaseSlidingFinishActivity implements View.OnClickListener{
	private static final String PAGE_NAME = NickNameActivity.class.getName();

	/**
	 * In net bar mode this field holds the net bar name, limited to 10 characters.
	 */
	private EditText nickNameEdit;
	
	private int resultCode;
	
	/**
	 * Set by onSubmit in the two profile modes and read back by saveResult, so it must be filled
	 * before saveResult runs.
	 */
	private String inputValue;
	
	LoadingDialog loadingDialog;
	
	/**
	 * Shared by the nick name and id card fields; net bar mode gives each field its own
	 * ClearButtonWatcher instead.
	 */
	private TextWatcher textWatcher = new NickNameTextWatcher(this);
	
	String flag;
	
	/**
	 * In net bar mode this field holds the location, limited to 40 characters.
	 */
	private EditText idCardEdit;
	
	TextView deleteNickNameView,idDeleteView;
	
	Button saveButton;
	
	private void initViews(){
		saveButton = (Button)findViewById(R.id.btn_save_nick_name);
		UserInfo userInfo = QwbApp.getInstance().getUserInfo();
		if ("nick_name".equals(flag)) {
			ViewStub viewStub = (ViewStub)findViewById(R.id.vs_nick_name);
			viewStub.inflate();
			nickNameEdit = (EditText)findViewById(R.id.et_nick_name);
			deleteNickNameView = (TextView)findViewById(R.id.tv_delete);
			titleText.setText(R.string.nick_name_title);
			// Only an empty string hides the clear button and disables saving; the watcher is
			// attached after setText, so the initial text never passes through it.
			if("".equals(userInfo.nickname)){
				deleteNickNameView.setVisibility(View.GONE);
				saveButton.setEnabled(false);
			}
			com.lormenia.qwb.utils.Logger.logError("---------nickname--------------"+(userInfo.nickname==null));
			nickNameEdit.setText(userInfo.nickname);
			nickNameEdit.setSelection(nickNameEdit.length());
			nickNameEdit.addTextChangedListener(textWatcher);
			deleteNickNameView.setOnClickListener(this);
		}else if ("idcard".equals(flag)) {
			titleText.setText(R.string.id_card_title);
			ViewStub viewStub = (ViewStub)findViewById(R.id.vs_id_card);
			viewStub.inflate();
			idCardEdit = (EditText)findViewById(R.id.et_id_card);
			idDeleteView = (TextView)findViewById(R.id.tv_id_delete);
			if(TextUtils.isEmpty(userInfo.idCard)){
				idDeleteView.setVisibility(View.GONE);
			}
			idCardEdit.setText(userInfo.idCard);
			idCardEdit.setSelection(idCardEdit.length());
			idCardEdit.addTextChangedListener(textWatcher);
			idDeleteView.setOnClickListener(this);
		}else if ("netbar_name".equals(flag)) {
			titleText.setText(R.string.hand_input);
			// Both stubs are inflated here: the id card stub is reused for the location and the
			// nick name stub for the net bar name. Each clear view keeps its EditText as a tag so
			// clearInput can empty the field it belongs to.
			ViewStub viewStub = (ViewStub)findViewById(R.id.vs_id_card);
			viewStub.inflate();
			idCardEdit = (EditText)findViewById(R.id.et_id_card);
			idDeleteView = (TextView)findViewById(R.id.tv_id_delete);
			idDeleteView.setVisibility(View.GONE);
			idCardEdit.setHint(R.string.hand_input_location_hint);
			idCardEdit.addTextChangedListener(new ClearButtonWatcher(idDeleteView));
			idCardEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			idCardEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});
			idDeleteView.setTag(idCardEdit);
			idDeleteView.setOnClickListener(this);
			
			ViewStub vs = (ViewStub)findViewById(R.id.vs_nick_name);
			vs.inflate();
			nickNameEdit = (EditText)findViewById(R.id.et_nick_name);
			deleteNickNameView = (TextView)findViewById(R.id.tv_delete);
			deleteNickNameView.setVisibility(View.GONE);
			nickNameEdit.setHint(R.string.hand_input_netbar_hint);
			nickNameEdit.addTextChangedListener(new ClearButtonWatcher(deleteNickNameView));
			nickNameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
			deleteNickNameView.setTag(nickNameEdit);
			deleteNickNameView.setOnClickListener(this);
			
			saveButton.setText(R.string.confirm2);
		}
		saveButton.setOnClickListener(this);
	}
	
	/**
	 * Empties the field tied to the tapped clear view, then hides that view. Only nick name mode
	 * also disables saving; net bar mode reaches the field through the tag set in initViews.
	 */
	private void clearInput(TextView view){
		if ("nick_name".equals(flag)) {
			nickNameEdit.setText("");
			saveButton.setEnabled(false);
		}else if ("idcard".equals(flag)) {
			idCardEdit.setText("");
		}else if("netbar_name".equals(flag)){
			((EditText)view.getTag()).setText("");
		}
		view.setVisibility(View.GONE);
	}
	
	/**
	 * Without a network only a toast is shown and nothing is sent; the operate parameter is set
	 * only for the nick name and id card modes.
	 */
	private void submitValue(String value) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
		}else{
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("ac", "user_info");
			if ("nick_name".equals(flag)) {
				params.put("operate", "setNickname");
				params.put("nickname", value);
			} else if ("idcard".equals(flag)) {
				params.put("operate", "setIdCard");
				params.put("idCard", value);
			}
			NetworkUtils.post(params, new NickNameSaveCallback(NickNameActivity.this));
		}
	}

	/**
     * 显示软键盘
     */
	final void showKeyboard(){
		// Any mode other than id card, including net bar mode, focuses nickNameEdit, so the name
		// field gets the keyboard there.
		KeyboardUtils.showKeyboard("idcard".equals(flag) ? idCardEdit : nickNameEdit, this);
	}
    
    /**
     * 隐藏软键盘
     */
    final void hideKeyboard(){
    	KeyboardUtils.hideKeyboard(contentView, this);
    }

	private void onSubmit() {
		if ("nick_name".equals(flag)) {
			inputValue = nickNameEdit.getText().toString();
			if(Validator.isValidName(inputValue)){
				submitValue(inputValue);
			} else {
				ToastUtils.show(this, getString(R.string.user_info_nick_name_illegal), 2000);
			}
		}else if ("idcard".equals(flag)) {
			inputValue = idCardEdit.getText().toString();
			if (Validator.isValidIdCard(inputValue)) {
				submitValue(inputValue);
			}else{
				ToastUtils.show(this, R.string.id_card_submit_hint,2000);
			}
		}else if ("netbar_name".equals(flag)) {
			// Both fields are trimmed and must be non-empty, e.g. a name of two spaces with any
			// location shows the completion toast and the screen stays open.
			String name = nickNameEdit.getText().toString().trim();
			String location = idCardEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(location)) {
				Intent intent = new Intent();
				NetBar netBar = new NetBar();
				netBar.name = name;
				netBar.location = location;
				// The location is copied into street too; the caller receives the NetBar under
				// "netbar" with result code 100.
				netBar.street = location;
				intent.putExtra("netbar", netBar);
				setResult(100, intent);
				finish();
			}else{
				ToastUtils.show(context,R.string.id_card_please_complete, 3500);
			}
		}
	}

	/**
	 * Writes the submitted value into the app-wide UserInfo and sets result 401 with a "nickname"
	 * extra or 402 with an "idcard" extra; in any other mode the intent has no extra and
	 * resultCode keeps its earlier value.
	 */
	final void saveResult() {
		UserInfo user = QwbApp.getInstance().getUserInfo();
		Intent intent = new Intent();
		if ("nick_name".equals(flag)) {
			user.nickname = inputValue;
			intent.putExtra("nickname", inputValue);
			resultCode = 401;
		}else if ("idcard".equals(flag)) {
			user.idCard = inputValue;
			intent.putExtra("idcard", inputValue);
			resultCode = 402;
		}
		QwbApp.getInstance().setUserInfo(user);
		setResult(resultCode, intent);
	}
    
    
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save_nick_name:
			onSubmit();
			break;
		case R.id.tv_delete:
			clearInput(deleteNickNameView);
			break;
		case R.id.tv_id_delete:
			clearInput(idDeleteView);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_name);
		initActionBar();
		// Must be read before initViews, which branches on it.
		flag = getIntent().getStringExtra("flag");
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(true);
		initViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this,PAGE_NAME);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(this,PAGE_NAME);
		// ShowKeyboardTask is posted 300 ms after each resume rather than run at once.
		ThreadUtils.postDelayed(new ShowKeyboardTask(this), 300);
	}


}
