/*
 * Stand-in for the airline's flight services that My Flights calls (m.sampleair.example /I/ko/get*.do and
 * ozmobile.sampleair.example /airportsvc/...): departure nations, departure airports by nation, arrival airports by
 * departure airport, the day's schedule (fmcs deparr), the timetable of later dates (newavail), flight status
 * (fmcs op_status), airport information and weather (airport info / weather), the seat map (picture and page), and
 * the excess-baggage fares (domweight, searchweight). It answers from the files in stubs/web/data/flights: the
 * timetable repeats every day, so the flights of any date are those of the date asked for, and a flight's status
 * follows the clock of the machine the stand-in runs on (departed, arrived): the timetable's clock times are read as
 * that machine's local times, so that yesterday's flights have landed and tomorrow's have not left, wherever it runs.
 */
package stubs.web;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class FlightStandIn implements HttpHandler {
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
	private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final String[] WEEKDAY_KEYS = { "MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN" };

	/** Registers the flight services and the exchange rate with the web stand-in. */
	static void register() {
		FlightStandIn flights = new FlightStandIn();
		WebStandIn.route("/I/ko/getDepartureNation.do", flights);
		WebStandIn.route("/I/ko/getDepartureAirport.do", flights);
		WebStandIn.route("/I/ko/getArrivalAirport.do", flights);
		for (String iface : new String[] { "fmcs", "newavail", "airport", "seatmap", "domweight", "searchweight" }) {
			WebStandIn.route("/airportsvc/interface.do?iface=" + iface, flights);
		}
		WebStandIn.route("/airportsvc/data/seatmaps/seatmap.jsp", flights);
		WebStandIn.route("//www.exchangerate-api.com", new ExchangeRateStandIn());
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = WebStandIn.query(exchange);
		String path = exchange.getRequestURI().getPath();
		String iface = String.valueOf(q.get("iface"));
		String cmd = String.valueOf(q.get("cmd"));
		try {
			Object answer;
			if (path.endsWith("/getDepartureNation.do")) {
				answer = departureNations();
			} else if (path.endsWith("/getDepartureAirport.do")) {
				answer = departureAirports(q.get("nation"));
			} else if (path.endsWith("/getArrivalAirport.do")) {
				answer = arrivalAirports(q.get("depAirport"));
			} else if (path.endsWith("/seatmap.jsp")) {
				seatMapPage(exchange, q.get("fltNo"));
				return;
			} else if (iface.equals("seatmap")) {
				seatMapPicture(exchange, q.get("fltNo"), q.get("orientation"));
				return;
			} else if (iface.equals("fmcs") && cmd.equals("deparr")) {
				answer = daySchedule(q.get("depDate"), q.get("depCity"), q.get("arrCity"));
			} else if (iface.equals("fmcs") && cmd.equals("op_status")) {
				answer = status(q.get("queryDate"), q.get("depApt"), q.get("arrApt"), LocalDateTime.now());
			} else if (iface.equals("newavail")) {
				answer = timetable(q.get("departureDate"), q.get("departureAirport"), q.get("arrivalAirport"));
			} else if (iface.equals("airport") && cmd.equals("info")) {
				answer = airportInfo(q.get("depCity"), q.get("arrCity"), q.get("fltNbr"));
			} else if (iface.equals("airport") && cmd.equals("weather")) {
				answer = weather(q.get("city"));
			} else if (iface.equals("domweight")) {
				answer = domesticFares();
			} else if (iface.equals("searchweight")) {
				answer = excessCharge(q.get("depArea"), q.get("arrAirport"), q.get("excessWeight"));
			} else {
				WebStandIn.reply(exchange, 404, "text/plain", "no such service: " + iface + " " + cmd);
				return;
			}
			if (answer == null) {
				WebStandIn.reply(exchange, 404, "text/plain", "nothing for " + q);
			} else {
				WebStandIn.reply(exchange, 200, "application/json;charset=UTF-8", answer.toString());
			}
		} catch (JSONException e) {
			WebStandIn.reply(exchange, 500, "text/plain", String.valueOf(e));
		} catch (RuntimeException e) {
			// a parameter missing or out of form
			WebStandIn.reply(exchange, 400, "text/plain", String.valueOf(e));
		}
	}

	// ---------------------------------------------------------------- data

	/** The rows of a data file: '|'-separated fields, '#' lines and blank lines left out. */
	static List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : WebStandIn.data("flights/" + name).split("\n")) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				rows.add(line.trim().split("\\|", -1));
			}
		}
		return rows;
	}

	static Map<String, String[]> airports() throws IOException {
		Map<String, String[]> airports = new LinkedHashMap<String, String[]>();
		for (String[] row : rows("airports.txt")) {
			airports.put(row[0], row);
		}
		return airports;
	}

	private static JSONObject airportItem(String[] a) throws JSONException {
		return new JSONObject().put("AIRPORTNAME", a[2]).put("CITYNAME", a[3]).put("AREA", a[4]).put("AREANAME", a[5])
				.put("CODE", a[0]).put("CITYCODE", a[1]);
	}

	/** One flight of the timetable on one date, with its times at both ends. */
	static class Flight {
		String[] row;
		String number, dep, arr;
		LocalDateTime std, sta;
		int delay;
		Duration flying;

		Flight(String[] row, LocalDate date, Map<String, String[]> airports) {
			this.row = row;
			number = row[0];
			dep = row[1];
			arr = row[2];
			std = LocalDateTime.of(date, java.time.LocalTime.parse(row[3]));
			sta = LocalDateTime.of(date.plusDays(Integer.parseInt(row[5])), java.time.LocalTime.parse(row[4]));
			// the time zones count only for the time in the air
			flying = Duration.between(std.atOffset(offset(airports.get(dep)[7])), sta.atOffset(offset(airports.get(arr)[7])));
			delay = Integer.parseInt(row[10]);
		}

		boolean operates(LocalDate date) {
			return row[9].indexOf(Character.forDigit(date.getDayOfWeek().getValue(), 10)) >= 0;
		}

		boolean codeShare() {
			return "Y".equals(row[12]);
		}

		String status() {
			return row[11];
		}

		/** flight time as HHmm */
		String flyingTime() {
			long minutes = flying.toMinutes();
			return String.format("%02d%02d", minutes / 60, minutes % 60);
		}
	}

	static ZoneOffset offset(String tz) {
		return ZoneOffset.of(tz.substring(0, 3) + ":" + tz.substring(3));
	}

	static List<Flight> flights(String dep, String arr, LocalDate date) throws IOException {
		Map<String, String[]> airports = airports();
		List<Flight> flights = new ArrayList<Flight>();
		for (String[] row : rows("flights.txt")) {
			if (row[1].equals(dep) && row[2].equals(arr)) {
				flights.add(new Flight(row, date, airports));
			}
		}
		return flights;
	}

	/** D both ends in Korea; S to or from Saipan; I to or from the Americas; N other international */
	static String cityFlag(String[] dep, String[] arr) {
		if (dep[6].equals("D") && arr[6].equals("D")) {
			return "D";
		} else if (dep[6].equals("S") || arr[6].equals("S")) {
			return "S";
		} else if (dep[6].equals("A") || arr[6].equals("A")) {
			return "I";
		}
		return "N";
	}

	// ---------------------------------------------------------------- search

	JSONObject departureNations() throws IOException, JSONException {
		Map<String, String[]> airports = airports();
		Map<String, String> nations = new LinkedHashMap<String, String>();
		for (String[] a : airports.values()) {
			if (!arrivals(a[0]).isEmpty()) {
				nations.put(a[4], a[5]);
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String> n : nations.entrySet()) {
			list.put(new JSONObject().put("AREA", n.getKey()).put("AREANAME", n.getValue()));
		}
		return new JSONObject().put("depNationList", list);
	}

	JSONObject departureAirports(String nation) throws IOException, JSONException {
		JSONArray list = new JSONArray();
		for (String[] a : airports().values()) {
			if (a[4].equals(nation) && !arrivals(a[0]).isEmpty()) {
				list.put(airportItem(a));
			}
		}
		return new JSONObject().put("depAirportList", list);
	}

	JSONObject arrivalAirports(String depAirport) throws IOException, JSONException {
		JSONArray list = new JSONArray();
		Map<String, String[]> airports = airports();
		for (String code : arrivals(depAirport)) {
			list.put(airportItem(airports.get(code)));
		}
		return new JSONObject().put("arrAirportList", list);
	}

	/** the airports flown to from dep, in timetable order */
	static List<String> arrivals(String dep) throws IOException {
		List<String> codes = new ArrayList<String>();
		for (String[] row : rows("flights.txt")) {
			if (row[1].equals(dep) && !codes.contains(row[2])) {
				codes.add(row[2]);
			}
		}
		return codes;
	}

	/** The flights of one day (fmcs deparr): numbers as flown, times yyyyMMddHHmm in local clock time. */
	JSONObject daySchedule(String depDate, String depCity, String arrCity) throws IOException, JSONException {
		Map<String, String[]> airports = airports();
		if (!airports.containsKey(depCity) || !airports.containsKey(arrCity)) {
			return null;
		}
		LocalDate date = LocalDate.parse(depDate, DAY);
		JSONArray list = new JSONArray();
		for (Flight f : flights(depCity, arrCity, date)) {
			if (f.operates(date)) {
				list.put(new JSONObject().put("flightNo", f.number).put("depScheduleTime", f.std.format(MINUTE))
						.put("arrScheduleTime", f.sta.format(MINUTE))
						.put("flightTime", f.flyingTime().substring(0, 2) + ":" + f.flyingTime().substring(2)));
			}
		}
		String flag = cityFlag(airports.get(depCity), airports.get(arrCity)).equals("D") ? "D" : "I";
		return new JSONObject().put("result", new JSONObject().put("cityFlag", flag).put("list", list));
	}

	/**
	 * The timetable (newavail) around a later date: one entry per flight of the route, valid from 30 days before the
	 * stand-in's day to 180 days after it, with the weekdays it flies ("MON".."SUN") and its times on the date asked.
	 */
	JSONObject timetable(String departureDate, String dep, String arr) throws IOException, JSONException {
		LocalDate date = LocalDate.parse(departureDate, DAY);
		LocalDate today = LocalDate.now();
		JSONArray entries = new JSONArray();
		for (Flight f : flights(dep, arr, date)) {
			JSONObject days = new JSONObject();
			for (DayOfWeek d : DayOfWeek.values()) {
				days.put(WEEKDAY_KEYS[d.getValue() - 1], f.row[9].indexOf(Character.forDigit(d.getValue(), 10)) >= 0);
			}
			String carrier = f.number.substring(0, 2);
			JSONObject flight = new JSONObject().put("codeShare", f.codeShare())
					.put("flightNo", String.valueOf(Integer.parseInt(f.number.substring(2)))).put("carrierCode", carrier)
					.put("departureDate", f.std.format(SECOND)).put("arrivalDate", f.sta.format(SECOND))
					.put("aircraftType", f.row[6]).put("flyingTime", f.flyingTime());
			entries.put(new JSONObject().put("canSelectedAvailDatas", new JSONArray().put(days))
					.put("operDepartureDate", today.minusDays(30).format(DAY) + "0000")
					.put("operArrivalDate", today.plusDays(180).format(DAY) + "2359")
					.put("flightInfoDatas", new JSONArray().put(flight)));
		}
		return new JSONObject().put("timeTableData", new JSONObject().put("availDataList", new JSONArray().put(entries)));
	}

	// ---------------------------------------------------------------- status

	/**
	 * The status of the route's flights on one date (fmcs op_status) as seen at the time now: a late or early flight
	 * has ETD/ETA; once its (estimated) departure or arrival has passed it has ATD/ATA; a cancelled flight has neither.
	 */
	static JSONObject status(String queryDate, String depApt, String arrApt, LocalDateTime now)
			throws IOException, JSONException {
		if (!airports().containsKey(depApt) || !airports().containsKey(arrApt)) {
			return null;
		}
		LocalDate date = LocalDate.parse(queryDate, DAY);
		JSONArray list = new JSONArray();
		for (Flight f : flights(depApt, arrApt, date)) {
			if (!f.operates(date)) {
				continue;
			}
			JSONObject item = new JSONObject().put("FLT_NBR", f.number).put("STD", f.std.format(MINUTE))
					.put("STA", f.sta.format(MINUTE));
			String status = f.status();
			if (!status.equals("CNL")) {
				LocalDateTime etd = f.std.plusMinutes(f.delay);
				LocalDateTime eta = f.sta.plusMinutes(f.delay);
				LocalDateTime clock = now;
				if (f.delay != 0) {
					item.put("ETD", etd.format(MINUTE)).put("ETA", eta.format(MINUTE));
				}
				if (!clock.isBefore(etd)) {
					item.put("ATD", etd.format(MINUTE));
				}
				if (!clock.isBefore(eta)) {
					item.put("ATA", eta.format(MINUTE));
				}
				if (status.isEmpty()) {
					status = item.has("ATA") ? "ARR" : item.has("ATD") ? "DEP" : f.delay > 0 ? "DLY" : "SCH";
				}
			}
			list.put(item.put("FLT_STATUS", status));
		}
		return new JSONObject().put("result", new JSONObject().put("list", list));
	}

	// ---------------------------------------------------------------- airports

	/** Airport information for the flight's detail page (airport info): names, counters, currencies, time zones. */
	JSONObject airportInfo(String depCity, String arrCity, String fltNbr) throws IOException, JSONException {
		Map<String, String[]> airports = airports();
		String[] dep = airports.get(depCity);
		String[] arr = airports.get(arrCity);
		if (dep == null || arr == null) {
			return null;
		}
		JSONObject fmcs = new JSONObject();
		for (Flight f : flights(depCity, arrCity, LocalDate.now())) {
			if (f.number.equals(fltNbr)) {
				fmcs.put("hlNbr", f.row[7]).put("acType", f.row[6]).put("eftTime", f.flyingTime())
						.put("MeailService", f.row[8]).put("depGate", String.valueOf(10 + Math.abs(f.number.hashCode()) % 40));
			}
		}
		JSONObject amis = new JSONObject().put("daptNtl", dep[4]).put("aaptNtl", arr[4])
				.put("DepAiportNameKorean", dep[9]).put("DepAiportNameEnglish", dep[2] + " International Airport")
				.put("ArrAiportNameKorean", arr[9]).put("ArrAiportNameEnglish", arr[2] + " International Airport")
				.put("DepAiportNameLocalLang", "<b>" + dep[2] + "</b> (" + dep[3] + ")")
				.put("DepAiportPositionKorean", dep[10]).put("DepAiportPositionEnglish", dep[10])
				.put("DepCounterPositionKorean", dep[11]).put("DepCounterPositionEnglish", dep[11])
				.put("DepCounterTimeKorean", dep[12]).put("DepCounterTimeEnglish", dep[12])
				.put("DepCounterPhoneKorean", dep[13]).put("DepCounterPhoneEnglish", dep[13])
				.put("Comment", "Please be at the counter an hour before departure.")
				.put("DepCurrency", dep[8]).put("ArrCurrency", arr[8]).put("dtimeDiffer", dep[7]).put("atimeDiffer", arr[7]);
		for (String[] c : rows("counters.txt")) {
			if (c[0].equals(depCity)) {
				amis.put(c[1], c[2]);
			}
		}
		return new JSONObject().put("result", new JSONObject().put("depCity", depCity).put("depCityName", dep[3])
				.put("arrCity", arrCity).put("arrCityName", arr[3]).put("cityFlag", cityFlag(dep, arr))
				.put("fmcs", fmcs).put("amis", amis));
	}

	JSONObject weather(String city) throws IOException, JSONException {
		for (String[] w : rows("weather.txt")) {
			if (w[0].equals(city)) {
				JSONObject weather = new JSONObject().put("CURRENT_TEMP", w[1]).put("CURRENT_ICON", w[2]);
				for (int day = 1; day <= 3; day++) {
					weather.put("DAY" + day + "_TEMP_LOW", w[3 * day]).put("DAY" + day + "_TEMP_HIGH", w[3 * day + 1])
							.put("DAY" + day + "_ICON", w[3 * day + 2]);
				}
				return new JSONObject().put("result", new JSONObject().put("weather", weather));
			}
		}
		return null;
	}

	/**
	 * The seat-map picture of a registration. Served as application/octet-stream: the app reads it with
	 * URL.getContent() and casts the result to an InputStream.
	 */
	void seatMapPicture(HttpExchange exchange, String hlNbr, String orientation) throws IOException {
		for (String[] s : rows("seatmaps.txt")) {
			if (s[0].equals(hlNbr)) {
				boolean wide = !"h".equals(orientation);
				BufferedImage image = new BufferedImage(wide ? 480 : 240, wide ? 160 : 480, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics2D g = image.createGraphics();
				g.setColor(new Color(Integer.parseInt(s[2], 16)));
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				g.dispose();
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				WebStandIn.reply(exchange, 200, "application/octet-stream", png.toByteArray());
				return;
			}
		}
		WebStandIn.reply(exchange, 404, "text/plain", "no seat map for " + hlNbr);
	}

	void seatMapPage(HttpExchange exchange, String hlNbr) throws IOException {
		for (String[] s : rows("seatmaps.txt")) {
			if (s[0].equals(hlNbr)) {
				WebStandIn.reply(exchange, 200, "text/html;charset=UTF-8", "<html><body><h3>" + s[1] + " (" + s[0]
						+ ")</h3><img src=\"/airportsvc/interface.do?iface=seatmap&fltNo=" + s[0]
						+ "&orientation=h\"/></body></html>");
				return;
			}
		}
		WebStandIn.reply(exchange, 404, "text/html", "<html><body>no seat map</body></html>");
	}

	// ---------------------------------------------------------------- baggage

	JSONObject domesticFares() throws IOException, JSONException {
		JSONArray list = new JSONArray();
		for (String[] f : rows("baggage_fares.txt")) {
			if (f[0].equals("DOM")) {
				list.put(new JSONObject().put("depCity", f[1]).put("arrCity", f[2]).put("amount", f[3]));
			}
		}
		return new JSONObject().put("result", new JSONObject().put("list", list));
	}

	/** The charge for the excess weight (searchweight): the first fare row matching the departure area and arrival. */
	JSONObject excessCharge(String depArea, String arrAirport, String excessWeight) throws IOException, JSONException {
		String[] arr = airports().get(arrAirport);
		int kg = Integer.parseInt(excessWeight);
		for (String[] f : rows("baggage_fares.txt")) {
			if (f[0].equals("INT") && (f[1].equals("*") || f[1].equals(depArea))
					&& (f[2].equals("*") || (arr != null && (f[2].equals(arr[4]) || f[2].equals(arr[6]))))) {
				return new JSONObject().put("setPrice", String.format(java.util.Locale.ROOT, "%.2f", kg * Double.parseDouble(f[4])))
						.put("setCurrency", f[3]);
			}
		}
		return null;
	}
}
