/*
 * Logs the customer out. request clears the cust id, the local message DB and max_user_msg_id
 * before calling "logoutPms.m", so local data is gone even if the server call fails. On code "000"
 * logined_state becomes "N" and the server's notification and marketing flags are stored. The
 * optional callback receives every code.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutPms extends BaseRequest {
		
	public LogoutPms(Context context) {
		super(context);		
	}	
	
	public void request(final APIManager.APICallback apiCallback) {
		try {
			// 디비 값 초기화
			PMSUtil.setCustId(mContext, "");
			DataKeyUtil.setDBKey(mContext, "max_user_msg_id", "-1");
			mDB.deleteAll();
			
			apiManager.call("logoutPms.m", new JSONObject(), new APIManager.APICallback() {
				
				@Override
				public void response(String code, JSONObject json) {
					if("000".equals(code)) requiredResultProc(json);
										
					if(apiCallback != null) apiCallback.response(code, json);
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true even when a flag field is missing.
	 */
	private boolean requiredResultProc(JSONObject obj) {		
		
		DataKeyUtil.setDBKey(mContext, "logined_state", "N");

		try {
			//noti flag
			DataKeyUtil.setDBKey(mContext, "noti_flag", obj.getString("notiFlag"));
			//marketing flag
			DataKeyUtil.setDBKey(mContext, "mkt_flag", obj.getString("mktFlag"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		return true;
	}

}
