/*
 * Stand-in for the push SDK's server (com.drataro.sdk; pms.properties api_server_url and mqtt_server_url_*, host
 * pms.airline.example in stubs/hosts):
 * - the PMS HTTP API, http port 8090, POST <name>.m (deviceCert, setConfig, loginPms, logoutPms, getSignKey, readMsg,
 *   newMsg, clickMsg, collectLog): JSON {"id": appUserId, "data": {...}} in, {"code", "msg", ...fields} out;
 * - the MQTT broker (moquette, embedded): tcp 1883 and ssl 8883 (certificate stubs/web/keystore.jks). A client logs in
 *   with a registered device's appUserId as client id and user name and its app key as password.
 * It keeps the apps, devices, customers and every device's message box in memory, loaded from stubs/push/data. send()
 * (or POST send.m with the push as "data") sends a push: kept in the box of each device of the app for newMsg.m and
 * published on the app key's topic. deviceCert always refuses the licence ("license":"E"), and a refused licence gets no
 * private (MQTT) channel ("privateFlag":"N").
 */
package stubs.push;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import stubs.web.WebStandIn;

public final class PushStandIn {
	public static final File STUBS = WebStandIn.STUBS;
	public static final File DATA = new File(STUBS, "push/data");
	public static final int API_PORT = Integer.getInteger("stubs.push.api", 8090);
	public static final int MQTT_PORT = Integer.getInteger("stubs.push.mqtt", 1883);
	public static final int MQTTS_PORT = Integer.getInteger("stubs.push.mqtts", 8883);

	private static final String[] PUSH_KEYS = {"i", "msgGrpCd", "notiTitle", "notiMsg", "notiImg", "message", "sound", "t", "d"};

	private static Server broker;
	private static final Map<String, JSONObject> apps = new HashMap<String, JSONObject>();
	/** appUserId -> device: uuid, appKey, pushToken, custId, flags, box (its messages) */
	private static final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, JSONObject> customers = new HashMap<String, JSONObject>();
	/** the pushes each app has sent: the data file's, then send()'s */
	private static final List<JSONObject> sent = new ArrayList<JSONObject>();
	/** "clientId topic" of every subscription the broker took */
	private static final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
	private static long nextUser, nextUserMsgId, nextMsgId;

	private PushStandIn() {
	}

	/** Starts the API and the broker once; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (broker != null) {
			return;
		}
		reset();
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", API_PORT), 50);
		api.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				JSONObject reply;
				try {
					JSONObject body = new JSONObject(new String(WebStandIn.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
					reply = answer(path.substring(path.lastIndexOf('/') + 1), body.optString("id"), body.optJSONObject("data"));
				} catch (JSONException e) {
					reply = result("104");
				} catch (Exception e) {
					reply = result("200");
				}
				byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, out.length);
				exchange.getResponseBody().write(out);
				exchange.close();
			}
		});
		api.setExecutor(Executors.newCachedThreadPool());
		api.start();

		Properties config = new Properties();
		config.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
		config.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(MQTT_PORT));
		config.setProperty(IConfig.SSL_PORT_PROPERTY_NAME, String.valueOf(MQTTS_PORT));
		config.setProperty(IConfig.JKS_PATH_PROPERTY_NAME, new File(STUBS, "web/keystore.jks").getAbsolutePath());
		config.setProperty(IConfig.KEY_STORE_TYPE, "pkcs12");
		config.setProperty(IConfig.KEY_STORE_PASSWORD_PROPERTY_NAME, "changeit");
		config.setProperty(IConfig.KEY_MANAGER_PASSWORD_PROPERTY_NAME, "changeit");
		config.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "false");
		config.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
		config.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
		Server server = new Server();
		server.startServer(new MemoryConfig(config), Collections.singletonList(new AbstractInterceptHandler() {
			public String getID() {
				return "push-stand-in";
			}

			public void onSessionLoopError(Throwable error) {
			}

			@Override
			public void onSubscribe(InterceptSubscribeMessage msg) {
				subscriptions.add(msg.getClientID() + " " + msg.getTopicFilter());
			}
		}), null, new IAuthenticator() {
			public boolean checkValid(String clientId, String username, byte[] password) {
				synchronized (PushStandIn.class) {
					JSONObject device = devices.get(username);
					return device != null && username.equals(clientId) && password != null
							&& device.optString("appKey").equals(new String(password, StandardCharsets.UTF_8));
				}
			}
		}, null);
		broker = server;
	}

	/** Forgets every device and reloads apps, customers and sent pushes from stubs/push/data. */
	public static synchronized void reset() throws IOException, JSONException {
		apps.clear();
		devices.clear();
		customers.clear();
		sent.clear();
		nextUser = 0;
		nextUserMsgId = 1000;
		nextMsgId = 9000;
		for (JSONObject app : list("apps.json", "apps")) {
			apps.put(app.getString("appKey"), app);
		}
		for (JSONObject customer : list("customers.json", "customers")) {
			customers.put(customer.getString("custId"), customer);
		}
		sent.addAll(list("messages.json", "messages"));
	}

	/** A device as the server keeps it, or null. */
	public static synchronized JSONObject device(String appUserId) {
		return devices.get(appUserId);
	}

	public static synchronized JSONObject customer(String custId) {
		return customers.get(custId);
	}

	/** Whether the broker has taken a subscription of clientId to topic. */
	public static boolean subscribed(String clientId, String topic) {
		return subscriptions.contains(clientId + " " + topic);
	}

	/**
	 * Sends a push (keys i, msgGrpCd, notiTitle, notiMsg, notiImg, message, sound, t, d; "i" is given when absent) to
	 * every device of the app: kept in their boxes and published on the app key's topic. Returns the push as kept.
	 */
	public static synchronized JSONObject send(String appKey, JSONObject push) throws JSONException {
		JSONObject payload = new JSONObject();
		for (String key : PUSH_KEYS) {
			if (push.has(key)) {
				payload.put(key, push.getString(key));
			}
		}
		if (!payload.has("i")) {
			payload.put("i", String.valueOf(++nextMsgId));
		}
		JSONObject msg = new JSONObject(payload.toString());
		msg.put("appKey", appKey);
		msg.put("msgGrpNm", push.optString("msgGrpNm"));
		msg.put("regDate", seoul(0));
		msg.put("expireDate", seoul(30L * 24 * 3600 * 1000));
		sent.add(msg);
		for (JSONObject device : devices.values()) {
			if (appKey.equals(device.getString("appKey"))) {
				box(device, msg);
			}
		}
		broker.internalPublish(MqttMessageBuilders.publish().topicName(appKey).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
				.payload(Unpooled.copiedBuffer(payload.toString().getBytes(StandardCharsets.UTF_8))).build(), "push-stand-in");
		return msg;
	}

	private static synchronized JSONObject answer(String api, String appUserId, JSONObject data) throws Exception {
		if (data == null) {
			return result("100");
		}
		if ("deviceCert.m".equals(api)) {
			return deviceCert(data);
		}
		if ("send.m".equals(api)) {
			return result("000").put("push", send(data.getString("appKey"), data));
		}
		JSONObject device = devices.get(appUserId);
		if (device == null) {
			return result("105");
		}
		if ("setConfig.m".equals(api)) {
			String[] flags = {"msgFlag", "notiFlag", "mktFlag"};
			JSONObject customer = customers.get(device.getString("custId"));
			for (String flag : flags) {
				device.put(flag, data.getString(flag));
				if (customer != null && "Y".equals(data.optString("loginState"))) {
					customer.put(flag, data.getString(flag));
				}
			}
			return flags(result("000"), device, flags);
		}
		if ("loginPms.m".equals(api)) {
			String custId = data.optString("custId");
			if (custId.isEmpty()) {
				return result("100");
			}
			JSONObject customer = customers.get(custId);
			if (customer == null) {
				customer = flags(new JSONObject().put("custId", custId), device, "msgFlag", "notiFlag", "mktFlag");
				customers.put(custId, customer);
			}
			if (data.has("userData")) {
				customer.put("userData", data.get("userData"));
			}
			device.put("custId", custId);
			flags(device, customer, "msgFlag", "notiFlag", "mktFlag");
			return flags(result("000"), customer, "notiFlag", "mktFlag");
		}
		if ("logoutPms.m".equals(api)) {
			device.put("custId", "");
			return flags(result("000"), device, "notiFlag", "mktFlag");
		}
		if ("getSignKey.m".equals(api)) {
			JSONObject app = apps.get(device.getString("appKey"));
			return result("000").put("signKey", certificatePem(app)).put("signPw", app.getString("signPw"));
		}
		if ("readMsg.m".equals(api)) {
			JSONArray reads = data.getJSONArray("reads");
			for (int i = 0; i < reads.length(); i++) {
				if (!(reads.get(i) instanceof JSONObject)) {
					return result("104");
				}
			}
			for (int i = 0; i < reads.length(); i++) {
				String msgId = reads.getJSONObject(i).getString("msgId");
				JSONArray box = device.getJSONArray("box");
				for (int j = 0; j < box.length(); j++) {
					if (msgId.equals(box.getJSONObject(j).getString("msgId"))) {
						box.getJSONObject(j).put("readYn", "Y");
					}
				}
			}
			return result("000");
		}
		if ("newMsg.m".equals(api)) {
			return result("000").put("msgs", newMsg(device, data));
		}
		if ("clickMsg.m".equals(api) || "collectLog.m".equals(api)) {
			device.append("clickMsg.m".equals(api) ? "clicks" : "logs", data);
			return result("000");
		}
		return result("109");
	}

	private static JSONObject deviceCert(JSONObject data) throws JSONException {
		String appKey = data.optString("appKey");
		JSONObject app = apps.get(appKey);
		if (app == null) {
			return result("102");
		}
		JSONObject device = null;
		for (JSONObject known : devices.values()) {
			if (appKey.equals(known.getString("appKey")) && data.optString("uuid").equals(known.getString("uuid"))) {
				device = known;
			}
		}
		if (device == null) {
			device = new JSONObject().put("appUserId", "U" + (++nextUser)).put("uuid", data.optString("uuid"))
					.put("appKey", appKey).put("custId", "").put("box", new JSONArray());
			flags(device, app, "msgFlag", "notiFlag", "mktFlag");
			devices.put(device.getString("appUserId"), device);
			for (JSONObject msg : sent) {
				if (appKey.equals(msg.getString("appKey"))) {
					box(device, msg);
				}
			}
		}
		for (String key : new String[] {"pushToken", "appVer", "osVer", "device", "sdkVer"}) {
			device.put(key, data.optString(key));
		}
		StringBuilder encKey = new StringBuilder();
		SecureRandom random = new SecureRandom();
		while (encKey.length() < 16) {
			encKey.append(random.nextInt(10));
		}
		device.put("encKey", encKey.toString());
		JSONObject reply = result("000").put("appUserId", device.getString("appUserId")).put("encKey", encKey.toString());
		flags(reply, app, "collectApiLogFlag", "collectPrivateLogFlag");
		flags(reply, device, "msgFlag", "notiFlag", "mktFlag");
		return reply.put("license", "E").put("sdkHalt", "N").put("privateFlag", "N");
	}

	/** The box's messages after (type "N") or before (else) reqUserMsgId ("-1": all), of msgGrpCd ("-1": all), paged. */
	private static JSONArray newMsg(JSONObject device, JSONObject data) throws JSONException {
		final boolean after = "N".equals(data.optString("type"));
		long from = Long.parseLong(data.optString("reqUserMsgId", "-1"));
		String group = data.optString("msgGrpCd", "-1");
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray box = device.getJSONArray("box");
		for (int i = 0; i < box.length(); i++) {
			JSONObject entry = box.getJSONObject(i);
			long id = entry.getLong("userMsgId");
			if ((from == -1 || (after ? id > from : id < from)) && ("-1".equals(group) || group.equals(entry.getString("msgGrpCd")))) {
				found.add(entry);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int order = Long.compare(a.optLong("userMsgId"), b.optLong("userMsgId"));
				return after ? order : -order;
			}
		});
		int row = Integer.parseInt(data.optString("row", "100"));
		int first = (Integer.parseInt(data.optString("page", "1")) - 1) * row;
		JSONArray page = new JSONArray();
		for (int i = Math.max(first, 0); i < found.size() && i < first + row; i++) {
			page.put(found.get(i));
		}
		return page;
	}

	/** Puts a sent push in a device's box under a new userMsgId. */
	private static void box(JSONObject device, JSONObject msg) throws JSONException {
		JSONObject entry = new JSONObject().put("userMsgId", String.valueOf(++nextUserMsgId)).put("msgId", msg.getString("i"))
				.put("msgGrpCd", msg.optString("msgGrpCd")).put("msgGrpNm", msg.optString("msgGrpNm"))
				.put("pushTitle", msg.optString("notiTitle")).put("pushMsg", msg.optString("notiMsg"))
				.put("msgText", msg.optString("message")).put("pushImg", msg.optString("notiImg")).put("msgType", msg.optString("t"))
				.put("appLink", msg.optString("d")).put("readYn", "N").put("regDate", msg.getString("regDate"))
				.put("expireDate", msg.getString("expireDate"));
		device.getJSONArray("box").put(entry);
	}

	private static JSONObject flags(JSONObject into, JSONObject from, String... keys) throws JSONException {
		for (String key : keys) {
			into.put(key, from.getString(key));
		}
		return into;
	}

	private static JSONObject result(String code) {
		try {
			return new JSONObject().put("code", code).put("msg", "000".equals(code) ? "success" : "error " + code);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The certificate of the app's broker key store, as PEM text. */
	private static String certificatePem(JSONObject app) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(new File(STUBS, app.getString("signKeyStore")));
		try {
			store.load(in, app.getString("signPw").toCharArray());
		} finally {
			in.close();
		}
		byte[] der = store.getCertificate(store.aliases().nextElement()).getEncoded();
		return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der)
				+ "\n-----END CERTIFICATE-----\n";
	}

	private static String seoul(long later) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		return format.format(new Date(System.currentTimeMillis() + later));
	}

	private static List<JSONObject> list(String file, String key) throws IOException, JSONException {
		JSONArray array = new JSONObject(new String(Files.readAllBytes(new File(DATA, file).toPath()), StandardCharsets.UTF_8))
				.getJSONArray(key);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("push stand-in: API http " + API_PORT + ", MQTT tcp " + MQTT_PORT + ", ssl " + MQTTS_PORT);
	}
}
