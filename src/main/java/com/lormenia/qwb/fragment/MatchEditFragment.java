/*
 * Builds and publishes a match post from a note, up to nine images and six tappable rows: net bar,
 * game and server, invite count, time, and two more rows filled by dialogs or a text editor. Each
 * row's value lives in valueViews, and other activities return theirs through onActivityResult.
 * Date and count use one bottom wheel dialog at a time, held in pickerDialog, and confirming it
 * copies the wheel positions into the selected indices and the row text. Submitting checks the
 * network, login and the required rows, then uploads images or fetches a token first. publishMatch
 * posts the form, and finishWithResult closes the host with result code 101.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.activity.SelectNetBarActivity;
import com.lormenia.qwb.activity.TextEditActivity;
import com.lormenia.qwb.adapter.SmallImageAdapter;
import com.lormenia.qwb.adapter.WheelNumberAdapter;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.TextHighlighter;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

/**
 * Host-dependent: openGameInfo and previewMatch cast getActivity() to MatchActivity, so the
 * fragment only works inside that activity.
 */
public class MatchEditFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {
	public static String TAG = MatchEditFragment.class.getSimpleName();
	private EditText matchNote;
	private GridView imageGrid;
	private SmallImageAdapter imageAdapter;
	/**
	 * Row ids in screen order; onCreateView pairs rowIds[i] with itemNames[i], so the value view
	 * of rl_2 lands at valueViews index 0 and rl_7 at index 5.
	 */
	private int[] rowIds = new int[] { 
			R.id.rl_2, 
			R.id.rl_3, 
			R.id.rl_4, 
			R.id.rl_5, 
			R.id.rl_6,
			R.id.rl_7
	};
	ArrayList<TextView> valueViews = new ArrayList<TextView>();
	private String[] itemNames;
	private ArrayList<Image> images;
	Button okButton;
	private Button cancelButton;
	private String city;
	private WheelView dateWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	/**
	 * Seven day labels and matching "YYYY-MM-DD" values, both rebuilt on every opening of the date
	 * picker so index 0 is always the current day.
	 */
	String[] dateNames = new String[7];
	private String[] dateValues = new String[7];
	String[] hourNames = new String[24];
	String[] minuteNames = new String[12];
	/**
	 * Labels "1" to "30" for the invite count wheel, filled in onCreate.
	 */
	final String[] countNames = new String[30];
	private WheelView countWheel;
	private NetBar netBar;
	private String gameName;
	private String gameServer;
	boolean dateLocked;
	boolean dateLockedSecond;
	boolean dateLockedThird;
	private String dateText;
	private String hourText;
	private String minuteText;
	boolean countLocked;
	boolean publishing;
	/** Set once the server has taken the battle; cancelling the loading dialog then closes the screen. */
	boolean postSucceeded;
	boolean finished;
	private int countIndex;

	private final String personTag="SELECT_PERSON";
	private final String dateTag="SELECT_DATE";
	
	/**
	 * 可约人数
	 */
	private String inviteNums;

	String flag;
	/**
	 * Last confirmed date, hour and minute positions; they only change when the date dialog is
	 * confirmed with a time that passes clampTime.
	 */
	private int selectedDateIndex;
	private int selectedHourIndex;
	private int selectedMinuteIndex;
	private final int requestCodeA = 4;
	private final int requestCodeB = 5;
	ArrayList<String> imagePaths;
	int uploadCount = 0;
	/**
	 * Receives the upload token when uploadImages finds none stored.
	 */
	Handler  handler=new MatchEditHandler(this);
	BaseMyDialogWithOutButton loadingDialog = new BaseMyDialogWithOutButton();
	String uploadToken;
	private LayoutInflater inflater;
	private Dialog pickerDialog;
	/**
	 * Starting positions for the next date dialog, written only by applyTime, which keeps them
	 * apart from the confirmed selected indices.
	 */
	int hourIndex , dateIndex , minuteIndex;
	ArrayList<String> selectedImages;

	/**
	 * The flag is kept in a field, not in arguments, so onSaveInstanceState and onCreate have to
	 * carry it across recreation.
	 */
	public static MatchEditFragment newInstance(String flag) {
		MatchEditFragment f = new MatchEditFragment();
		f.flag = flag;
		return f;
	}

	/**
	 * Rebuilds the grid from picked paths and always appends the add-button entry last. For
	 * "dir/a.jpg" lastIndexOf gives 3, so the stored name is "/a.jpg" with the slash kept.
	 */
	private void loadImages(ArrayList<String> result) {
		Logger.logDebug(result.toString());
		imageAdapter.clear();
		if (null != result && result.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				String path = result.get(i);
				int start = path.lastIndexOf("/") == -1 ? 0 : path.lastIndexOf("/");
				Image image = new Image(path, path.substring(start), 0l);
				imageAdapter.addImage(image);
			}
		}
		Image image = new Image();
		image.isAddButton = true;
		imageAdapter.addImage(image);
		imageAdapter.notifyDataSetInvalidated();
	}
	/**
	 * 修正时间使其有意义，时间被修正时返回false
	 * 
	 * @param showTip 是否同步滚轮的选中项
	 */
	final boolean clampTime(int fixedDateIndex,int sourceHIndex,int sourceMIndex, boolean showTip) {
		boolean result = true;
		int[] defaultTime = getDefaultTime();
		Logger.logDebug(fixedDateIndex + ":" + sourceHIndex + ":" + sourceMIndex);
		Logger.logDebug(defaultTime[0] + ":" + defaultTime[1] + ":" + defaultTime[2]);
		 if (fixedDateIndex > defaultTime[0]) {
			 // 日期比默认日期大
			 if (fixedDateIndex == dateNames.length - 1) {
				 // 如果是最大的日期
				 if (sourceHIndex > defaultTime[1] || ( (sourceHIndex == defaultTime[1])&& sourceMIndex > defaultTime[2])) {
					 // 将日期设置为最大日期
					 defaultTime[0] = dateNames.length - 1;
				 result=applyTime(defaultTime, showTip);				 	
				 }
			 }
		 }  else if (fixedDateIndex == defaultTime[0]) {
			 // 与默认日期相同
			 if (sourceHIndex <= defaultTime[1]) {
				 // 如果选定小时等于默认小时
				 if (sourceHIndex == defaultTime[1]) {
					 // 如果选定的分钟小于默认分钟
					 if (sourceMIndex < defaultTime[2]) {
						 result=applyTime(defaultTime, showTip);
					 }
				 } else {
					 // 选定小时数小于默认小时数
					 result=applyTime(defaultTime, showTip);
				 }
			 }
		 } else {
			 // 日期比默认日期小，修正为默认时间
				result=applyTime(defaultTime, showTip);
		 }
		 return result;
	}

	private boolean isEmptyText(TextView t) {
		Logger.logDebug(t.getText().toString().trim());
		return TextUtils.isEmpty(t.getText().toString().trim());
	}

	/**
	 * 应用修正后的时间，并按需同步滚轮
	 */
	private boolean applyTime(int[] defaultTime, boolean showTip) {
		minuteIndex = defaultTime[2];
		hourIndex = defaultTime[1];
		dateIndex = defaultTime[0];
		if (showTip) {
			dateWheel.setCurrentItem(defaultTime[0]);
			hourWheel.setCurrentItem(defaultTime[1]);
			minuteWheel.setCurrentItem(defaultTime[2]);
		}
		return false;
	}

	
	/**
	 * 上传图片
	 */
	final void uploadImages() {
		uploadToken=prefs.getString("qiniu_upload_token", "");
		if (TextUtils.isEmpty(uploadToken)) {
			// 如果获取不到uploadToken ,需要重新获取
			ImageUtils.fetchUploadToken(handler);
		} else {
			new UploadImagesTask(this).execute();
		}
	}

	/**
	 * Both loading helpers do nothing unless the loading dialog is attached and visible, so late
	 * calls after it closes are harmless.
	 */
	final void showLoadingMessage(int resId) {
		if (loadingDialog.isAdded() && loadingDialog.isVisible()) {
			loadingDialog.setMessage(getString(resId));
		}
	}

	final void showLoadingText(String text) {
		if (loadingDialog.isAdded() && loadingDialog.isVisible()) {
			loadingDialog.setProgressVisibility(View.VISIBLE);
			loadingDialog.setProgressText(text);
		}
	}

	private String nullToEmpty(String string) {
		 if(string==null){
			 return "";
		 }
		return string;
	}

	private void bindListeners() {
		matchNote.setOnFocusChangeListener(this);
		imageGrid.setOnItemClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * 返回约战结果并关闭页面
	 */
	final void finishWithResult() {
		finished=true;
		Intent data = new Intent();
		data.putExtra("my_battle", "my_battle");
		getActivity().setResult(101, data);
		getActivity().finish();
	}

	/**
	 * Opens the net bar list for the current city; its answer comes back as request 102 with
	 * result code 100.
	 */
	private void openNetBarSelector() {			
		Intent servers = new Intent(getActivity(), SelectNetBarActivity.class);
		servers.putExtra("city", city);
		startActivityForResult(servers, 102);
	}

	/**
	 * The type dialog is refused with a toast until the row at valueViews index 4 has a value. Any
	 * earlier dialog under the same tag is removed in the same transaction before the new one is
	 * shown.
	 */
	private void selectMatchType() {
		if (isEmptyText(valueViews.get(4))) {
			ToastUtils.show(context, R.string.match_select_type, 3500);
		} else {
			String[] data = getResources().getStringArray(R.array.match_type);
			MyRadioGroupDialog dialog = new MatchTypeDialog(this,data);
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment prev = fm.findFragmentByTag("MatchConditionDialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			dialog.show(ft, "MatchConditionDialog");
		}
	}

	/**
	 * Asks for the condition text, passing 20 under EDIT_LENGTH. The reply arrives as request 103
	 * and fills valueViews index 5.
	 */
	final void editCondition() {
		Intent i = new Intent(getActivity(), TextEditActivity.class);
		i.putExtra("TITLE_TEXT", R.string.match_condition);
		i.putExtra("EDIT_HIT", R.string.match_condition_edit_hit);
		i.putExtra("EDIT_LENGTH", 20);
		startActivityForResult(i, 103);
	}

	private void selectRuler() {
		MyRadioGroupDialog dialog = new MatchModeDialog(this);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag("MatchRulerDialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		dialog.show(ft, "MatchRulerDialog");
	}

	private void openGameInfo() {
		((MatchActivity)getActivity()).showSelectServer(gameName);
	}

	/**
	 * Returns {date index, hour index, minute index} for now plus 35 minutes. The date index is 1
	 * when that moment falls on the next calendar day. The minute is floored to a 5-minute slot:
	 * 23:40 becomes 00:15 tomorrow, giving [1,0,3].
	 */
	private int[] getDefaultTime() {
		int[] result=new int[3];
		Calendar now = Calendar.getInstance();
		int formDate=now.get(Calendar.DATE);
		int formHour=now.get(Calendar.HOUR_OF_DAY);
		int formMinute=now.get(Calendar.MINUTE);
		now.setTimeInMillis(now.getTimeInMillis()+35*60*1000);
		int toDate=now.get(Calendar.DATE);
		int toHour=now.get(Calendar.HOUR_OF_DAY);
		int toMinute=now.get(Calendar.MINUTE);
		Logger.logDebug(formDate+":"+formHour+":"+formMinute);
		Logger.logDebug(toDate+":"+toHour+":"+toMinute);
		if (formDate==toDate) {
			result[0]=0;
		}else {
			result[0]=1;
		}
		result[1]=toHour%24;
		double dacimal=toMinute*1.0/5.0;
		result[2]=(int) Math.floor(dacimal)%12;
		Logger.logDebug(result[0]+":"+result[1]+":"+result[2]);
		return result;
	}
	/**
	 * 显示日期，时间选择器
	 */
	@SuppressWarnings("deprecation")
	private void showDatePicker(){
		// Only one picker dialog may be showing at a time. The count picker checks the same
		// pickerDialog field.
		if (pickerDialog==null||!pickerDialog.isShowing()) {
			//校验时间
			if (clampTime(selectedDateIndex, selectedHourIndex, selectedMinuteIndex, false)) {
				applyTime(new int[]{selectedDateIndex,selectedHourIndex,selectedMinuteIndex}, false);
			}
			View datePickerView = inflater.inflate(R.layout.dialog_whell_for_date, null);
			final TextView dateNumberText = (TextView) datePickerView.findViewById(R.id.tv_date_number);
			final TextView hourNumberText = (TextView) datePickerView.findViewById(R.id.tv_hour_number);
			final TextView minuteNumberText = (TextView) datePickerView.findViewById(R.id.tv_minute_number);
			Button confirmBtn = (Button) datePickerView.findViewById(R.id.mSubmit);
			confirmBtn.setOnClickListener(this);
			confirmBtn.setTag(dateTag);
			// Day labels are built from the device's default time zone, starting today.
			hirondelle.date4j.DateTime matchTIme = hirondelle.date4j.DateTime.now(TimeZone.getDefault());
			for (int i = 0; i < dateNames.length; i++) {
				
				hirondelle.date4j.DateTime clone = matchTIme.plusDays(Integer.valueOf( i));
				dateNames[i] = clone.format("MM月DD日");
				dateValues[i] = clone.format("YYYY-MM-DD");
				Logger.logDebug(dateNames[i]);
			}

			dateWheel = (WheelView) datePickerView.findViewById(R.id.wheel_view_date);
			dateWheel.setVisibleItems(5);
			dateWheel.setWheelBackground(R.color.main_bg_color);
			dateWheel.setWheelForeground(R.drawable.wheel_val_holo);
			dateWheel.a(0,0,0);
			WheelNumberAdapter wheelIndexAdapter = new WheelNumberAdapter(context, dateNames,R.layout.item_wheel_for_number_layout_max_with);
			dateWheel.setViewAdapter(wheelIndexAdapter);
			dateWheel.setCurrentItem(dateIndex);
			dateNumberText.setText(dateNames[dateIndex]);
			dateWheel.setCyclic(false);
			dateWheel.a(new WheelOptionTextListener(this , dateNumberText));
			dateWheel.a(new WheelScrollListener(this));


			hourWheel = (WheelView) datePickerView.findViewById(R.id.wheel_view_hour);
			hourWheel.setVisibleItems(5);
			hourWheel.setWheelBackground(R.color.main_bg_color);
			hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
			hourWheel.a(0,0,0);
			WheelNumberAdapter hourWheelAdapter = new WheelNumberAdapter(context, hourNames);
			hourWheel.setViewAdapter(hourWheelAdapter);
			hourWheel.setCurrentItem(hourIndex);
			hourNumberText.setText(hourNames[hourIndex]);
			hourWheel.setCyclic(true);
			hourWheel.a(new WheelOptionTextListenerB(this , hourNumberText));
			hourWheel.a(new WheelScrollListenerB(this));

			minuteWheel= (WheelView) datePickerView.findViewById(R.id.wheel_view_minute);
			minuteWheel.setVisibleItems(5);
			minuteWheel.setWheelBackground(R.color.main_bg_color);
			minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
			minuteWheel.a(0,0,0);
			WheelNumberAdapter minuteWheelAdapter = new WheelNumberAdapter(context, minuteNames);
			minuteWheel.setViewAdapter(minuteWheelAdapter);
			minuteWheel.setCurrentItem(minuteIndex);
			minuteNumberText.setText(minuteNames[minuteIndex]);
			minuteWheel.setCyclic(true);
			minuteWheel.a(new WheelOptionTextListenerC(this , minuteNumberText));
			minuteWheel.a(new MatchEditWheelScrollListener(this));

			// Bottom-anchored dialog, 30dp narrower than the screen, shared with the count picker
			// through pickerDialog.
			pickerDialog = new Dialog(context, R.style.DialogStyle);
			pickerDialog.setContentView(datePickerView);
			Window dialogWindow = pickerDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.width = ScreenUtils.getDisplayMetrics(getActivity()).widthPixels -ScreenUtils.dip2px(context, 30.0F);
			params.height=WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(params);
			dialogWindow.setWindowAnimations(R.style.Dialog_Anim);
			pickerDialog.show();
		}
	}

	/**
	 * Reopens the wheel at the last confirmed countIndex, which starts at 0, meaning "1".
	 */
	private void showCountPicker(){
		if (pickerDialog==null||!pickerDialog.isShowing()) {
			View personPickerView = inflater.inflate(R.layout.dialog_whell_for_person, null);
			final TextView textView = (TextView) personPickerView.findViewById(R.id.tv_msg);
			Button mSubmit = (Button) personPickerView.findViewById(R.id.mSubmit);
			mSubmit.setOnClickListener(this);
			mSubmit.setTag(personTag);
			countWheel = (WheelView) personPickerView.findViewById(R.id.wheel_count);
			countWheel.setVisibleItems(5);
			countWheel.setWheelBackground(R.color.main_bg_color);
			countWheel.setWheelForeground(R.drawable.wheel_val_holo);
			countWheel.a(0,0,0);
			WheelNumberAdapter countWheelAdapter = new WheelNumberAdapter(context, countNames);
			countWheel.setViewAdapter(countWheelAdapter);
			countWheel.setCurrentItem(countIndex);
			textView.setText(countNames[countIndex]);
			countWheel.setCyclic(true);
			countWheel.a(new MatchEditWheelTextListener(this,textView));
			countWheel.a(new MatchEditWheelFlagListener(this));

			pickerDialog = new Dialog(context, R.style.DialogStyle);
			pickerDialog.setContentView(personPickerView);
			Window dialogWindow = pickerDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
		    params.width = ScreenUtils.getDisplayMetrics(getActivity()).widthPixels -ScreenUtils.dip2px(context, 30.0F);
		    params.height=WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(params);
			dialogWindow.setWindowAnimations(R.style.Dialog_Anim);
			pickerDialog.show();
		}
	}	
	
	/**
	 * Every row check runs because & does not short-circuit. The note and rows 0 to 4 are
	 * required; the condition row at index 5 may stay empty.
	 */
	private boolean validateInput() {
		boolean result=true;
		boolean note = !isEmptyText(matchNote);
		boolean shop = !isEmptyText(valueViews.get(0));
		boolean game = !isEmptyText(valueViews.get(1));
		boolean names = !isEmptyText(valueViews.get(2));
		boolean time = !isEmptyText(valueViews.get(3));
		boolean type = !isEmptyText(valueViews.get(4));
		boolean valdation = note&shop&game&names&time&type;
		if ( valdation==false) {
			ToastUtils.show(context, "请完善约战信息", 3500);
			result= false;
		} 
		return result;
	}
	
	/**
	 * 发布约战
	 */
	final void publishMatch() {
		uploadCount=0;
		RequestParams params = new RequestParams();
		params.put("ac", "my_match");
		params.put("operate", "publish");
		params.put("matchNote", matchNote.getText().toString().trim());
		params.put("city", city);
		params.put("gameName", gameName);
		params.put("gameServer", gameServer);
		params.put("matchTime", dateValues[selectedDateIndex] + " " + hourText + ":" + minuteText + ":00");
		params.put("barName", netBar.name);
		params.put("bar_location", nullToEmpty(netBar.province)+nullToEmpty(netBar.city)+nullToEmpty(netBar.district)+netBar.street);
		params.put("inviteNums", inviteNums);
		params.put("matchType", valueViews.get(4).getText().toString());
		params.put("matchCondition", valueViews.get(5).getText().toString());
		if (null != imagePaths && imagePaths.size() > 0) {
			params.put("matchImages", new Gson().toJson(imagePaths));
		}
		if (netBar.lng != null && netBar.lat != null) {
			params.put("lng", netBar.lng);
			params.put("lat", netBar.lat);
		}
		NetworkUtils.post(context, params, new MatchEditPostResponseHandler(this));
	}

	/** A publish that did not succeed: the progress stops on the failure text, and a new submit starts over. */
	final void onPostFailure() {
		uploadCount = 0;
		imagePaths.clear();
		dismissLoading();
	}

	final void dismissLoading() {
		if (loadingDialog.isAdded() && loadingDialog.isVisible()) {
			loadingDialog.setProgressVisibility(View.GONE);
		}
	}

	/**
	 * 预览约战
	 */
	private void previewMatch() {
		String battleGame = gameName;
		String gameServer = this.gameServer;
		String place = matchNote.getText().toString().trim();
		String city = this.city;
		String name = gameName;
		String server = gameServer;
		String enemyNum = inviteNums;
		String time = valueViews.get(3).getText().toString();
		String shopName = netBar.name;
		String gameAddress = nullToEmpty(netBar.province)+nullToEmpty(netBar.city)+nullToEmpty(netBar.district)+netBar.street;
		String matchType = valueViews.get(4).getText().toString();
		String condition = TextHighlighter.truncate( valueViews.get(5).getText().toString(),6);
		
			String longitude =  netBar.lng ;
			String latitude = netBar.lat ;
		    String locationCity=TextUtils.isEmpty(netBar.city)?this.city:netBar.city;
			String[] data = { battleGame, gameServer, place, city, name, server, enemyNum, time, shopName, gameAddress, matchType, condition,latitude,longitude,locationCity};
			((MatchActivity)getActivity() ).showPreview(selectedImages,data);
	}

	/**
	 * The selection comes back as request 100 under "select_result", and the current selection is
	 * preselected.
	 */
	private void pickImages() {
		Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 最大图片选择数量
		intent.putExtra("max_select_count", 9);
		// 设置模式：多选
		intent.putExtra("select_count_mode", 1);
		// 默认选择
		if (selectedImages != null && selectedImages.size() > 0) {
			intent.putExtra("default_list", selectedImages);
		}
		startActivityForResult(intent, 100);
	}

	/**
	 * 提交数据
	 */
	public void submit() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, R.string.net_error, 3500);
			return;
		}
		if (!AccountManager.checkLogin(context, true)) return;
		if (!validateInput()) return;
		uploadImages();
	}

	/**
	 * Stores the game and server and shows them as "name/server" in row index 1.
	 */
	public void setGame(String gameName,String server){
		this.gameName=gameName;
		this.gameServer=server;
		valueViews.get(1).setText(gameName+"/"+server);
	}
	
	/**
	 * Shows the exit confirmation, replacing any earlier copy under the same tag.
	 */
	public void confirmCancel(){
		BaseMyDialog dialog = new MatchEditExitDialog(this);
		Bundle bundle = new Bundle();
		bundle.putInt("mContentRes", R.string.onfirm_cancel_match_edit);
		dialog.setArguments(bundle);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag("onfirm_cancel_match_edit");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		dialog.show(ft, "onfirm_cancel_match_edit");
	}
	
	public void removeImage(int position){
		imageAdapter.notifyDataSetChanged();
		selectedImages.remove(position);
	}
	public void setCity(String city) {
		this.city = city;
	}

	// -----------------------------------------------------------------------
	// Lifecycle/framework callbacks
	// -----------------------------------------------------------------------

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The keyboard is hidden for every result. Request 100 needs RESULT_OK, while the net bar
		// (102) and condition (103) screens answer with result code 100.
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug(requestCode+","+resultCode+","+data);
		KeyboardUtils.hideKeyboard(matchNote, context);
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				selectedImages = data.getStringArrayListExtra("select_result");
				loadImages(selectedImages);
			}
		} else if (resultCode==Activity.RESULT_OK&&requestCode==101) {
			if (data.hasExtra("city")) {
				city = data.getStringExtra("city");
				setCity(city);
			}
		} else if (resultCode==100&&requestCode==102) {
			if (data.hasExtra("netbar")) {
				netBar = data.getParcelableExtra("netbar");
				if (netBar!=null) {
					// The bar's city replaces the fragment city, so later publishes and net bar
					// lists use it.
					valueViews.get(0).setText(netBar.name+"/"+netBar.street);
					setCity(netBar.city);
				}
			}
		}else if (resultCode==100&&requestCode==103) {
			String result = data.getStringExtra("RESULT");
			valueViews.get(5).setText(result);
		}
	}

	@Override
	public void onClick(View v) {
		KeyboardUtils.hideKeyboard(v, context);
		switch (v.getId()) {
			case R.id.action_bar_back:
				confirmCancel();
				break;
			case R.id.rl_2:
				openNetBarSelector();
				break;
			case R.id.rl_3:
				openGameInfo();
				break;
			case R.id.rl_5:
				showDatePicker();
				break;
			case R.id.rl_4:
				showCountPicker();
				break;
			case R.id.mOK:
				//确认发布约战
				submit();
				break;
			case R.id.mCancle:
				//预览约战
				if (validateInput()) {
					previewMatch();
				}
				break;
			case R.id.mSubmit:
				// Both picker layouts use the id mSubmit, so the button tag set when the dialog
				// was built tells the count and date confirmations apart.
				if (pickerDialog!=null&&pickerDialog.isShowing()) {
					if (personTag.equals(v.getTag())) {
						// The count is only taken while countLocked is clear; otherwise the tap is
						// ignored and the dialog stays open.
						if (!countLocked) {
							pickerDialog.dismiss();
							countIndex = countWheel.getCurrentItem();
							inviteNums = countNames[countIndex];
							valueViews.get(2).setText(inviteNums + "人");
						}
					}
					else if (dateTag .equals(v.getTag())) {
						// The date is only read while all three date lock flags are clear.
						if (!dateLocked&&!dateLockedSecond&&!dateLockedThird) {
							int minuteItem = minuteWheel.getCurrentItem();
							int hourItem = hourWheel.getCurrentItem();
							int dateItem = dateWheel.getCurrentItem();
							//校验时间是否合法
							if (clampTime(dateItem, hourItem, minuteItem, true)) {
								pickerDialog.dismiss();
								//保存选中的值，方便用户下次打开仍为选中值
								selectedMinuteIndex = minuteItem;
								selectedHourIndex = hourItem;
								selectedDateIndex = dateItem;
								
								dateText = dateNames[selectedDateIndex];
								hourText = hourNames[selectedHourIndex];
								minuteText = minuteNames[selectedMinuteIndex];
								// 显示选中的时间
								valueViews.get(3).setText(dateText + hourText + "时" + minuteText + "分");
								Logger.logDebug(dateValues[selectedDateIndex] + " " + hourText + ":" + minuteText + ":00");
							}
						}
					}
				}	
				break;
			case R.id.rl_6:
				selectRuler();
				break;
			case R.id.rl_7:
				selectMatchType();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the flag set by newInstance; see onSaveInstanceState.
			flag = savedInstanceState.getString("flag");
		}
		imagePaths = new ArrayList<String>();
		// Starts a token fetch early with no handler, so a later submit may find the token already
		// stored.
		ImageUtils.fetchUploadToken(null);
		inflater = LayoutInflater.from(context);
		itemNames = getResources().getStringArray(R.array.match_edit_items_name);
		images = new ArrayList<Image>();
		// Hour labels "0" to "23" and minute labels "0" to "55" in steps of 5, so a minute index
		// times 5 is the minute.
		for (int i = 0; i < hourNames.length; i++) {
			hourNames[i] = String.valueOf(i);
		}
		Logger.logDebug(hourNames.toString() + hourNames.length);

		for (int i = 0; i < minuteNames.length; i++) {
			minuteNames[i] = String.valueOf(i * 5);
		}
		Logger.logDebug(minuteNames.toString() + minuteNames.length);

		for (int i = 1; i <= countNames.length; i++) {
			countNames[i - 1] = String.valueOf(i);
		}
		Logger.logDebug(countNames.toString() + countNames.length);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.match_edit_fragment, container, false);
		ImageView back = (ImageView) rootView.findViewById(R.id.action_bar_back);
		back.setOnClickListener(this);
		TextView centerText = (TextView) rootView.findViewById(R.id.action_bar_title);
		Button actionNext = (Button) rootView.findViewById(R.id.action_bar_join);
		actionNext.setVisibility(View.GONE);
		matchNote = (EditText) rootView.findViewById(R.id.et_msg);
		imageGrid = (GridView) rootView.findViewById(R.id.gridview);
		okButton = (Button) rootView.findViewById(R.id.mOK);
		cancelButton = (Button) rootView.findViewById(R.id.mCancle);
		// Cleared first so a recreated view does not append a second set of row views.
		valueViews.clear();
		for (int i = 0; i < itemNames.length; i++) {
			RelativeLayout item = (RelativeLayout) rootView.findViewById(rowIds[i]);
			item.setOnClickListener(this);
			((TextView) item.findViewById(R.id.tv_name)).setText(itemNames[i]);
			TextView valueView = (TextView) item.findViewById(R.id.tv_value);
			valueViews.add(valueView);
		}
		imageAdapter = new SmallImageAdapter(context, 70, 70);
		Image image = new Image();
		image.isAddButton = true;
		// The add-button entry is added only once, even when the view is rebuilt.
		if (images.isEmpty()) {
			images.add(image);
		}
		imageAdapter.setData(images);
		imageAdapter.setMaxCount(9);
		imageGrid.setAdapter(imageAdapter);
		// Columns are the screen width divided by 90dp: at 1080px and density 3, 1080 / 270 gives
		// 4 columns.
		imageGrid.setNumColumns(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels / ScreenUtils.dip2px(context, 90.0F));
		bindListeners();
		if (isAdded()) {
			centerText.setText(R.string.match_edit);
			okButton.setText(R.string.match_confirm_post_match);
			cancelButton.setText(R.string.match_preview_match);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The hint is moved into the view's tag while the note has focus and put back when it
		// loses focus.
		EditText view = (EditText) v;
		if (hasFocus) {
			view.setTag(view.getHint().toString());
			view.setHint("");
		} else {
			view.setHint(view.getTag().toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ClickUtils.isFastClick()) return;
		// Only the last cell holding the add-button entry opens the picker; any other cell opens
		// the full-screen pager at that position.
		if (position == imageAdapter.getCount() - 1) {
			Image tag = (Image) view.getTag();
			if (null != tag && tag.isAddButton) {
				pickImages();
				return;
			}
		}
		DialogFragment dialog = ImagePagerFragmentByLocal.newInstance(position, images);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		dialog.show(transaction, ImagePagerFragmentByLocal.TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page tracking ends here and restarts in onResume under the same TAG.
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
		Logger.logError("size-------------" + valueViews.size());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putString("flag", flag);
	}
	
}
