/*
 * Stand-in for the airline's member login pages (m{cc}.airline.example/I/{LANG}/Login.do and Logout.do): checks the id
 * (or the member number) and the password against stubs/web/data/members.txt, answers JSON_USER_DATA and opens a session
 * with its cookies; Logout.do ends the session its cookie names.
 */
package stubs.web;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class MemberHandler implements HttpHandler {
	/** the page languages of the /I/{LANG}/ paths */
	public static final String[] LANGS = {"KO", "EN", "JA", "CH", "ZH", "FR", "DE"};
	/** open sessions: session id to member id */
	public static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();

	public void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().endsWith("/Logout.do")) {
			String session = cookie(exchange, "JSESSIONID");
			if (session != null) {
				SESSIONS.remove(session);
			}
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=; Path=/; Max-Age=0");
			exchange.getResponseHeaders().add("Set-Cookie", "LOGIN_ACNO=; Path=/; Max-Age=0");
			WebStandIn.reply(exchange, 200, "text/html; charset=UTF-8", "<html><body>logged out</body></html>");
			return;
		}
		Map<String, String> form = WebStandIn.query(exchange);
		String id = form.get("sID");
		String password = form.get("sPW");
		// loginType 1 signs in with the member number, 0 with the user id
		int column = "1".equals(form.get("loginType")) ? 2 : 0;
		String[] member = null;
		// members.txt: user id, password, member number, name, grade
		for (String[] row : ShellData.rows("members.txt")) {
			if (id != null && row[column].equalsIgnoreCase(id)) {
				member = row;
			}
		}
		String reply;
		if (member == null || !member[1].equals(password)) {
			reply = ShellData.object("JSON_USER_DATA", ShellData.object("userid", "", "ename", "", "acno", "", "grade", "",
					"ERROR_CODE", member == null ? "NOT_MEMBER" : "WRONG_PASSWORD")).toString();
		} else {
			String session = UUID.randomUUID().toString();
			SESSIONS.put(session, member[0]);
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
			exchange.getResponseHeaders().add("Set-Cookie", "LOGIN_ACNO=" + member[2] + "; Path=/");
			reply = ShellData.object("JSON_USER_DATA", ShellData.object("userid", member[0], "ename", member[3], "acno", member[2],
					"grade", member[4], "ERROR_CODE", "")).toString();
		}
		// as the login page answers: UTF-8 bytes under text/html with no charset named (the app reads them as ISO-8859-1
		// and decodes them again as UTF-8)
		WebStandIn.reply(exchange, 200, "text/html", reply);
	}

	private static String cookie(HttpExchange exchange, String name) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(name)) {
					return pair[1];
				}
			}
		}
		return null;
	}
}
