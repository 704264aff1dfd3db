/*
 * Routes an echo handler on WebStandIn's local HTTP server that replies with the request's Cookie
 * header and query string, then checks what NetworkUtility sends. Cookies come from
 * SimbolFactory's shared store, so the test clears it at the start and again before the last call.
 */
package com.ssm.asiana;

import static org.junit.Assert.*;

import com.ssm.asiana.utils.NetworkUtility;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilityTest {

	@Test
	public void getSendsTheSessionCookiesAndCopesWithRawUrls() throws Exception {
		WebStandIn.route("/core/echo", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				WebStandIn.reply(exchange, 200, "text/plain; charset=UTF-8", exchange.getRequestHeaders().getFirst("Cookie")
						+ " " + exchange.getRequestURI().getQuery());
			}
		});
		WebStandIn.start();
		SimbolFactory.clearCookie();
		// Two JSESSIONID values are added and the echo shows only the later one, so a cookie with
		// the same name replaces the earlier one.
		SimbolFactory.addCookie("JSESSIONID=old");
		SimbolFactory.addCookie("JSESSIONID=abc");
		SimbolFactory.addCookie("WMONID=x1");

		assertEquals("JSESSIONID=abc; WMONID=x1 dv=1|ver=1.0 a|r=p q",
				NetworkUtility.executeHttpUrlRequest("http://log-server.example/core/echo?dv=1|ver=1.0 a|r=p q"));
		assertEquals("JSESSIONID=abc; WMONID=x1 s=1",
				NetworkUtility.executeHttpUrlRequestForSSL("http://m.airline.example/core/echo?s=1"));
		// An unrouted path gives null rather than an error body.
		assertNull(NetworkUtility.executeHttpUrlRequest("http://m.airline.example/none"));

		SimbolFactory.clearCookie();
		// With an empty store no Cookie header is sent, so the echo prints "null". An https URL
		// works as well.
		assertEquals("null s=2", NetworkUtility.executeHttpUrlRequest("https://m.airline.example/core/echo?s=2"));
	}
}
