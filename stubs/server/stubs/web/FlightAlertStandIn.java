/*
 * Stand-in for the flight alert server behind com.ssm.asiana.ServerUtilities (/flightalert/register.do on the web
 * stand-in): keeps, for each device registration id, the flights whose push alert it registered (POST; unNoti=Y
 * cancels one). Answers with the device's alerts as they stand after the request; a GET only reads them.
 */
package stubs.web;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class FlightAlertStandIn implements HttpHandler {
	/** regId -> (flightNo + depDate -> the registration's parameters) */
	private static final Map<String, Map<String, Map<String, String>>> alerts = new ConcurrentHashMap<String, Map<String, Map<String, String>>>();

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = WebStandIn.query(exchange);
		String regId = params.get("regId");
		String flightNo = params.get("flightNo");
		boolean post = "POST".equals(exchange.getRequestMethod());
		if (regId == null || regId.isEmpty() || (post && flightNo == null)) {
			WebStandIn.reply(exchange, 400, "text/plain", "regId (and to register, flightNo) required");
			return;
		}
		Map<String, Map<String, String>> device;
		synchronized (alerts) {
			device = alerts.get(regId);
			if (device == null) {
				device = new LinkedHashMap<String, Map<String, String>>();
				alerts.put(regId, device);
			}
		}
		synchronized (device) {
			String key = flightNo + "/" + params.get("depDate");
			if (!post) {
				// read only
			} else if ("Y".equals(params.get("unNoti"))) {
				device.remove(key);
			} else {
				device.put(key, params);
			}
			StringBuilder json = new StringBuilder("{\"regId\":\"").append(regId).append("\",\"alerts\":[");
			String sep = "";
			for (String registered : device.keySet()) {
				json.append(sep).append('"').append(registered).append('"');
				sep = ",";
			}
			WebStandIn.reply(exchange, 200, "application/json", json.append("]}").toString());
		}
	}
}
