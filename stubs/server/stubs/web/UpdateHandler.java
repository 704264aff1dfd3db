/*
 * Stand-in for the airline's update information (ozmobile.sampleair.example/airportsvc/data/update/{real|test}/update.json):
 * the latest Android release and the server message of stubs/web/data/update.txt.
 */
package stubs.web;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class UpdateHandler implements HttpHandler {
	/** values that replace those of update.txt until cleared, as an operator publishes a release */
	public static final Map<String, String> PUBLISHED = new ConcurrentHashMap<String, String>();

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> data = ShellData.values("update.txt");
		data.putAll(PUBLISHED);
		String[] languages = {"Korean", "English", "Japanese", "Chinese"};
		Object[] release = new Object[languages.length * 2];
		Object[] message = new Object[languages.length * 2];
		for (int i = 0; i < languages.length; i++) {
			release[2 * i] = message[2 * i] = languages[i];
			release[2 * i + 1] = data.get("release." + languages[i]);
			message[2 * i + 1] = data.get("message." + languages[i]);
		}
		Object android = ShellData.object(
				"version", ShellData.object("version", data.get("version"), "link", data.get("link"), "contents", ShellData.object(release)),
				"severmessage", ShellData.object("notiType", data.get("notiType"), "contents", ShellData.object(message)));
		WebStandIn.reply(exchange, 200, "application/json; charset=UTF-8", ShellData.object("android", android).toString());
	}
}
