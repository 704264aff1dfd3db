package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports clicks on messages through clickMsg.m: {"clicks": [entries]}. Clicks that fail are kept
 * in click_list, which DeviceCert sends again.
 */
public class ClickMsg extends BaseRequest {

	public ClickMsg(Context context) {
		super(context);
	}

	public void request(final JSONArray clicks, final APIManager.APICallback apiCallback) {
		try {
			JSONObject param = new JSONObject();
			param.put("clicks", clicks);
			apiManager.call("clickMsg.m", param, new APIManager.APICallback() {
				@Override
				public void response(String code, JSONObject json) {
					// Any code but "000", the 9xx failures included, keeps the whole batch for
					// DeviceCert to send again.
					if (!"000".equals(code)) {
						keepForRetry("click_list", clicks);
					}
					// Called after the batch is kept, so the caller sees the list already updated.
					if (apiCallback != null) apiCallback.response(code, json);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
