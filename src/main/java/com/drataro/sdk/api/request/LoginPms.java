/*
 * Logs a customer into the push server. request stores the cust id and posts it, with optional
 * user data, to "loginPms.m". When the id differs from the last logged-in one, it first wipes the
 * local message DB and resets max_user_msg_id to "-1". On code "000" it records the logged-in id
 * and state and stores the server's notification and marketing flags.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPms extends BaseRequest {
	
	public LoginPms(Context context) {
		super(context);		
	}
	
	/**
	 * userData is added only when non-null.
	 */
	public JSONObject getParam(String custId, JSONObject userData) {
		JSONObject job = null;
		try {
			job = new JSONObject();
			job.put("custId", custId);			
			if (userData != null) {
				job.put("userData", userData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			job = null;
		}
		return job;
	}
	
	/**
	 * custId must be non-null: equals() on null throws, the catch prints it, and no call is made.
	 */
	public void request(String custId, JSONObject userData, final APIManager.APICallback apiCallback) {
		try {
			//set  cust id
			DataKeyUtil.setDBKey(mContext, "cust_id", custId);
			
			// clear db
			// 개인 메세지 목록 최대값 key
			// 사용자 변경되었을 경우만 처리
			if(!custId.equals((DataKeyUtil.getDBKey(mContext, "logined_cust_id")))) {						
				// Messages from the previous user are cleared before the server call, so they are
				// gone even if login fails.
				CLog.i("LoginPms:new user");
				mDB.deleteAll();
				DataKeyUtil.setDBKey(mContext, "max_user_msg_id", "-1");
			}

			final JSONObject nparam = getParam(custId, userData);
			
					apiManager.call("loginPms.m", nparam, new APIManager.APICallback() {
						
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
	 * The logged-in id and state "Y" are set only when a cust id is stored. The same id is
	 * recorded by DeviceCert.
	 */
	private boolean requiredResultProc(JSONObject obj) {
		
		String tmpCustId = PMSUtil.getCustId(mContext);
		if(!StringUtil.isEmpty(tmpCustId)) {
			DataKeyUtil.setDBKey(mContext, "logined_cust_id", PMSUtil.getCustId(mContext));
			DataKeyUtil.setDBKey(mContext, "logined_state", "Y");
		}
		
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
