/*
 * Stand-in for the airline's notice service (notice.example/I/ko/selectMNotice.do?type=MAIN|RSRV[&lang=XX][&site=XX]):
 * the notices of stubs/web/data/notices.txt of that type and language (no lang parameter means Korean) and, when given,
 * that site.
 */
package stubs.web;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class NoticeHandler implements HttpHandler {
	/** how many notice lists have been answered */
	public static final AtomicInteger SERVED = new AtomicInteger();

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = WebStandIn.query(exchange);
		String type = query.get("type");
		String lang = query.containsKey("lang") ? query.get("lang").toUpperCase() : "KO";
		String site = query.get("site");
		List<Object> notices = new ArrayList<Object>();
		// notices.txt: type, language, sites, control flag (02 stops the app's next step), text
		for (String[] row : ShellData.rows("notices.txt")) {
			if (row[0].equals(type) && row[1].equals(lang)
					&& (site == null || Arrays.asList(row[2].split(",")).contains(site.toUpperCase()))) {
				notices.add(ShellData.object("notice_type", row[0], "cont_flg", row[3], "notice_desc", row[4]));
			}
		}
		WebStandIn.reply(exchange, 200, "application/json; charset=UTF-8", ShellData.object("errorCode",
				notices.isEmpty() ? "-1" : "0", "mnoticeCnt", String.valueOf(notices.size()), "mnotice", notices).toString());
		SERVED.incrementAndGet();
	}
}
