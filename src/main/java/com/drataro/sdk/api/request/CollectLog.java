/*
 * request reads the day's API ("A") and private ("P") rows into two arrays before posting. Rows
 * are deleted only in the callback after a "000" reply, so on any other code they stay in TBL_LOGS
 * for a later upload.
 */
package com.drataro.sdk.api.request;

import android.content.Context;
import android.database.Cursor;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.common.util.DataKeyUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads one day's TBL_LOGS rows through collectLog.m: {"date", "apiLogs", "privateLogs"}. On
 * success that day's rows are deleted and oneday_log is set to "N" (sent for the day).
 */
public class CollectLog extends BaseRequest {

	public CollectLog(Context context) {
		super(context);
	}

	public void request(final String date, final APIManager.APICallback apiCallback) {
		try {
			JSONObject param = new JSONObject();
			param.put("date", date);
			param.put("apiLogs", logs("A", date));
			param.put("privateLogs", logs("P", date));
			apiManager.call("collectLog.m", param, new APIManager.APICallback() {
				@Override
				public void response(String code, JSONObject json) {
					if ("000".equals(code)) {
						mDB.deleteLog(date);
						DataKeyUtil.setDBKey(mContext, "oneday_log", "N");
					}
					if (apiCallback != null) apiCallback.response(code, json);
				}
			});
		} catch (Exception e) {
			// A failure while reading rows is only printed: no call is made and apiCallback is
			// never called.
			e.printStackTrace();
		}
	}

	/**
	 * Every row keeps time. "A" rows add api, param and result; any other type adds privateLog. A
	 * day with no rows gives an empty array.
	 */
	private JSONArray logs(String type, String date) throws Exception {
		JSONArray rows = new JSONArray();
		Cursor c = mDB.selectLog(type, date);
		try {
			while (c.moveToNext()) {
				Logs logs = new Logs(c);
				JSONObject row = new JSONObject();
				row.put("time", logs.time);
				if ("A".equals(type)) {
					row.put("api", logs.api);
					row.put("param", logs.param);
					row.put("result", logs.result);
				} else {
					row.put("privateLog", logs.privateLog);
				}
				rows.put(row);
			}
		} finally {
			// Closes the cursor even when building a row throws.
			c.close();
		}
		return rows;
	}
}
