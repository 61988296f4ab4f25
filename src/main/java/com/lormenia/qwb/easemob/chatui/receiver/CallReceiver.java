/*
 * Reacts to an incoming-call broadcast when CallStateManager allows calls. For type "video" it
 * opens the video call screen, and for any other type, null included, the voice call screen,
 * passing the caller as username and marking the call as incoming. For either kind it also posts a
 * getUserInfo request for the caller, whose reply goes to UserInfoCallback with this receiver and
 * its tag.
 */
package com.lormenia.qwb.easemob.chatui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.easemob.chatui.CallStateManager;
import com.lormenia.qwb.easemob.chatui.activity.VideoCallActivity;
import com.lormenia.qwb.easemob.chatui.activity.VoiceCallActivity;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.UserInfoCache;
import com.easemob.util.EMLog;
import com.loopj.android.http.RequestParams;

/**
 * 电话接收器
 *
 */
public class CallReceiver extends BroadcastReceiver {
    public final String tag = CallReceiver.class.getSimpleName();

	UserInfoCache userInfoHelper;
	
	public CallReceiver(){
		// Built once per receiver instance from the application object, not from the broadcast's
		// context.
		userInfoHelper=new UserInfoCache(QwbApp.getInstance());
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(CallStateManager.getInstance().isCallAllowed()){
			String from = intent.getStringExtra("from");
			String type = intent.getStringExtra("type");
	        if("video".equals(type)){ //视频通话
                requestUserInfo(from);
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity.
                context.startActivity(new Intent(context, VideoCallActivity.class).putExtra("username",from)
						.putExtra("isComingCall",true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	        }else{ //语音通话
	        	context.startActivity(new Intent(context, VoiceCallActivity.class).putExtra("username", from)
						.putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	            requestUserInfo(from);
	        }
			EMLog.d("CallReceiver", "app received a incoming call");
			Logger.log("from="+from+","+"type="+type);
		} 
	}
	
	//请求来电方的用户信息
    private void requestUserInfo(String username){
        RequestParams params = new RequestParams();
        params.put("ac", "hx_assist");
        params.put("operate", "getUserInfo");
        params.put("username", username);
        NetworkUtils.post(params, new UserInfoCallback(this, tag,username));
    }
}
