package com.drataro.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.MsgGrp;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.push.GetGCMRegisterId;

import java.io.Serializable;

/**
 * Process-wide singleton that wraps the SDK database and settings for the app.
 */
public class PMS implements IPMSConsts, Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Created on the first getInstance call and reset to null by clear().
    */
   private static PMS instancePms = null;

   /**
    * Stays null until setPopupSetting is called.
    */
   private static PMSPopup instancePmsPopup = null;
   
   private Context mContext = null;
   
   private PMSDB mDB =null;

   /**
    * pms sdk constructor
    * 
    * @param context
    *            Context
    */
   private PMS(Context context) {
      // InitDB
      mDB = PMSDB.getInstance(context);
      CLog.i("Version:"+PMS_VERSION+",UpdateDate:201606271132");
      // Fills in defaults only for settings that are still empty, so values the user already set
      // are kept.
      initOption(context);
    }

   /**
    * get PMS instance
    * singleton mode
    * @param context
    *            Context
    * @return PMS
    */
   public static PMS getInstance(Context context) {
      CLog.d("getInstance:projectId=" + PMSUtil.getGCMProjectId(context));

      CLog.setDebugMode(context);
      CLog.setDebugName(context);

      // Push registration runs only when the singleton is first created, and only when push and
      // Play Services are available.
      if (instancePms == null) {
         instancePms = new PMS(context);
         // check
         if (!PhoneState.isAvailablePush() || !GetGCMRegisterId.checkPlayServices(context)) {
         } else {
            GetGCMRegisterId.registerInBackground(context, PMSUtil.getGCMProjectId(context));
         }
      }
      // The context is replaced on every call, so later calls use the most recently passed
      // context.
      instancePms.setmContext(context);
      return instancePms;
   }

   /**
    * get PMSPopup instance
    * 
    * @return PMSPopup
    */
   public static PMSPopup getPopUpInstance() {
      // Returns null if setPopupSetting has never been called.
      return instancePmsPopup;
   }

   /**
    * 앱을 완전히 종료하는 경우, null 처리 한다.
    * 
    * @return
    */
   public static boolean clear() {
      boolean rtn = false;
      // If instancePms is already null, the field access throws, and the method returns false
      // without changing anything.
      try {
         PMSUtil.setDeviceCertStatus(instancePms.mContext, DEVICECERT_PENDING);
         instancePms = null;
         rtn = true;
      }
      catch (Exception e) {
         rtn = false;
      }

      return rtn;
   }

   private void initOption(Context context){
      // set default
      if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_RING_FLAG))) {
         DataKeyUtil.setDBKey(context, DB_RING_FLAG, FLAG_Y);
      }

      if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_VIBE_FLAG))) {
         DataKeyUtil.setDBKey(context, DB_VIBE_FLAG, FLAG_Y);
      }

      if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_ALERT_FLAG))) {
         DataKeyUtil.setDBKey(context, DB_ALERT_FLAG, FLAG_N);
      }
      
      //디비 값 초기화
      if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_LOGINED_STATE))) {
    	  DataKeyUtil.setDBKey(context, DB_LOGINED_STATE, FLAG_N);
      }

    //디비 값 초기화
      if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_MAX_USER_MSG_ID))) {
    	  // "-1" means no user message id has been stored yet.
    	  DataKeyUtil.setDBKey(context, DB_MAX_USER_MSG_ID, "-1");
      }
   }
   
   /**
    * * [필수] app 사용자 정보식별값을 설정합니다.
    * 
    * @param custId
    *            app 사용자 정보식별값
    */
   public void setCustId(String custId) {
      PMSUtil.setCustId(mContext, custId);
   }

   /**
    * app 사용자 정보식별값을 반환합니다.
    * 
    * @return app 사용자 정보식별값
    */
   public String getCustId() {
      return PMSUtil.getCustId(mContext);
   }
   
   private void setmContext(Context context){
      mContext = context;
   }

   /**
    * set Optional.[옵션]
    * 
    * @param state
    *            parameter Notification isAlert
    * @param title
    *            parameter Notification PopupActivity ClassName
    */
   public void setPopupSetting(Boolean state, String title) {
      // 팝업 설정.
      instancePmsPopup = PMSPopup.getInstance(mContext, mContext.getPackageName(), state, title);
   }

   /**
    * set RICH 팝업창 실행 / 안함 설정
    * 
    * @param ispopup
    */
   public void setIsPopupActivity(Boolean ispopup) {
      PMSUtil.setPopupActivity(mContext, ispopup);
   }
   
   /**
    * LocalHistory에서 popup 호출불가
    * noti: true
    * popup:false
    */
   public void setNotiOrPopup(Boolean isnotiorpopup){
      PMSUtil.setNotiOrPopup(mContext, isnotiorpopup);
   }

   /**
    * 벨소리를 사용하고 안하고 설정하는 부분
    * 
    * @param isRingMode
    *            boolean
    */
   public void setRingMode(boolean isRingMode) {
      DataKeyUtil.setDBKey(mContext, DB_RING_FLAG, isRingMode ? FLAG_Y : FLAG_N);
   }

   /**
    * 진동을 울릴때 진동을 사용하고 안하고 설정하는 부분입니다.
    * 
    * @param isVibeMode
    *            boolean
    */
   public void setVibeMode(boolean isVibeMode) {
      DataKeyUtil.setDBKey(mContext, DB_VIBE_FLAG, isVibeMode ? FLAG_Y : FLAG_N);
   }

   /**
    * 푸시 수신시 팝업을 사용하고 안하고 설정하는 부분입니다.
    * 
    * @param isShowPopup
    *            boolean
    */
   public void setPopupNoti(boolean isShowPopup) {
      DataKeyUtil.setDBKey(mContext, DB_ALERT_FLAG, isShowPopup ? FLAG_Y : FLAG_N);
   }

  /**
   * BigText Style의 사용여부를 설정하는 부분입니다.
   * 
   * @param state
   *            Boolean
   */
  public void setUseBigText(Boolean state) {
     // A null state throws on unboxing before anything is written.
     DataKeyUtil.setDBKey(mContext, DB_USE_BIGTEXT, state ? FLAG_Y : FLAG_N);
  }
   /**
    * 메시지 수신 가능여부 설정 값 반환
    */
   public String getMsgFlag() {
      return DataKeyUtil.getDBKey(mContext, DB_MSG_FLAG);
   }
   
   /**
    * 알림 수신 가능여부 설정 값 반환
    * 
    * @return the notiFlag
    */
   public String getNotiFlag() {
      return DataKeyUtil.getDBKey(mContext, DB_NOTI_FLAG);
   }

   /**
    * 광고성 수신 가능여부 설정 값 반환
    * 
    * @return the mktFlag
    */
   public String getMktFlag() {
      return DataKeyUtil.getDBKey(mContext, DB_MKT_FLAG);
   }

   /**
    * getMaxUserMsgId.[select]
    * @return String max_userMsgId
    */
   public String getMaxUserMsgId() {
	   // Returns "-1" until a real id is stored, because initOption sets that default.
	   return DataKeyUtil.getDBKey(mContext, DB_MAX_USER_MSG_ID);
   }
   /**
    * 메시지함 Group 리스트 반환
    * 
    * @return Cursor 메시지함 Group List
    */
   public Cursor selectMsgGrpList() {
      return mDB.selectMsgGrpList();
   }

   /**
    * 메시지함 Group 1개 정보 반환
    * 
    * @param msgCode
    *           메시지 그룹 코드
    * @return MsgGrp 메시지함 Group 1개 정보
    */
   public MsgGrp selectMsGrp(String msgCode) {
      return mDB.selectMsgGrp(msgCode);
   }
   
   /**
    * 읽지 않은 새로운 메시지 개수 반환
    * 
    * @return int 새로운 메시지 개수
    */
   public int selectNewMsgCnt() {
      return mDB.selectNewMsgCnt();
   }

   /**
    * 메시지 리스트 반환
    * 
    * @param page
    *           페이지
    * @param row
    *           Row Size
    * @return Cursor 메시지 리스트
    */
   public Cursor selectMsgList(int page, int row) {
      // page and row are passed to the database unchanged; this method does no range check.
      return mDB.selectMsgList(page, row);
   }

   /**
    * 메시지 리스트 반환
    * 
    * @param msgCode
    *           메시지 코드
    * @return Cursor 메시지 리스트
    */
   public Cursor selectMsgList(String msgCode) {
      return mDB.selectMsgList(msgCode);
   }

   /**
    * 메시지를 받아옴
    * 
    * @param msgId
    *           메세지 아이디
    * @return Msg 메세지 객체
    */
   public Msg selectMsgWhereMsgId(String msgId) {
      return mDB.selectMsgWhereMsgId(msgId);

   }

   /**
    * 메시지 아이디를 받아서 메시지를 반환 하는 부분
    * 
    * @param userMsgID
    *           유저 메시지 아이디
    * @return Msg 메세지 객체
    */
   public Msg selectMsgWhereUserMsgId(String userMsgID) {
      return mDB.selectMsgWhereUserMsgId(userMsgID);

   }

   /**
    * 메시지 Group 정보 수정
    * 
    * @param msgCode
    *           메시지 코드
    * @param values
    *           ContentValues object
    * @return long Update 결과 값
    */
   public long updateMsgGrp(String msgCode, ContentValues values) {
      return mDB.updateMsgGrp(msgCode, values);
   }

   /**
    * 메시지 읽음 처리
    * 
    * @param msgGrpCd
    *           메시지 그룹 코드
    * @param firstUserMsgId
    *           from USER_MSG_ID
    * @param lastUserMsgId
    *           to USER_MSG_ID
    * @return
    */
   public long updateReadMsg(String msgGrpCd, String firstUserMsgId, String lastUserMsgId) {
      return mDB.updateReadMsg(msgGrpCd, firstUserMsgId, lastUserMsgId);
   }

   /**
    * USER_MSG_ID에 해당하는 메시지 읽음 처리
    * 
    * @param userMsgId
    *           USER_MSG_ID
    * @return
    */
   public long updateReadMsgWhereUserMsgId(String userMsgId) {
      return mDB.updateReadMsgWhereUserMsgId(userMsgId);
   }

   /**
    * MSG_ID에 해당하는 메시지 읽음 처리
    * 
    * @param msgId
    *           MSG_ID
    * @return
    */
   public long updateReadMsgWhereMsgId(String msgId) {
      return mDB.updateReadMsgWhereMsgId(msgId);
   }

   /**
    * 메시지를 삭제 하는 부분
    * 
    * @param userMsgId
    *           유저 메시지 아이디
    * @return long
    */
   public long deleteUserMsgId(String userMsgId) {
      return mDB.deleteUserMsgId(userMsgId);
   }

   /**
    * 메시지를 삭제 하는 부분
    * 
    * @param MsgId
    *           메시지 아이디
    * @return long
    */
   public long deleteMsgId(String MsgId) {
      return mDB.deleteMsgId(MsgId);
   }

   /**
    * 메시지 Group 삭제
    * 
    * @param msgCode
    *           메시지 그룹 코드
    * @return long
    */
   public long deleteMsgGrp(String msgCode) {
      return mDB.deleteMsgGrp(msgCode);
   }

   /**
    * 만료된 메시지 삭제
    * 
    * @return long
    */
   public long deleteExpireMsg() {
      // Deletes expired messages only; groups left empty stay until deleteEmptyMsgGrp is called.
      return mDB.deleteExpireMsg();
   }
   
   /**
    * 메시지가 없는 메시지 함 그룹은 삭제
    */
   public void deleteEmptyMsgGrp() {
      mDB.deleteEmptyMsgGrp();
   }
   
   /**
    * PMS 초기화, 메세지 그룹, 메세지 다 삭제
    */
   public void deleteAll(){
      // Removes all message groups and messages. Settings stored through DataKeyUtil are not
      // deleted here.
      mDB.deleteAll();
   }
}
