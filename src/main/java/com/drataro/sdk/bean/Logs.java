package com.drataro.sdk.bean;

import android.database.Cursor;

/**
 * One row of TBL_LOGS: an API log ("A": api, param, result) or a private connection log ("P").
 */
public class Logs {
	public String id, date, time, logFlag, api, param, result, privateLog;

	public Logs() {
	}

	/**
	 * A NULL column becomes "" through Msg.get.
	 */
	public Logs(Cursor c) {
		id = Msg.get(c, "_ID");
		date = Msg.get(c, "_DATE");
		time = Msg.get(c, "_TIME");
		logFlag = Msg.get(c, "LOG_TYPE_FLAG");
		api = Msg.get(c, "API");
		param = Msg.get(c, "PARAM");
		result = Msg.get(c, "RESULT");
		privateLog = Msg.get(c, "PRIVATELOG");
	}
}
