/*
 * Stand-in for the launcher SDK's servers (mfcc.co.kr and d.mfcc.co.kr in stubs/hosts): the launcher
 * configuration files (/cfg/<name>), the visual-ARS session server (/vars/session), the
 * acknowledgement server (/fcc/ack) and downloadable files (/fcc/files/<name>). It answers from
 * stubs/web/data/launcher.
 */
package stubs.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public final class LauncherStandIn implements HttpHandler {
	static final File DIR = new File(WebStandIn.DATA, "launcher");

	/** Routes every launcher path to one handler; called once from WebStandIn. */
	static void register() {
		LauncherStandIn handler = new LauncherStandIn();
		for (String folder : new String[] { "cfg", "files" }) {
			File[] files = new File(DIR, folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				WebStandIn.route(prefix(folder) + files[i].getName(), handler);
			}
		}
		WebStandIn.route("/vars/session", handler);
		WebStandIn.route("/fcc/ack", handler);
	}

	private static String prefix(String folder) {
		return folder.equals("cfg") ? "/cfg/" : "/fcc/files/";
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = WebStandIn.query(exchange);
		if (path.equals("/vars/session")) {
			WebStandIn.reply(exchange, 200, "application/json; charset=utf-8", session(q));
		} else if (path.equals("/fcc/ack")) {
			boolean known = load("launchers.properties").containsKey(String.valueOf(q.get("launcherId")));
			WebStandIn.reply(exchange, 200, "application/json", "{\"code\":\"" + (known ? "0000" : "E206") + "\"}");
		} else {
			String folder = path.startsWith(prefix("cfg")) ? "cfg" : "files";
			File file = new File(new File(DIR, folder), path.substring(prefix(folder).length()));
			String type = folder.equals("cfg") ? "application/json" : "application/octet-stream";
			WebStandIn.reply(exchange, 200, type, Files.readAllBytes(file.toPath()));
		}
	}

	/** One step of a session: the step's menus and the app's style, or no menus past the last step. */
	private static String session(Map<String, String> q) throws IOException {
		Properties data = load("vars.properties");
		String app = q.get("appId");
		if (data.getProperty(app + ".steps") == null) {
			return "{\"code\":\"E101\",\"message\":\"unknown app\"}";
		}
		String token = data.getProperty(app + ".client." + q.get("clientId"));
		if (token == null || !token.equals(q.get("accessToken"))) {
			return "{\"code\":\"E102\",\"message\":\"client not authorised\"}";
		}
		int step = Integer.parseInt(q.get("step"));
		if (step >= Integer.parseInt(data.getProperty(app + ".steps"))) {
			return "{\"code\":\"0000\"}";
		}
		StringBuilder json = new StringBuilder("{\"code\":\"0000\"");
		for (String key : new String[] { "title", "textColor", "font" }) {
			json.append(",\"").append(key).append("\":").append(quote(data.getProperty(app + "." + key)));
		}
		for (String key : new String[] { "textSize", "alpha", "pageSeconds" }) {
			json.append(",\"").append(key).append("\":").append(data.getProperty(app + "." + key));
		}
		json.append(",\"wait\":").append(data.getProperty(app + ".step" + step + ".wait")).append(",\"menus\":[");
		String[] menus = data.getProperty(app + ".step" + step + ".menus").split("\\|");
		for (int i = 0; i < menus.length; i++) {
			json.append(i == 0 ? "" : ",").append(quote(menus[i]));
		}
		return json.append("]}").toString();
	}

	private static Properties load(String name) throws IOException {
		Properties properties = new Properties();
		Reader in = new InputStreamReader(new FileInputStream(new File(DIR, name)), "UTF-8");
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties;
	}

	private static String quote(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return out.append('"').toString();
	}
}
