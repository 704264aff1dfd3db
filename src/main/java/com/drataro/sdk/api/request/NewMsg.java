package com.drataro.sdk.api.request;

import android.content.ContentValues;
import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.MsgGrp;
import com.drataro.sdk.common.util.DataKeyUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the message box through newMsg.m and stores it: type "P" asks for the messages before
 * reqUserMsgId ("-1": from the newest), "N" for those after it; msgGrpCd "-1" means every group.
 * The reply's "msgs" go to TBL_MSG (a message already stored, deleted ones too, stays as the user
 * left it) and TBL_MSG_GRP, and the highest userMsgId to max_user_msg_id.
 */
public class NewMsg extends BaseRequest {

	/**
	 * Each name must match a public String field of Msg exactly. getField throws otherwise, and
	 * that ends the whole reply's processing.
	 */
	private static final String[] FIELDS = {"userMsgId", "msgGrpNm", "appLink", "iconName", "msgId", "pushTitle", "pushMsg",
			"pushImg", "msgText", "map1", "map2", "map3", "msgType", "readYn", "expireDate", "regDate", "msgGrpCd"};

	public NewMsg(Context context) {
		super(context);
	}

	public void request(String type, String reqUserMsgId, String msgGrpCd, String page, String row,
			final APIManager.APICallback apiCallback) {
		try {
			JSONObject param = new JSONObject();
			param.put("type", type);
			param.put("reqUserMsgId", reqUserMsgId);
			param.put("msgGrpCd", msgGrpCd);
			param.put("page", page);
			param.put("row", row);
			apiManager.call("newMsg.m", param, new APIManager.APICallback() {
				@Override
				public void response(String code, JSONObject json) {
					if ("000".equals(code)) {
						requiredResultProc(json);
					}
					if (apiCallback != null) apiCallback.response(code, json);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requiredResultProc(JSONObject json) {
		try {
			// the placeholder rows PushReceiver adds (EXPIRE_DATE 0) go with the expired ones
			mDB.deleteExpireMsg();
			JSONArray msgs = json.getJSONArray("msgs");
			// max_user_msg_id must hold a number. "" when absent makes parseLong throw, and the
			// reply's messages are then skipped.
			long maxUserMsgId = Long.parseLong(DataKeyUtil.getDBKey(mContext, "max_user_msg_id"));
			for (int i = 0; i < msgs.length(); i++) {
				JSONObject item = msgs.getJSONObject(i);
				Msg msg = new Msg();
				for (String field : FIELDS) {
					// A field missing from the item is stored as "".
					Msg.class.getField(field).set(msg, item.optString(field, ""));
				}
				msg.delYn = "N";
				ContentValues same = new ContentValues();
				same.put("USER_MSG_ID", msg.userMsgId);
				// counts the stored rows of this id, deleted ones too, without changing them
				if (mDB.updateMsg(msg.userMsgId, same) <= 0) {
					mDB.insertMsg(msg);
				}
				MsgGrp grp = mDB.selectMsgGrp(msg.msgGrpCd);
				// A new group is made from its first message. An existing one is updated only by a
				// message with a higher id.
				if (grp == null) {
					mDB.insertMsgGrp(msg);
				} else if (Long.parseLong(msg.userMsgId) > Long.parseLong(grp.userMsgId)) {
					mDB.updateRecentMsgGrp(msg);
				}
				maxUserMsgId = Math.max(maxUserMsgId, Long.parseLong(msg.userMsgId));
			}
			// Unread counts are recounted once, after all the messages.
			mDB.updateNewMsgCnt();
			// Not reached when an item fails. The rows stored before the failure stay.
			DataKeyUtil.setDBKey(mContext, "max_user_msg_id", String.valueOf(maxUserMsgId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
