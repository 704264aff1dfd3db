/*
 * Fetches a URL with a blocking GET and returns the body as text, or null on any failure. Both
 * public methods go through request(). It escapes the URL and adds the SimbolFactory cookie header
 * when there is one. Any status outside 2xx counts as failure. Otherwise it reads the whole body
 * and decodes it with the charset named in Content-Type, falling back to UTF-8.
 */
package com.ssm.asiana.utils;

import com.ssm.asiana.SimbolFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Blocking HTTP GET for worker threads. The app's session cookies (SimbolFactory) go with each
 * request. Returns the body, or null when the request fails.
 */
public class NetworkUtility {
	private static Logger logger = Logger.getLogger(NetworkUtility.class);

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	public static String executeHttpUrlRequest(String url) {
		return request(url);
	}

	/**
	 * The same GET over https, whatever scheme url was written with.
	 */
	public static String executeHttpUrlRequestForSSL(String url) {
		if (url != null && url.startsWith("http://"))
			url = "https://" + url.substring("http://".length());
		return request(url);
	}

	/**
	 * Every failure is logged as a warning and returned as null, including a null url, on which
	 * escape throws. The finally block disconnects whether the call succeeded or failed, even
	 * after a return.
	 */
	private static String request(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(escape(url)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			String cookies = SimbolFactory.getCookieHeader();
			if (cookies != null)
				conn.setRequestProperty("Cookie", cookies);

			// getResponseCode sends the request; a 404 or 500 returns null here without reading
			// any body.
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				logger.w("executeHttpUrlRequest(), %s -> HTTP %d", url, status);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				body.write(buf, 0, n);
			in.close();
			return new String(body.toByteArray(), charsetOf(conn.getContentType()));
		} catch (Exception e) {
			logger.w("executeHttpUrlRequest(), %s -> %s", url, e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Percent-encodes what may not stand raw in a URL (spaces, '|', non-ASCII...), keeping
	 * existing escapes.
	 */
	private static String escape(String url) {
		StringBuilder out = new StringBuilder();
		// Each UTF-8 byte is kept if it is printable ASCII other than the listed characters, and
		// is otherwise written as %XX, so a b|é becomes a%20b%7C%C3%A9. The '%' sign itself is
		// kept, which is why existing escapes survive.
		for (byte b : url.getBytes(Charset.forName("UTF-8"))) {
			int c = b & 0xff;
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0)
				out.append((char) c);
			else
				out.append('%').append(String.format("%02X", c));
		}
		return out.toString();
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						// For text/html; charset="euc-kr" the text after charset= has its quotes
						// removed, giving euc-kr. An unknown name breaks out to the UTF-8
						// fallback.
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (Exception e) {
						break;
					}
				}
			}
		}
		return Charset.forName("UTF-8");
	}
}
