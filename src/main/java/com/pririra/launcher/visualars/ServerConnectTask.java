/*
 * doInBackground numbers the steps from 0 and builds each step's form in request. It turns each
 * reply into a ViewConfig through viewConfig. onPostExecute runs on the main thread, maps the
 * result code to a toast and then tells the callback. The handler receives its messages from the
 * background thread. Message 2 is sent from a finally block, so it goes out on every exit,
 * including errors and interruption.
 */
package com.pririra.launcher.visualars;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pririra.launcher.LaunchHandler;
import com.pririra.launcher.PermissionChecker;
import com.pririra.util.PririraLog;
import com.ssm.asiana.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Runs one visual-ARS session with the server named in the launcher configuration. Each step of
 * the session brings a menu, posted to the overlay's handler as message 1 and held for the time
 * the server gives; a step without a menu ends the session. At the end message 2 hides the
 * overlay and the callback is told.
 */
public final class ServerConnectTask extends AsyncTask<Void, Void, Integer> {

	/** the visual-ARS server's address in the launcher configuration */
	static final String CONFIG_SERVER = "visualArsUrl";
	/**
	 * These are the result codes of doInBackground. Only NETWORK_ERROR and SERVICE_FAIL produce a
	 * toast.
	 */
	static final int OK = 0;
	static final int NETWORK_ERROR = 1;
	static final int SERVICE_FAIL = 2;
	private static final String TAG = "ServerConnectTask";

	private Handler handler;
	private Context context;
	private String appId;
	private String clientId;
	private String accessToken;
	private String extraData;
	private String extraValue;
	private ResultCallback callback;

	public ServerConnectTask(Handler handler, Context context, String appId, String clientId, String accessToken,
			ResultCallback callback) {
		this.handler = handler;
		this.context = context;
		this.appId = appId;
		this.clientId = clientId;
		this.accessToken = accessToken;
		this.callback = callback;
	}

	/** An extra name and value the server receives with the session's ids. */
	public void setCredentials(String extraData, String extraValue) {
		this.extraData = extraData;
		this.extraValue = extraValue;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// The result starts as SERVICE_FAIL, so every exit not marked OK or NETWORK_ERROR reports
		// a service failure. That covers a missing server, a refusal, bad JSON and interruption.
		int result = SERVICE_FAIL;
		String server = LaunchHandler.getConfig(context, CONFIG_SERVER);
		try {
			if (server == null) {
				PririraLog.e(TAG, "no visual ARS server in the launcher configuration");
				return result;
			}
			// The loop has no upper bound. It stops only on a reply without menus, on a code other
			// than 0000, or on an exception.
			for (int step = 0;; step++) {
				JSONObject reply = request(server, step);
				if (!"0000".equals(reply.optString("code"))) {
					PririraLog.e(TAG, "refused: " + reply.optString("code") + " " + reply.optString("message"));
					return result;
				}
				JSONArray menus = reply.optJSONArray("menus");
				if (menus == null) {
					return result = OK;
				}
				handler.sendMessage(Message.obtain(handler, 1, viewConfig(reply, menus)));
				// optLong gives 0 when wait is absent, so the next request follows at once. An
				// interrupt during the sleep ends the session as SERVICE_FAIL.
				Thread.sleep(reply.optLong("wait"));
			}
		} catch (IOException e) {
			PririraLog.e(TAG, "network: " + e);
			return result = NETWORK_ERROR;
		} catch (JSONException e) {
			PririraLog.e(TAG, "reply: " + e);
			return result;
		} catch (InterruptedException e) {
			return result;
		} finally {
			handler.sendMessage(Message.obtain(handler, 2));
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		// The result is unboxed here. OK shows no toast, and the callback runs whatever the
		// result.
		if (result == NETWORK_ERROR) {
			Toast.makeText(context, R.string.vv_network_error_msg, Toast.LENGTH_SHORT).show();
		} else if (result == SERVICE_FAIL) {
			Toast.makeText(context, R.string.vv_service_fail_msg, Toast.LENGTH_SHORT).show();
		}
		if (callback != null) {
			callback.onFinished();
		}
	}

	private JSONObject request(String server, int step) throws IOException, JSONException {
		StringBuilder form = new StringBuilder();
		// URLEncoder.encode throws on null, so appId, clientId and accessToken must be set. The
		// extras go only when extraData is set, and a null extraValue is sent as empty.
		form.append("appId=").append(URLEncoder.encode(appId, "UTF-8"));
		form.append("&clientId=").append(URLEncoder.encode(clientId, "UTF-8"));
		form.append("&accessToken=").append(URLEncoder.encode(accessToken, "UTF-8"));
		form.append("&step=").append(step);
		if (extraData != null) {
			form.append("&extraData=").append(URLEncoder.encode(extraData, "UTF-8"));
			form.append("&extraValue=").append(URLEncoder.encode(extraValue == null ? "" : extraValue, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws IOException for an HTTP error status, and doInBackground
			// reports that as NETWORK_ERROR.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	private static ViewConfig viewConfig(JSONObject reply, JSONArray menus) throws JSONException {
		// Each entry becomes one menu name, kept in the server's order.
		PermissionChecker[] apps = new PermissionChecker[menus.length()];
		for (int i = 0; i < apps.length; i++) {
			apps[i] = new PermissionChecker(menus.getString(i));
		}
		// Missing fields take defaults: white text, sans-serif, 20 dip, alpha 0.8 and 3 seconds a
		// page. A color that Color.parseColor rejects, such as "red1", is rethrown as
		// JSONException, so the session ends as SERVICE_FAIL.
		String textColor = reply.optString("textColor", "#FFFFFF");
		int color;
		try {
			color = Color.parseColor(textColor);
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
			throw new JSONException("textColor: " + textColor);
		}
		// The arguments follow TextStyle's reuse of its fields: the title goes in fontName, alpha
		// in lineSpacing and pageSeconds in alignment.
		TextStyle style = new TextStyle(reply.optString("title"),
				color,
				Typeface.create(reply.optString("font", "sans-serif"), Typeface.NORMAL),
				(float) reply.optDouble("textSize", 20), (float) reply.optDouble("alpha", 0.8),
				reply.optInt("pageSeconds", 3));
		return new ViewConfig(new LaunchConfig(apps), style);
	}
}
