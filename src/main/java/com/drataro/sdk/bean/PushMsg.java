/*
 * Each field copies the extra under its IPMSConsts key, as a string. PMSPopup.makeView uses
 * msgType to pick the layout, message or else notiMsg as content, and data for the link.
 */
package com.drataro.sdk.bean;

import android.os.Bundle;

import com.drataro.sdk.IPMSConsts;

/**
 * A received push, read from the extras PushReceiver puts on its intent.
 */
public class PushMsg implements IPMSConsts {
	public String msgId, msgGrpCd, notiTitle, notiMsg, notiImg, message, sound, msgType, data;

	public PushMsg(Bundle extras) {
		// Null extras leave every field null instead of failing.
		if (extras == null) {
			return;
		}
		msgId = extras.getString(KEY_MSG_ID);
		msgGrpCd = extras.getString(KEY_MSG_GRP_CD);
		notiTitle = extras.getString(KEY_NOTI_TITLE);
		notiMsg = extras.getString(KEY_NOTI_MSG);
		notiImg = extras.getString(KEY_NOTI_IMG);
		message = extras.getString(KEY_MSG);
		sound = extras.getString(KEY_SOUND);
		msgType = extras.getString(KEY_MSG_TYPE);
		data = extras.getString(KEY_DATA);
	}

	@Override
	public String toString() {
		// Lists every field, nulls included, for logging.
		return "PushMsg[msgId=" + msgId + ", msgGrpCd=" + msgGrpCd + ", notiTitle=" + notiTitle + ", notiMsg=" + notiMsg
				+ ", notiImg=" + notiImg + ", message=" + message + ", sound=" + sound + ", msgType=" + msgType + ", data=" + data + "]";
	}
}
