package com.ssm.asiana;

import android.content.Context;

import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.utils.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helper class used to communicate with the flight alert server: a favourite flight's push alert
 * is registered or cancelled for the device's GCM registration id.
 */
public final class ServerUtilities {
	private static Logger logger = Logger.getLogger(ServerUtilities.class);

	static final String SERVER_URL = UrlConstants.OZMOBILE_HOST + "/flightalert/register.do";

	/**
	 * Registers (isUnNoti false) or cancels (isUnNoti true) the alert of one flight for this device.
	 * Runs on the caller's thread, so callers use a background task.
	 * 
	 * @return whether the server took the request
	 */
	public static boolean register(Context context, String regId, boolean isPush, String flightNo, Date depDate,
			Date arrDate, String depCode, String arrCode, String depName, String arrName, boolean isUnNoti) {
		logger.d("register(), regId(%s), flightNo(%s), isUnNoti(%s)", regId, flightNo, isUnNoti);

		// Twelve digits, year to minute, in the device time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		// A LinkedHashMap keeps the parameters in this order in the body.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		params.put("push", isPush ? "Y" : "N");
		params.put("flightNo", flightNo);
		params.put("depDate", format.format(depDate));
		params.put("arrDate", format.format(arrDate));
		params.put("depCode", depCode);
		params.put("arrCode", arrCode);
		params.put("depName", depName);
		params.put("arrName", arrName);
		params.put("unNoti", isUnNoti ? "Y" : "N");

		try {
			post(SERVER_URL, params);
			return true;
		} catch (IOException e) {
			logger.e(e);
			return false;
		}
	}

	/**
	 * Issues a form POST to the server.
	 * 
	 * @throws IOException propagated from POST, or when the server answers other than 200.
	 */
	private static void post(String endpoint, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// String.valueOf turns a null value into the text "null", which is then sent.
			body.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		// The body is encoded in full first, because fixed-length streaming needs its exact byte
		// count before connecting.
		byte[] bytes = body.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			int status = conn.getResponseCode();
			// Any status other than 200 counts as a failure, including other 2xx codes.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
