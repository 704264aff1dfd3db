/*
 * Stand-in for the airline's web log server (log-server.example/wlo/Logging?dv=...|ver=...|sid=...|r=...|a=...): keeps
 * each logged visit, its "|"-separated fields by name, and answers as the log server does.
 */
package stubs.web;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class WebLogHandler implements HttpHandler {
	public static final List<Map<String, String>> VISITS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> visit = new LinkedHashMap<String, String>();
		for (String field : URLDecoder.decode(query == null ? "" : query.replace("+", "%2B"), "UTF-8").split("\\|")) {
			int eq = field.indexOf('=');
			if (eq > 0) {
				visit.put(field.substring(0, eq), field.substring(eq + 1));
			}
		}
		VISITS.add(visit);
		WebStandIn.reply(exchange, 200, "image/gif", new byte[] {'G', 'I', 'F', '8', '9', 'a'});
	}
}
