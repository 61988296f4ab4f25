/*
 * Lets the user pick a date and a place for one competition and then submit the sign-up. The
 * schedule comes from an "ac=contesthomenew, operate=getschedule" request for the competition id.
 * fillDates turns each schedule entry into a RadioButton whose id is its index and whose tag is
 * the entry's id. Checking a button moves the check icon to it and refills the place list with
 * that entry's addresses. Tapping a place marks it when the list is selectable. The title button
 * passes the checked date's tag and the marked place to CompetitionContainerActivity.submitSignUp.
 */
package com.lormenia.qwb.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CompetitionContainerActivity;
import com.lormenia.qwb.adapter.MatchDateAdapter;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.List;

public class CompetitionSelectDateFragment extends BaseFragmentByFrameLayout implements View.OnClickListener,
AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{

	public static final String TAG = CompetitionSelectDateFragment.class.getName();

	private String competitionId;

	private RadioGroup radioGroup;  
	private ListView listView; 
	private MatchDateAdapter adapter;
	CompetitionDetail.Matchaddress matchAddress;
	
	private Drawable checkedIcon;
	private int buttonHeight;
	
	/**
	 * The id goes into the arguments under "id" because onCreate reads it from there.
	 */
	public static CompetitionSelectDateFragment newInstance(String id) {
		CompetitionSelectDateFragment fragment = new CompetitionSelectDateFragment();
    	Bundle bundle = new Bundle();
    	bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		competitionId = getArguments().getString("id");
		checkedIcon = getResources().getDrawable(R.drawable.ic_primary_icom);
		// The icon is stretched to the height of the row. With an icon whose minimum height is 40
		// px, buttonHeight is 100, which is used for both the icon bounds and each button's
		// minimum height.
		buttonHeight = checkedIcon.getMinimumHeight()+60;
		// Bounds must be set here because onCheckedChanged attaches the icon with
		// setCompoundDrawables, which draws a drawable at its own bounds.
		checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), buttonHeight);
		adapter = new MatchDateAdapter(context);
		initFragment();
	}
	
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
		 	super.onActivityCreated(savedInstanceState);
		 	// The schedule is requested once, after the activity exists. When offline, only a
		 	// toast is shown and this class never tries again.
		 	loadSchedule();
	 }
	 
	 private void loadSchedule(){
		 if(!NetworkUtils.isNetworkAvailable(context)){
			 ToastUtils.show(context, R.string.net_error, 3500);

         }else {
 			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
 			params.put("ac", "contesthomenew");
 			params.put("operate", "getschedule");
 			params.put("id", competitionId);
 			NetworkUtils.post(context, params, new DateScheduleCallback(this, TAG, true, this));
 		}
	 }
	 
	 void fillDates(CompetitionDetail.Matchaddress matchAddress){
		// A missing or empty schedule returns before removeAllViews, so any buttons already shown
		// stay in place.
		if(matchAddress==null||matchAddress.data==null||matchAddress.data.size()<1){
			return;
		}
		radioGroup.removeAllViews();
	
		for (int i = 0; i < matchAddress.data.size(); i++) {
			
			CompetitionDetail.DataBean.MatchaddressBean matchaddressBean = matchAddress.data.get(i);
			RadioButton radioButton = new RadioButton(context);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// A ctime of "x-y" splits into two parts and is formatted through R.string.yue_ri. A
			// value with any other number of parts, such as "x-y-z", is shown as it is.
			String[] dateArr = matchaddressBean.ctime.split("-");
			if(dateArr==null||dateArr.length!=2){
				
				radioButton.setText(matchaddressBean.ctime);
				
			}else {
				radioButton.setText(getString(R.string.yue_ri, dateArr[0],dateArr[1]));
			}
			// The id is the entry's index in data; onCheckedChanged uses checkedId to look the
			// entry up again.
			radioButton.setId(i);
			// The tag holds the schedule entry id, which onClick sends as timeId.
			radioButton.setTag(matchaddressBean.id);
			radioButton.setTextColor(getResources().getColorStateList(R.color.selector_primary_text_color_three_reverse));
            // A transparent ColorDrawable replaces the default radio circle. The selected button
            // is shown by the check icon and the text colour selector instead.
            radioButton.setButtonDrawable(new ColorDrawable(0));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
            radioButton.setLayoutParams(layoutParams);
            radioButton.setMinHeight(buttonHeight);
            radioButton.setBackgroundResource(R.drawable.white_bg_selector);
            radioGroup.addView(radioButton);
            
		}
		
		if(radioGroup.getChildCount()>0){
			
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
            
            adapter.clear();
            
            CompetitionDetail.DataBean.MatchaddressBean matchaddressBean = matchAddress.data.get(0);
            
            if(matchaddressBean.addr!=null){
            	// Places can be picked only when selectable parses to 1; any other value leaves
            	// the list display-only.
            	adapter.setSelectable(1 == ParseUtils.toInt(matchaddressBean.selectable));
            	adapter.addItems(matchaddressBean.addr);
            }
            
		}

	}

	

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {

		initTitle(inflater, container, 0, R.string.select_date, R.string.complain_button_text);
		joinButton.setOnClickListener(this);
		joinButton.setTextColor(getResources().getColor(R.color.action_bar_title_color));
		
	}

	@Override
	public void initContent(LayoutInflater inflater, ViewGroup container) {
		
		contentView = inflater.inflate(R.layout.comptition_select_date_fragment, container, false);
		((TextView) contentView.findViewById(R.id.tv_text)).setText(R.string.all_schedule);
		
		radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
		listView = (ListView) contentView.findViewById(R.id.moreListView);
		
		radioGroup.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {


	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
        case R.id.action_bar_join:
			// Nothing happens until at least one date button exists. The checked button's tag is
			// cast to String.
			if(radioGroup.getChildCount()>=1){
				
				String timeId = (String) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
				List<CompetitionDetail.DataBean.MatchaddressBean.AddrBean> addrList = adapter.getList();
				CompetitionDetail.DataBean.MatchaddressBean.AddrBean addrBean = null;
				// The first address with isSelected set is taken. If none is marked, or the host
				// is not CompetitionContainerActivity, no sign-up is sent.
				for (CompetitionDetail.DataBean.MatchaddressBean.AddrBean addr:addrList) {
					if(addr.isSelected){
						addrBean = addr;
						break;
					}
				}
				
				if(addrBean!=null){
					FragmentActivity activity = getActivity();
					if(activity instanceof CompetitionContainerActivity){
						CompetitionContainerActivity containerActivity = (CompetitionContainerActivity)activity;
						containerActivity.submitSignUp(timeId, competitionId, addrBean);
					}
		    	}
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		int count =  group.getChildCount();
		// Every button loses its icon before the checked one gets it, so only one icon is shown at
		// a time.
		for(int i=0;i<count;i++){
			RadioButton rb = (RadioButton) group.getChildAt(i);
			rb.setCompoundDrawables(null, null, null, null);
			Logger.logDebug("onCheckedChanged"+i);
		}
		radioButton.setCompoundDrawables(checkedIcon, null, null, null);
		
		// The list is emptied before the range check, so an unknown checkedId leaves it blank
		// rather than showing the previous date's places.
		adapter.clear();
		
		// checkedId is the index given by setId in fillDates; any id at or past the size of data
		// stops here.
		if(matchAddress==null||matchAddress.data==null||matchAddress.data.size()<=checkedId){
			return;
		}
		
		CompetitionDetail.DataBean.MatchaddressBean matchaddressBean = matchAddress.data.get(checkedId);
		
        if(matchaddressBean.addr!=null){
        	adapter.setSelectable(1 == ParseUtils.toInt(matchaddressBean.selectable));
        	adapter.addItems(matchaddressBean.addr);
        }
						
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// While the adapter is not selectable, taps are ignored. Otherwise every flag is cleared
		// and only the tapped place is marked, which is the single address onClick looks for.
		if(adapter.selectable){
			CompetitionDetail.DataBean.MatchaddressBean.AddrBean addrBean = adapter.getItem(position);
			for (CompetitionDetail.DataBean.MatchaddressBean.AddrBean addr:adapter.getList()) {
				addr.isSelected = false;
			}
			addrBean.isSelected = true;
			adapter.notifyDataSetInvalidated();
			
		}

	}

}
