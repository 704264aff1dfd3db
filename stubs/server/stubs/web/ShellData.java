/*
 * Part of the stand-in for the airline's web and API servers (see WebStandIn): reading the plain-text data files of the
 * app's shell pages (event list, members, notices, update information) and writing their JSON replies.
 */
package stubs.web;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShellData {
	private ShellData() {
	}

	/** The tab-separated rows of a data file, blank lines and # comments left out. */
	static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : WebStandIn.data(file).split("\r?\n")) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	/** The name=value lines of a data file. */
	static Map<String, String> values(String file) throws IOException {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String[] row : rows(file)) {
			String line = row[0];
			int eq = line.indexOf('=');
			values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		return values;
	}

	/** A JSON object from names and values given in turn; a value that is a List, Map or Json goes in as it is. */
	static Json object(Object... pairs) {
		StringBuilder out = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			out.append(i == 0 ? "" : ",").append(quote(String.valueOf(pairs[i]))).append(':').append(value(pairs[i + 1]));
		}
		return new Json(out.append('}').toString());
	}

	static Json array(List<?> items) {
		StringBuilder out = new StringBuilder("[");
		for (Object item : items) {
			out.append(out.length() == 1 ? "" : ",").append(value(item));
		}
		return new Json(out.append(']').toString());
	}

	private static String value(Object value) {
		if (value instanceof Json) {
			return value.toString();
		}
		if (value instanceof List) {
			return array((List<?>) value).toString();
		}
		if (value instanceof Map) {
			List<Object> pairs = new ArrayList<Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				pairs.add(e.getKey());
				pairs.add(e.getValue());
			}
			return object(pairs.toArray()).toString();
		}
		return quote(String.valueOf(value));
	}

	static String quote(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}

	static final class Json {
		private final String text;

		Json(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
