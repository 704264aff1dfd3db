package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports messages as read through readMsg.m: {"reads": [entries]}, each entry a
 * PMSUtil.getReadParam object (older lists may hold plain msgIds). Reads that fail are kept in
 * read_list, which DeviceCert sends again.
 */
public class ReadMsg extends BaseRequest {

	public ReadMsg(Context context) {
		super(context);
	}

	public void request(final JSONArray reads, final APIManager.APICallback apiCallback) {
		try {
			JSONObject param = new JSONObject();
			param.put("reads", reads);
			apiManager.call("readMsg.m", param, new APIManager.APICallback() {
				@Override
				public void response(String code, JSONObject json) {
					// Any code but "000" keeps the batch in read_list. Entries already there are
					// not added again.
					if (!"000".equals(code)) {
						keepForRetry("read_list", reads);
					}
					// Called after the batch is kept.
					if (apiCallback != null) apiCallback.response(code, json);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
