package com.drataro.sdk.common.util;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;

import java.io.File;
import java.io.FileWriter;

/**
 * Writes the MQTT connection events to a log file in the app's files folder, only when
 * debug_log_falg=Y in pms.properties.
 */
public class FileUtil implements IPMSConsts {

	private static final String LOG_FILE = "pms_connect_log.txt";

	/**
	 * type 1 connected (clientId, keepAlive), 2 connection lost (cause), 3 reconnect scheduled
	 * (interval, count), 5 restart receiver (action), 6 disconnected, 7 ping (tag, count).
	 */
	public void getConnectLogUtil(Context context, int type, Object... args) throws Exception {
		// Only exactly "Y" writes; an absent flag writes nothing.
		if (!"Y".equals(ProPertiesFileUtil.getString(context, PRO_DEBUG_LOG_FLAG))) {
			return;
		}
		StringBuilder line = new StringBuilder(DateUtil.getNowDate()).append(" ");
		switch (type) {
		case 1: line.append("connected"); break;
		case 2: line.append("connection lost"); break;
		case 3: line.append("reconnect scheduled"); break;
		case 5: line.append("restart receiver"); break;
		case 6: line.append("disconnected"); break;
		case 7: line.append("ping"); break;
		// Type 4 and any unknown type are logged by number.
		default: line.append("event ").append(type); break;
		}
		for (Object arg : args) {
			// Arguments are joined as text, and a null one prints as "null".
			line.append(", ").append(arg);
		}
		// Opened for appending, so each call adds one line to the same file.
		FileWriter out = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true);
		try {
			out.write(line.append("\n").toString());
		} finally {
			out.close();
		}
	}
}
