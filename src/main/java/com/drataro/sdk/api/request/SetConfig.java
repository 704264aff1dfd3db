/*
 * Sends message, notification and marketing flags, along with the stored logined_state, to
 * "setConfig.m". On code "000" the local flags are overwritten with the values the server returns,
 * so after a successful call the server is the source of truth. The optional callback always gets
 * the code and json. DeviceCert calls this when local flags differ from the server's.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.DataKeyUtil;

import org.json.JSONObject;

public class SetConfig extends BaseRequest {
	
	
	public SetConfig(Context context) {
		super(context);
	}
	
	public JSONObject getParam(String msgFlag, String notiFlag, String mktFlag) {
		JSONObject job = null;
		try {
			job = new JSONObject();
			job.put("msgFlag", msgFlag);
			job.put("notiFlag", notiFlag);
			job.put("mktFlag", mktFlag);	
			// logined_state is set by LoginPms ("Y") and LogoutPms ("N").
			job.put("loginState", DataKeyUtil.getDBKey(mContext, "logined_state"));
		} catch (Exception e) {
			e.printStackTrace();
			job = null;
		}		
		
		return job;
	}
	
	public void request(String msgFlag, String notiFlag, String mktFlag, final APIManager.APICallback apiCallback) {
		try {
			apiManager.call("setConfig.m", getParam(msgFlag, notiFlag, mktFlag), new APIManager.APICallback() {
				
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
	 * Returns false when a field is missing, but flags read before that field stay stored; for
	 * example, a missing notiFlag leaves only msg_flag updated.
	 */
	private boolean requiredResultProc(JSONObject obj) {	
		boolean result = false;
		try {
			DataKeyUtil.setDBKey(mContext, "msg_flag", obj.getString("msgFlag"));
			DataKeyUtil.setDBKey(mContext, "noti_flag", obj.getString("notiFlag"));
			DataKeyUtil.setDBKey(mContext, "mkt_flag", obj.getString("mktFlag"));
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

}
