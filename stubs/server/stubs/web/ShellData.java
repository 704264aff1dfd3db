/*
 * Part of the stand-in for the airline's web and API servers (see WebStandIn): reading the plain-text data files of the
 * app's shell pages (event list, members, notices, update information) and building their JSON replies.
 */
package stubs.web;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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

	/** A JSON object from names and values given in turn; a List, Map or JSONObject value goes in as JSON, any other as text. */
	static JSONObject object(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				Object value = pairs[i + 1];
				json.put(String.valueOf(pairs[i]), value instanceof Collection || value instanceof Map || value instanceof JSONObject
						? JSONObject.wrap(value) : String.valueOf(value));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}
