/*
 * Stand-in for the airline's event service (ozmobile.sampleair.example/airportsvc/interface.do?iface=selectevent) and
 * its event images (ozimg.sampleair.example): the events of stubs/web/data/events.txt for the language and site the app
 * asks for, and one plain image in each event's colour.
 */
package stubs.web;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class EventHandler implements HttpHandler {
	/** the site flags every event carries, EVENT_SITE_<site> */
	private static final String[] SITES = {"KR", "US", "JP", "CN", "EA", "EU", "RU", "AU", "ENG"};
	public static final String IMAGE_PATH = "/mobile/event/image.do";

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = WebStandIn.query(exchange);
		if (exchange.getRequestURI().getPath().equals(IMAGE_PATH)) {
			image(exchange, query.get("id"));
			return;
		}
		String lang = query.containsKey("lang") ? query.get("lang").toUpperCase() : "KO";
		String site = query.containsKey("site") ? query.get("site").toUpperCase() : "KR";
		List<Object> events = new ArrayList<Object>();
		// events.txt: id, language, sites, colour, title, description, page
		for (String[] row : ShellData.rows("events.txt")) {
			List<String> sites = Arrays.asList(row[2].split(","));
			if (!row[1].equals(lang) || !sites.contains(site)) {
				continue;
			}
			Map<String, Object> event = new LinkedHashMap<String, Object>();
			event.put("EVENT_SORT", String.valueOf(events.size() + 1));
			event.put("EVENT_TITLE", row[4]);
			event.put("EVENT_TITLE_EN", row[4]);
			event.put("EVENT_DESC", row[5]);
			event.put("EVENT_DESC_EN", row[5]);
			event.put("EVENT_IMG", IMAGE_PATH + "?id=" + row[0]);
			event.put("EVENT_IMG_HIGH", IMAGE_PATH + "?id=" + row[0]);
			event.put("EVENT_URL", row[6]);
			for (String s : SITES) {
				event.put("EVENT_SITE_" + s, sites.contains(s) ? "Y" : "N");
			}
			events.add(event);
		}
		List<Object> discounts = new ArrayList<Object>();
		// discounts.txt: site, type, from, to, fare, currency, start, end
		for (String[] row : ShellData.rows("discounts.txt")) {
			if (row[0].equalsIgnoreCase(site)) {
				discounts.add(ShellData.object("SITE", row[0], "TYPE", row[1], "DEP_AIRPORT", row[2], "EN_DEP_AIRPORT", row[2],
						"ARR_AIRPORT", row[3], "EN_ARR_AIRPORT", row[3], "DISCOUNT_FARE", row[4], "BASE_FARE", row[4], "TAX", "0",
						"FUEL_FARE", "0", "CURRENCY_CODE", row[5], "DEPARTURE_PERIOD_START", row[6], "DEPARTURE_PERIOD_END", row[7]));
			}
		}
		Object list = ShellData.object("mevent", events, "meventCnt", String.valueOf(events.size()), "discountedFlight", discounts,
				"discountFlightCnt", String.valueOf(discounts.size()), "errorCode", "0", "dreamFareCntForSite", "0");
		WebStandIn.reply(exchange, 200, "application/json; charset=UTF-8",
				ShellData.object("result", ShellData.object("list", list)).toString());
	}

	private void image(HttpExchange exchange, String id) throws IOException {
		for (String[] row : ShellData.rows("events.txt")) {
			if (row[0].equals(id)) {
				BufferedImage image = new BufferedImage(640, 280, BufferedImage.TYPE_INT_RGB);
				int rgb = new Color(Integer.parseInt(row[3], 16)).getRGB();
				for (int y = 0; y < image.getHeight(); y++) {
					for (int x = 0; x < image.getWidth(); x++) {
						image.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				WebStandIn.reply(exchange, 200, "image/png", png.toByteArray());
				return;
			}
		}
		WebStandIn.reply(exchange, 404, "text/plain", "no such image: " + id);
	}
}
