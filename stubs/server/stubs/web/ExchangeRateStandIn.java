/*
 * Stand-in for the exchange-rate service that the flight detail's arrival page asks
 * (http://www.exchangerate-api.com/<FROM>/<TO>/<amount>?k=...): answers the converted amount as plain text, from the
 * rates in stubs/web/data/flights/exchange_rates.txt, or "-2" (the service's "no rate") for a currency it lacks.
 */
package stubs.web;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class ExchangeRateStandIn implements HttpHandler {
	public void handle(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().split("/");
		Map<String, BigDecimal> perDollar = new HashMap<String, BigDecimal>();
		for (String[] row : FlightStandIn.rows("exchange_rates.txt")) {
			perDollar.put(row[0], new BigDecimal(row[1]));
		}
		String answer = "-2";
		if (parts.length == 4 && perDollar.containsKey(parts[1]) && perDollar.containsKey(parts[2])) {
			try {
				BigDecimal amount = new BigDecimal(parts[3]);
				answer = amount.multiply(perDollar.get(parts[2])).divide(perDollar.get(parts[1]), 2, RoundingMode.HALF_UP)
						.toPlainString();
			} catch (NumberFormatException e) {
				answer = "-2";
			}
		}
		WebStandIn.reply(exchange, 200, "text/plain", answer);
	}
}
