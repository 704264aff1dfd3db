/*
 * The work runs on AsyncTask's thread-pool executor, so several calls can be in flight at once.
 * send turns each outcome into a two-slot array: the code, then the reply object or null.
 * doInBackground may copy that pair into TBL_LOGS before onPostExecute passes it on. Codes come
 * from IPMSConsts, not from HTTP statuses.
 */
package com.drataro.sdk.api;

import android.content.Context;
import android.os.AsyncTask;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.ProPertiesFileUtil;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the push server's API: POSTs {"id": appUserId, "data": params} as JSON to api_server_url +
 * the API name, off the UI thread, and hands the reply's "code" and the reply object to the
 * callback on the UI thread. Every failure calls back too, with a 9xx code and a null object.
 */
public class APIManager implements IPMSConsts {

	/**
	 * json is null whenever send produced no parsed reply, so a callback should check code before
	 * reading it.
	 */
	public interface APICallback {
		void response(String code, JSONObject json);
	}

	/**
	 * Milliseconds, used for both connect and read: 30 * 1000 = 30 000 ms, 30 seconds each.
	 */
	private static final int TIMEOUT = 30 * 1000;

	private final Context mContext;

	public APIManager(Context context) {
		mContext = context;
	}

	public void call(final String apiName, final JSONObject params, final APICallback apiCallback) {
		new AsyncTask<Void, Void, Object[]>() {
			@Override
			protected Object[] doInBackground(Void... v) {
				Object[] result = send(apiName, params);
				// getDBKey returns "" for an absent key, so logging stays off until the flag is
				// stored as "Y".
				if ("Y".equals(DataKeyUtil.getDBKey(mContext, DB_API_LOG_FLAG))) {
					Logs logs = new Logs();
					logs.date = DateUtil.getNowDateMo();
					logs.time = DateUtil.getNowTime();
					logs.logFlag = "A";
					logs.api = apiName;
					logs.param = String.valueOf(params);
					// The reply's JSON text when there is one; otherwise only the code, as after a
					// timeout.
					logs.result = result[1] != null ? result[1].toString() : (String) result[0];
					PMSDB.getInstance(mContext).insertLog(logs);
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object[] result) {
				CLog.i("APIManager:" + apiName + " -> " + result[0]);
				if (apiCallback != null) {
					apiCallback.response((String) result[0], (JSONObject) result[1]);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private Object[] send(String apiName, JSONObject params) {
		// With no server URL or no params, send returns before opening any connection.
		String serverUrl = ProPertiesFileUtil.getString(mContext, PRO_API_SERVER_URL);
		if (StringUtil.isEmpty(serverUrl)) {
			return new Object[] {CODE_URL_IS_NULL, null};
		}
		if (params == null) {
			return new Object[] {CODE_PARAMS_IS_NULL, null};
		}
		HttpURLConnection con = null;
		try {
			JSONObject body = new JSONObject();
			body.put(KEY_APP_USER_ID, PMSUtil.getAppUserId(mContext));
			body.put(KEY_ENC_PARAM, params);
			// apiName is appended as is, so api_server_url must carry any separator, e.g. base +
			// "clickMsg.m".
			con = (HttpURLConnection) new URL(serverUrl + apiName).openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status but 200 counts as no response, including other 2xx codes.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new Object[] {CODE_NOT_RESPONSE, null};
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1 at end of stream, in 4096-byte chunks.
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(reply.toString("UTF-8"));
			// A reply without a code still returns its object, but with CODE_NOT_RESPONSE.
			return new Object[] {json.optString(KEY_API_CODE, CODE_NOT_RESPONSE), json};
		} catch (SocketTimeoutException e) {
			return new Object[] {CODE_NOT_RESPONSE, null};
		} catch (IOException e) {
			CLog.e("APIManager:" + apiName + " " + e);
			return new Object[] {CODE_CONNECTION_ERROR, null};
		} catch (JSONException e) {
			return new Object[] {CODE_NOT_RESPONSE, null};
		} finally {
			// Runs on every return path, including the early failures after the connection opened.
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
