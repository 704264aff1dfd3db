package com.drataro.sdk.bean;

import android.database.Cursor;

/**
 * One row of TBL_MSG_GRP: a message group with its latest message and its unread count.
 */
public class MsgGrp {
	/**
	 * userMsgId is the group's latest message. NewMsg compares it as a number to decide on
	 * updates.
	 */
	public String userMsgId, msgGrpNm, msgText, msgGrpCd, msgId, msgType, regDate, newMsgCnt;

	public MsgGrp() {
	}

	public MsgGrp(Cursor c) {
		userMsgId = Msg.get(c, "USER_MSG_ID");
		msgGrpNm = Msg.get(c, "MSG_GRP_NM");
		msgText = Msg.get(c, "MSG_TEXT");
		msgGrpCd = Msg.get(c, "MSG_GRP_CD");
		msgId = Msg.get(c, "MSG_ID");
		msgType = Msg.get(c, "MSG_TYPE");
		regDate = Msg.get(c, "REG_DATE");
		newMsgCnt = Msg.get(c, "NEW_MSG_CNT");
	}
}
