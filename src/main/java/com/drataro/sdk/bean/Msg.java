/*
 * Each field holds a message value as a string. The cursor constructor maps each upper-case column
 * to its field. NewMsg fills a fresh Msg from the newMsg.m reply by setting these public fields by
 * name.
 */
package com.drataro.sdk.bean;

import android.database.Cursor;

import com.drataro.sdk.db.PMSDB;

/**
 * One row of TBL_MSG. Read from a cursor, a NULL column becomes "" so callers can compare fields.
 */
public class Msg {
	/**
	 * NewMsg's FIELDS sets these by reflection, so renaming one breaks that copy; delYn is not in
	 * FIELDS and is set there separately.
	 */
	public String userMsgId, msgGrpNm, appLink, iconName, msgId, pushTitle, pushMsg, pushImg, msgText;
	public String map1, map2, map3, msgType, readYn, delYn, expireDate, regDate, msgGrpCd;

	public Msg() {
	}

	public Msg(Cursor c) {
		userMsgId = get(c, "USER_MSG_ID");
		msgGrpNm = get(c, "MSG_GRP_NM");
		appLink = get(c, "APP_LINK");
		iconName = get(c, "ICON_NAME");
		msgId = get(c, "MSG_ID");
		pushTitle = get(c, "PUSH_TITLE");
		pushMsg = get(c, "PUSH_MSG");
		pushImg = get(c, "PUSH_IMG");
		msgText = get(c, "MSG_TEXT");
		map1 = get(c, "MAP1");
		map2 = get(c, "MAP2");
		map3 = get(c, "MAP3");
		msgType = get(c, "MSG_TYPE");
		readYn = get(c, "READ_YN");
		delYn = get(c, "DEL_YN");
		expireDate = get(c, "EXPIRE_DATE");
		regDate = get(c, "REG_DATE");
		msgGrpCd = get(c, "MSG_GRP_CD");
	}

	/**
	 * Also used by Logs and MsgGrp; a null from PMSDB.getStringFromCursor becomes "".
	 */
	static String get(Cursor c, String column) {
		String value = PMSDB.getStringFromCursor(c, column);
		return value == null ? "" : value;
	}
}
