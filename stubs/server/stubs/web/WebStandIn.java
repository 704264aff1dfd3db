/*
 * Stand-in for the airline's web and API servers (the *.sampleair.example, *.airline.example, notice.example and
 * log-server.example hosts that stubs/hosts points at this machine): http on port 80 and https on port 443 with the
 * self-signed certificate in stubs/web/keystore.jks. Each part of the app has its own handler in this package; a request
 * goes to the handler of its path, or of its path and its "iface" parameter. The handlers answer from the data files in
 * stubs/web/data.
 */
package stubs.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class WebStandIn {
	/** stubs/ in the project's root, where surefire and the start run */
	public static final File STUBS = new File(System.getProperty("stubs.dir", "stubs"));
	public static final File DATA = new File(STUBS, "web/data");

	private static final Map<String, HttpHandler> routes = new ConcurrentHashMap<String, HttpHandler>();
	/** each POST's body, read once; exchange attributes would not do: every exchange of a context shares them */
	private static final Map<HttpExchange, Object> bodies = Collections.synchronizedMap(new WeakHashMap<HttpExchange, Object>());
	private static boolean started;

	static {
		// each part registers its handlers here: route(path, handler) or route(path + "?iface=" + name, handler)
		route("/app/common/jsp/imageqr_by_seq.jsp", new BoardingPassQrHandler());
		FlightStandIn.register();
		route("/airportsvc/interface.do?iface=selectevent", new EventHandler());
		route(EventHandler.IMAGE_PATH, new EventHandler());
		for (String lang : MemberHandler.LANGS) route("/I/" + lang + "/Login.do", new MemberHandler());
		for (String lang : MemberHandler.LANGS) route("/I/" + lang + "/Logout.do", new MemberHandler());
		route("/I/ko/selectMNotice.do", new NoticeHandler());
		route("/airportsvc/data/update/real/update.json", new UpdateHandler());
		route("/wlo/Logging", new WebLogHandler());
		route("/flightalert/register.do", new FlightAlertStandIn());
		LauncherStandIn.register();
	}

	private WebStandIn() {
	}

	public static void route(String key, HttpHandler handler) {
		routes.put(key, handler);
	}

	/** Starts both listeners once; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		HttpHandler dispatch = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String iface = query(exchange).get("iface");
				HttpHandler handler = iface == null ? null : routes.get(path + "?iface=" + iface);
				if (handler == null) {
					handler = routes.get(path);
				}
				if (handler == null) {
					// a handler for every path of one host: route("//" + host, handler)
					handler = routes.get("//" + String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", ""));
				}
				try {
					if (handler == null) {
						reply(exchange, 404, "text/plain", "no such page: " + path);
					} else {
						handler.handle(exchange);
					}
				} catch (RuntimeException e) {
					reply(exchange, 500, "text/plain", String.valueOf(e));
				} finally {
					exchange.close();
				}
			}
		};
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubs.web.http", 80)), 50);
		} catch (BindException e) {
			// another Robolectric sandbox of this JVM loaded this class before, and its servers already answer
			started = true;
			return;
		}
		http.createContext("/", dispatch);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		KeyStore keys = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(new File(STUBS, "web/keystore.jks"));
		try {
			keys.load(in, "changeit".toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubs.web.https", 443)), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", dispatch);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		started = true;
	}

	/** The query string's parameters, and a form body's when the request is a POST. */
	public static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		Object body = bodies.get(exchange);
		if (body == null && "POST".equals(exchange.getRequestMethod())) {
			body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			bodies.put(exchange, body);
		}
		if (body != null && !String.valueOf(body).trim().startsWith("{")) {
			parse((String) body, params);
		}
		return params;
	}

	private static void parse(String text, Map<String, String> into) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (IllegalArgumentException e) {
				into.put(name, value);
			} catch (IOException e) {
				into.put(name, value);
			}
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A data file's text, from stubs/web/data. */
	public static String data(String name) throws IOException {
		return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
	}

	public static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("web stand-in: http 80, https 443");
	}
}
