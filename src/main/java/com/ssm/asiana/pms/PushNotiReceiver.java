/*
 * Handles an incoming push broadcast. It reads the push message from the intent extras, reports it
 * as read, then asks the push SDK for the message list. When that request answers, it opens either
 * the app's intro screen or a link taken from the message data. The message and the intent are
 * kept in fields so the asynchronous callback in getNewMsg can still reach them in
 * exeAfterGetNewMsg. The launch step runs after the NewMsg response whatever code the response
 * carries.
 */
package com.ssm.asiana.pms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.NewMsg;
import com.drataro.sdk.api.request.ReadMsg;
import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.PMSUtil;
import com.ssm.asiana.Intro;
import com.ssm.asiana.R;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotiReceiver extends BroadcastReceiver implements IPMSConsts {
	/**
	 * Routing kinds that exeAfterGetNewMsg picks from the message's group code.
	 */
	final int MSG_TYPE_NONE = 0;
	final int MSG_TYPE_APP = 1;
	final int MSG_TYPE_WEB = 2;
	Context mCon;
	CommonPreference asianaPrefs;
	private PMS mPms = null;
	/**
	 * Hold the current broadcast's message and intent until the NewMsg callback uses them.
	 */
	PushMsg msg = null;
	Intent mIntent = null;
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		CLog.i("onReceive");
		mCon = context;
		mIntent = intent;
		
		//푸시메세지 정보 읽기
		msg = new PushMsg(intent.getExtras());	
		CLog.i("msgId:" + msg.msgId);
		CLog.i("msgGrpCd:" + msg.msgGrpCd);
		CLog.i("notiTitle:" + msg.notiTitle);
		CLog.i("notiMsg:" + msg.notiMsg);
		CLog.i("notiImg:" + msg.notiImg);
		CLog.i("message:" + msg.message);
		CLog.i("sound:" + msg.sound);
		CLog.i("msgType:" + msg.msgType);
		CLog.i("data:" + msg.data);
	
		JSONArray reads = new JSONArray();
		// The read report has a single entry built from this message's id. The null callback means
		// its response is ignored.
		reads.put(PMSUtil.getReadParam(msg.msgId));
		new ReadMsg(context).request(reads, null);
		
		getNewMsg();
	} // end of onReceive()
	
	private void getNewMsg() {
		asianaPrefs = CommonPreference.get();
		mPms = PMS.getInstance(mCon);
		
		// Defaults to type "N" from the highest stored message id. Before the initial read has
		// completed, a max id of "0" or "-1" switches to "P" with "-1"; after completion it is
		// always "P" with "-1". Example: flag false and max id "57" gives "N","57".
		String type = "N";
		String msgId = mPms.getMaxUserMsgId();
		
		if (!asianaPrefs.isReadPmsInitMsg()){
			if (mPms.getMaxUserMsgId().equals("0") || mPms.getMaxUserMsgId().equals("-1")) {
				type = "P";
				msgId = "-1";
			} 			
		} else {
			type = "P";
			msgId = "-1";
		}
		
		new NewMsg(mCon).request(type, msgId, "-1", "1", "100", new APIManager.APICallback() {

			@Override
			public void response(String code, JSONObject json) {
				// Only code "000" records the initial read as done, so later broadcasts take the
				// "P" branch.
				if("000".equals(code)) {
					asianaPrefs.setReadPmsInitMsg(true);
					Log.d("TAG", "PMS NewMsg is completed.");
				}else {
					Log.d("TAG", "PMS NewMsg is not completed.");
				} 
				// Called for any response code, so routing the push does not depend on the request
				// succeeding.
				exeAfterGetNewMsg();
			} // end of response()
		});// end of new NewMsg().request()
	} // end of getNewMsg()	
	
	private void exeAfterGetNewMsg() {
		String strLinkUrl = null;
        try {
            // The link is read from key "l" of the data JSON. No data, bad JSON or a missing key
            // leaves strLinkUrl null.
            JSONObject json = new JSONObject(msg.data != null ? msg.data : "{}");
            if (json.has("l")) strLinkUrl = json.getString("l");
        } 
        catch (JSONException e) { e.printStackTrace(); }
        
        int nMsgTypeDef = MSG_TYPE_NONE;
        // Group codes 00001 and 00003 open the app, and 00002 and 00004 open a link. Any other
        // code, or none, falls to the default, which shows an error toast.
        if ("00001".equals(msg.msgGrpCd) || "00003".equals(msg.msgGrpCd)) {
        	nMsgTypeDef = MSG_TYPE_APP;
        } else if ("00002".equals(msg.msgGrpCd) || "00004".equals(msg.msgGrpCd)) {
        	nMsgTypeDef = MSG_TYPE_WEB;
        } 
        
        switch (nMsgTypeDef) {
        case MSG_TYPE_APP:
        	// Copies the incoming extras and adds a marker key, so Intro can tell it was launched
        	// from this receiver. NEW_TASK is required to start an activity from a receiver
        	// context, and CLEAR_TASK clears the task before Intro starts.
        	Bundle bundle = mIntent.getExtras();
        	bundle.putString("key_launch_from_push_noti_receiver", "val_launch_from_push_noti_receiver");
        	Intent intMsgType = new Intent(mCon, Intro.class);
        	intMsgType.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        	intMsgType.putExtras(bundle);
            mCon.startActivity(intMsgType);
            break;
        case MSG_TYPE_WEB:
        	if (strLinkUrl != null) {
        		// The link is handed to whichever app handles ACTION_VIEW for that URI.
        		Uri uri = Uri.parse(strLinkUrl);
        		Intent intMsgType2 = new Intent(Intent.ACTION_VIEW);
        		intMsgType2.setData(uri);
        		intMsgType2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mCon.startActivity(intMsgType2);
        	} else {
        		CLog.i("Information of URL to link is null. Check the push msg.");
        		Toast.makeText(mCon, R.string.message_unknown_error, Toast.LENGTH_SHORT).show();
        	} // end of if ~ else
        	
        	break;
        default : CLog.i("Push Msg Type is not defined. Check the push msg.");
        	Toast.makeText(mCon, R.string.message_unknown_error, Toast.LENGTH_SHORT).show();
            break;
        } // end of switch()
	} // end of exeAfterGetNewMsg()
	
}//end of class PushNotiReceiver
