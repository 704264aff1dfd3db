/*
 * Stand-in for the flight alert server behind com.ssm.asiana.ServerUtilities (POST /flightalert/register.do on the
 * web stand-in): keeps, for each device registration id, the flights whose push alert it registered; unNoti=Y cancels
 * one. Answers with the device's alerts as they stand after the request.
 */
package stubs.web;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
		if (!"POST".equals(exchange.getRequestMethod()) || regId == null || regId.isEmpty() || flightNo == null) {
			WebStandIn.reply(exchange, 400, "text/plain", "regId and flightNo are required (POST)");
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
			if ("Y".equals(params.get("unNoti"))) {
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

	/** The flights (flightNo/depDate) whose alert the device has registered. */
	public static List<String> alerts(String regId) {
		Map<String, Map<String, String>> device = alerts.get(regId);
		if (device == null) {
			return new ArrayList<String>();
		}
		synchronized (device) {
			return new ArrayList<String>(device.keySet());
		}
	}
}
