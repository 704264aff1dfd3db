/*
 * Keeps an SDK's local push-message data in SQLite: message groups, individual messages, logs and
 * a key/value table. One lazily created instance wraps the base adapter, and most methods here go
 * through its insert, update, delete, rawQuery and statementSQL helpers. Group rows summarize
 * their messages: the group insert and update statements recompute NEW_MSG_CNT from TBL_MSG with a
 * subquery, and updateNewMsgCnt and deleteEmptyMsgGrp walk the group list to resync counts or drop
 * groups left without messages. Messages are soft-deleted by setting DEL_YN to 'Y', and the
 * message list and lookup queries return only DEL_YN='N' rows. Methods that return a Cursor leave
 * closing it to the caller.
 */
package com.drataro.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drataro.sdk.bean.Data;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.MsgGrp;
import com.drataro.sdk.common.db.EDBAdapter;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.StringUtil;

import java.util.ArrayList;

public class PMSDB extends EDBAdapter {
    
    /**
     * Shared instance, created on the first getInstance call and returned unchanged afterwards.
     */
    private static PMSDB instance = null;
    
    /**
     * get instance
     */
    public static PMSDB getInstance(Context c) {
        // Only the Context from the first call is used; Contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new PMSDB(c);
        }
        
        return instance;
    }
    
    private PMSDB(Context c) {
        super(c);
        
        // These fields name the file and schema version; onDBUpgrade below only logs, so it
        // changes no tables.
        DATABASE_NAME = "pms_3.0.db";
        DATABASE_VERSION = 33;
    }
      
    
    @Override
    protected void onDBCreate(SQLiteDatabase db) {
    	CLog.i("onDBCreate");
    	// Id columns are declared INTEGER, so numeric text bound by the methods below is stored as
    	// numbers. There is no unique constraint on MSG_GRP_CD; the methods below treat it as the
    	// group key.
    	db.execSQL("CREATE TABLE TBL_MSG_GRP( _id INTEGER PRIMARY KEY AUTOINCREMENT, USER_MSG_ID INTEGER, MSG_GRP_NM TEXT, MSG_TEXT TEXT, MSG_GRP_CD TEXT, MSG_ID INTEGER, MSG_TYPE TEXT, NEW_MSG_CNT INTEGER DEFAULT 0, REG_DATE TEXT );");
    	db.execSQL("CREATE TABLE TBL_MSG( _id INTEGER PRIMARY KEY AUTOINCREMENT, USER_MSG_ID INTEGER, MSG_GRP_NM TEXT, APP_LINK TEXT, ICON_NAME TEXT, MSG_ID INTEGER, PUSH_TITLE TEXT, PUSH_MSG TEXT, PUSH_IMG TEXT, MSG_TEXT TEXT, MAP1 TEXT, MAP2 TEXT, MAP3 TEXT, MSG_TYPE TEXT, READ_YN TEXT, DEL_YN TEXT, EXPIRE_DATE TEXT, REG_DATE TEXT, MSG_GRP_CD TEXT );");
    	db.execSQL("CREATE TABLE TBL_LOGS(_ID INTEGER PRIMARY KEY AUTOINCREMENT, _DATE TEXT, _TIME TEXT, LOG_TYPE_FLAG TEXT, API TEXT, PARAM TEXT, RESULT TEXT, PRIVATELOG TEXT );");
    	// TBL_DATA has no key constraint, so the same KEY can be inserted twice; selectKeyData
    	// reports how many rows match.
    	db.execSQL("CREATE TABLE TBL_DATA( KEY TEXT, VALUE TEXT );");
    }
    
    @Override
    protected void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Only logs the versions and leaves the existing tables as they are.
    	CLog.i("onUpgrade:Upgrading database from version " + oldVersion + " to " + newVersion);
    }
    
    @Override
    protected void printError(Exception e) {
    	CLog.e("printError:" + e.getMessage());
    	e.printStackTrace();
    }
    
    /**
     * Clears messages, groups and logs; TBL_DATA is left untouched.
     */
    public void deleteAll() {
    	//db clear
    	delete("TBL_MSG_GRP", null, null);
    	delete("TBL_MSG", null, null);
    	delete("TBL_LOGS", null, null);
    	
    }
    
    /**********************************************************************
     **	TBL_MSG_GRP 관련
     **********************************************************************/

    public Cursor selectMsgGrpList() {
    	// REG_DATE holds fixed-width digit strings such as "20140211215500", so text order is time
    	// order. Ties fall back to numeric USER_MSG_ID, so "10" ranks above "9".
    	String sql = "SELECT *  FROM " + "TBL_MSG_GRP"
    			+ " ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC";
    	return this.rawQuery(sql, null);
    }
    
    public MsgGrp selectMsgGrp(String msgCode) {
    	String sql = "SELECT *  FROM " + "TBL_MSG_GRP"
    			+ " WHERE MSG_GRP_CD=?";
    	// Only the first matching row is used; null comes back when nothing matches or when
    	// building the MsgGrp throws, since the exception is swallowed.
    	Cursor c = this.rawQuery(sql, new String[] {msgCode});
    	try {
    		if (c.moveToFirst()) {
    			return new MsgGrp(c);
    		}
		} catch (Exception e) {
		}finally	{
    		c.close();
		}
    	return null;
    }
    
	public int selectNewMsgCnt() {
		// Counts unread rows across every group, with no DEL_YN filter, so soft-deleted unread
		// messages are included.
		String sql = "SELECT COUNT(0)  FROM " + "TBL_MSG"
				+ " WHERE READ_YN='N'";
		Cursor c = this.rawQuery(sql, null);
		try {
			if (c.moveToFirst()) {
				int count = c.getInt(0);
				return count;
			}
		} catch (Exception e){
			return 0;
		}
		finally	{
			c.close();
		}
		return 0;
	}

//    추가
    public void insertMsgGrp(Msg msg) {
    	// NEW_MSG_CNT is filled by counting every TBL_MSG row with this group code, read or
    	// unread, so only messages already inserted are counted.
    	String sql = "INSERT INTO " + "TBL_MSG_GRP" 
                   + "(USER_MSG_ID,MSG_GRP_NM,MSG_TEXT,MSG_GRP_CD,MSG_ID,MSG_TYPE,REG_DATE,NEW_MSG_CNT) "
                   + " VALUES ( ?, ?, ?, ?, ?, ?, ?, (SELECT COUNT(0) FROM " + "TBL_MSG" + " WHERE MSG_GRP_CD = ?))";
        // Values must follow the eight placeholders in order; msgGrpCd appears twice, once as the
        // column value and once for the count subquery.
        ArrayList<String> list = new ArrayList<String>();
        list.add(msg.userMsgId);
        list.add(msg.msgGrpNm);
        list.add(msg.msgText);
        list.add(msg.msgGrpCd);
        list.add(msg.msgId);
        list.add(msg.msgType);
        list.add(msg.regDate);
        list.add(msg.msgGrpCd);
        this.statementSQL(sql, list);
	}
    
	/**
	 * @param values
	 * @return
	 */
    public long insertMsgGrp(ContentValues values) {
    	return this.insert("TBL_MSG_GRP", null, values);
	}
    
//    최신메세지 그룹 업데이트
  	public void updateRecentMsgGrp(Msg msg) {
  		// Overwrites the group row whose code matches and sets NEW_MSG_CNT to its unread count.
  		// MSG_GRP_CD is set to the same value used in WHERE.
  		String sql = "UPDATE " + "TBL_MSG_GRP" + " SET USER_MSG_ID=?, MSG_GRP_NM=?, MSG_TEXT=?, MSG_GRP_CD=?, MSG_ID=?, MSG_TYPE=?, REG_DATE=?, "
                    + "NEW_MSG_CNT = CAST (( SELECT COUNT(0) FROM " + "TBL_MSG" + " WHERE READ_YN = 'N' AND MSG_GRP_CD =? ) AS INTEGER) WHERE MSG_GRP_CD=? ";
          // Nine binds in placeholder order: seven column values, then the code for the subquery
          // and the code for WHERE.
          ArrayList<String> list = new ArrayList<String>();
          list.add(msg.userMsgId);
          list.add(msg.msgGrpNm);
          list.add(msg.msgText);
          list.add(msg.msgGrpCd);
          list.add(msg.msgId);
          list.add(msg.msgType);
          list.add(msg.regDate);
          list.add(msg.msgGrpCd);
          list.add(msg.msgGrpCd);
          this.statementSQL(sql, list);		
  	}
    
    //new count update
	public void updateNewMsgCnt() {
		// One UPDATE runs per group row. On an empty table moveToFirst leaves the cursor after the
		// last row, so the loop body never runs.
		Cursor c = selectMsgGrpList();
		c.moveToFirst();
		while(!c.isAfterLast()) {
			// Each group's unread count is recomputed independently; e.g. a group with 5 messages
			// of which 2 have READ_YN='N' ends with NEW_MSG_CNT 2.
			String  msgCode = PMSDB.getStringFromCursor(c, "MSG_GRP_CD");
			String sql = "UPDATE " + "TBL_MSG_GRP" + " SET NEW_MSG_CNT = CAST (( SELECT COUNT(0) "
					+ " FROM " + "TBL_MSG" + " WHERE READ_YN = 'N' AND MSG_GRP_CD =? ) AS INTEGER) WHERE MSG_GRP_CD=?";
			ArrayList<String> list = new ArrayList<String>();
			list.add(msgCode);
			list.add(msgCode);
			this.statementSQL(sql, list);
			c.moveToNext();
		}
		c.close();
	}
    
    public long updateMsgGrp(String msgCode, ContentValues values) {
        return this.update("TBL_MSG_GRP", values, "MSG_GRP_CD" + "=?", 
        		new String[] {msgCode});
    }
    
    /**
     * All eight columns are written from the object, including NEW_MSG_CNT, which replaces the
     * stored count instead of recomputing it.
     */
    public long updateMsgGrp(MsgGrp msgGrp) {
    	ContentValues values = new ContentValues();
    	values.put("USER_MSG_ID", msgGrp.userMsgId);
    	values.put("MSG_GRP_NM", msgGrp.msgGrpNm);
    	values.put("MSG_TEXT", msgGrp.msgText);
    	values.put("MSG_GRP_CD", msgGrp.msgGrpCd);
    	values.put("MSG_ID", msgGrp.msgId);
    	values.put("MSG_TYPE", msgGrp.msgType);
    	values.put("REG_DATE", msgGrp.regDate);
    	values.put("NEW_MSG_CNT", msgGrp.newMsgCnt);
    	return this.updateMsgGrp(msgGrp.msgGrpCd, values);
    }
    
    /**
     * Rows are physically removed from both tables, not soft-deleted; the result is the sum of the
     * two delete results, e.g. 1 group plus 5 messages gives 6.
     */
    public long deleteMsgGrp(String msgCode) {
        long result = 0L;
        result += this.delete("TBL_MSG_GRP", "MSG_GRP_CD" + "=?", 
            new String[] {msgCode});
        result += this.delete("TBL_MSG", "MSG_GRP_CD" + "=?", 
            new String[] {msgCode});
        return result;
    }
    
	public void deleteEmptyMsgGrp() {
		Cursor c = selectMsgGrpList();
		c.moveToFirst();
		while(!c.isAfterLast()) {
			String  msgCode = PMSDB.getStringFromCursor(c, "MSG_GRP_CD");
			// The group is deleted only when no TBL_MSG row carries its code; soft-deleted
			// messages still count as present and keep the group alive.
			String sql = "DELETE FROM " + "TBL_MSG_GRP" + " WHERE (SELECT COUNT(0) FROM " + "TBL_MSG" + " WHERE " 
			           + "MSG_GRP_CD" + " = ?) <= 0 " 
			           + " AND " + "MSG_GRP_CD" + " = ?";
			ArrayList<String> list = new ArrayList<String>();
			list.add(msgCode);
			list.add(msgCode);
			this.statementSQL(sql, list);
			c.moveToNext();
		}
		c.close();
	}

    public Cursor selectMsgList(int page, int size) {
        // Pages start at 1: page 1 with size 20 gives OFFSET 0, page 3 gives OFFSET 40.
        String sql = "SELECT * FROM " + "TBL_MSG" 
        		+ " WHERE " + "DEL_YN" + "='N'" 
        		+ " ORDER BY " + "REG_DATE" + " DESC,"
        		+ " CAST(" + "USER_MSG_ID" + " AS INTEGER) DESC"
        				+ " LIMIT " + size + " OFFSET " + ((page-1) * size);
        return this.rawQuery(sql, null);
    }
    
    /**
     * Returns one group's visible messages in the same newest-first order as the group list.
     */
    public Cursor selectMsgList(String msgCode) {
        String sql = "SELECT *  FROM " + "TBL_MSG" 
        		+ " WHERE " + "MSG_GRP_CD" + "=?"
        		+" AND " + "DEL_YN" + "='N'"
        		+ " ORDER BY " + "REG_DATE" + " DESC,"
        				+" CAST(" + "USER_MSG_ID" + " AS INTEGER) DESC";
        return this.rawQuery(sql, new String[] {msgCode});
    }
    
    /**
     * Returns the first visible match; a soft-deleted message, no match, or an exception while
     * building the Msg all yield null.
     */
    public Msg selectMsgWhereMsgId(String msgId) {
         String sql = "SELECT *  FROM " + "TBL_MSG" 
                 + " WHERE " + "MSG_ID" + "=?"
                 +" AND " + "DEL_YN" + "='N'";
         Cursor c = this.rawQuery(sql, new String[] {msgId});
         try {
             if (c.moveToFirst()) {
                 return new Msg(c);
             }
         } catch (Exception e) {
         }finally   {
             c.close();
         }
         return null;
    }
    
    /**
     * Same lookup as selectMsgWhereMsgId, keyed on USER_MSG_ID instead.
     */
    public Msg selectMsgWhereUserMsgId(String userMsgId) {
        String sql = "SELECT *  FROM " + "TBL_MSG" 
                + " WHERE " + "USER_MSG_ID" + "=?"
                + " AND " + "DEL_YN" + "='N'";
        Cursor c = this.rawQuery(sql, new String[] {userMsgId});
        try {
            if (c.moveToFirst()) {
                return new Msg(c);
            }
        } catch (Exception e) {
        }finally    {
            c.close();
        }
        return null;
    }
    
    public int selectMinMsgCode() {
        // SQLite casts non-numeric codes to 0. With codes "5" and "-3" the result is -3; an empty
        // table gives MIN null, so IFNULL returns -1, the same value updateMsg treats as no group
        // code.
        String sql = "SELECT IFNULL(MIN(CAST(" + "MSG_GRP_CD" + " AS INTEGER)), -1)  FROM " + "TBL_MSG_GRP";
        Cursor c = this.rawQuery(sql, null);
        // An aggregate query always yields exactly one row, so moveToFirst succeeds even on an
        // empty table.
        c.moveToFirst();
        int temp = c.getInt(0);
        c.close();
        return temp;
    }
    
    /**
     * Runs caller-built SQL with no bound arguments.
     */
    public Cursor selectQuery(String sql) {
    	return this.rawQuery(sql, null);
    }
    
    
    /**********************************************************************
    **	TBL_MSG, TBL_LOG 관련
    **********************************************************************/
    
    public long insertMsg(ContentValues values) {
        return this.insert("TBL_MSG", null, values);
    }
    
    /**
     * Every Msg field, including READ_YN and DEL_YN, is copied as given; the row's visibility
     * depends on the caller's delYn.
     */
    public long insertMsg(Msg msg) {
    	ContentValues values = new ContentValues();
    	values.put("USER_MSG_ID", msg.userMsgId);          
        values.put("MSG_GRP_NM", msg.msgGrpNm);    
        values.put("APP_LINK", msg.appLink);  
        values.put("ICON_NAME", msg.iconName);  
        values.put("MSG_ID", msg.msgId);     
        values.put("PUSH_TITLE", msg.pushTitle);  
        values.put("PUSH_MSG", msg.pushMsg);  
        values.put("PUSH_IMG", msg.pushImg);  
        values.put("MSG_TEXT", msg.msgText);  
        values.put("MAP1", msg.map1);
        values.put("MAP2", msg.map2);
        values.put("MAP3", msg.map3);
        values.put("MSG_TYPE", msg.msgType);  
        values.put("DEL_YN", msg.delYn);      
        values.put("READ_YN", msg.readYn);              
        values.put("EXPIRE_DATE", msg.expireDate);      
        values.put("REG_DATE", msg.regDate);         
        values.put("MSG_GRP_CD", msg.msgGrpCd);
        return this.insertMsg(values);
    }
    
    /**
     * Rows are matched by USER_MSG_ID; MSG_ID is not written, so the stored value stays.
     */
    public long updateMsg(Msg msg) {
    	ContentValues values = new ContentValues();
    	values.put("USER_MSG_ID", msg.userMsgId);          
        values.put("MSG_GRP_NM", msg.msgGrpNm);    
        values.put("APP_LINK", msg.appLink);  
        values.put("ICON_NAME", msg.iconName);  
        values.put("PUSH_TITLE", msg.pushTitle);  
        values.put("PUSH_MSG", msg.pushMsg);  
        values.put("PUSH_IMG", msg.pushImg);  
        values.put("MSG_TEXT", msg.msgText);  
        values.put("MAP1", msg.map1);
        values.put("MAP2", msg.map2);
        values.put("MAP3", msg.map3);
        if(!msg.msgGrpCd.equals("-1")) {
//        { msgGrpCd: '-1' } <= 이렇게 들어오는 경우 msgGrpCd 를 -1으로 업데이트 하지 않도록 처리. 
//        즉 msgGrpCd 데이터가 들어왔을때만 msgGrpCd 업데이트
            values.put("MSG_GRP_CD", msg.msgGrpCd);
        }
        values.put("MSG_TYPE", msg.msgType);  
        // An empty delYn, as judged by StringUtil.isEmpty, becomes 'N', so an update without a
        // flag keeps the message visible.
        if (StringUtil.isEmpty(msg.delYn)) {
        	values.put("DEL_YN", "N");
        }else {
        	values.put("DEL_YN", msg.delYn);
        }
        values.put("READ_YN", msg.readYn);              
        values.put("EXPIRE_DATE", msg.expireDate);      
        values.put("REG_DATE", msg.regDate);      
        return this.updateMsg(msg.userMsgId, values);
    }
    
    public long updateReadMsg(String msgGrpCd, String firstUserMsgId, String lastUserMsgId) {
        ContentValues values = new ContentValues();
        values.put("READ_YN", "Y");
 
        // Both bounds are inclusive, and USER_MSG_ID's INTEGER affinity makes the comparison
        // numeric: first "3" and last "12" mark 3 through 12, not a text range.
        String whereClause = "MSG_GRP_CD" + "=? AND " + 
                             "USER_MSG_ID" + ">=? AND " + 
                             "USER_MSG_ID" + "<=?";
        String[] whereArgs = {msgGrpCd, firstUserMsgId, lastUserMsgId};
        return this.update("TBL_MSG", values, whereClause, whereArgs);
    }
    
    /**
     * Marks read by user id only; group NEW_MSG_CNT is not changed here, and updateNewMsgCnt
     * recomputes it.
     */
    public long updateReadMsgWhereUserMsgId(String userMsgId) {
        ContentValues values = new ContentValues();
        values.put("READ_YN", "Y");
        
        String whereClause = "USER_MSG_ID" + "=?";
        String[] whereArgs = {userMsgId};
        return this.update("TBL_MSG", values, whereClause, whereArgs);
    }
    
    /**
     * Same as the user-id variant but matches MSG_ID, so every row sharing that MSG_ID is marked
     * read.
     */
    public long updateReadMsgWhereMsgId(String msgId) {
        ContentValues values = new ContentValues();
        values.put("READ_YN", "Y");
        
        String whereClause = "MSG_ID" + "=?";
        String[] whereArgs = {msgId};
        return this.update("TBL_MSG", values, whereClause, whereArgs);
    }
    
    /**
     * userMsgId 에 해당하는 메시지 업데이트
     * @param userMsgId
     * @param values
     * @return
     */
    public long updateMsg(String userMsgId, ContentValues values) {
        return this.update("TBL_MSG", values, "USER_MSG_ID" + "=?", 
            new String[] {userMsgId});
    }

    public long deleteExpireMsg() {
        // Both sides are divided by 100, dropping the last two digits. A 14-digit value like
        // 20140224000000 compares as 201402240000, and the strict less-than keeps a message whose
        // value equals now.
        Long nowDate = Long.parseLong(DateUtil.getNowDate())/100;
        // Expired messages are physically deleted, unlike the soft deletes below.
        return this.delete("TBL_MSG", 
        		"CAST(" + "EXPIRE_DATE" + " AS LONG) / 100" + " < CAST(? AS LONG)", 
            new String[] {nowDate + ""});
    }
    
    /**
     * 삭제 플래그(DEL_YN)를 Y 로 설정
     * @param userMsgId
     * @return
     */
    public long deleteUserMsgId(String userMsgId) {
        // Soft delete: the row stays, so it is still counted by selectNewMsgCnt and still keeps
        // its group alive in deleteEmptyMsgGrp.
        ContentValues values = new ContentValues();
        values.put("DEL_YN", "Y");
        
        String whereClause = "USER_MSG_ID" + "=?";
        String[] whereArgs = {userMsgId};
        return this.update("TBL_MSG", values, whereClause, whereArgs);
    }
    
    public long deleteMsgId(String MsgId) {
        ContentValues values = new ContentValues();
        values.put("DEL_YN", "Y");
        
        String whereClause = "MSG_ID" + "=?";
        String[] whereArgs = {MsgId};
        return this.update("TBL_MSG", values, whereClause, whereArgs);
    }
    
    /**********************************************************************
     **	TBL_LOG 관련
     **********************************************************************/
    
	public Cursor selectLog(String type, String date) {
		// Returns one flag's logs for one date in insertion order.
		String sql = "SELECT *  FROM " + "TBL_LOGS" 
				+ " WHERE " + "LOG_TYPE_FLAG" + "=?"
				+ " AND " + "_DATE" + "=?"
				+ " ORDER BY " + "_ID" + " ASC ";
		return this.rawQuery(sql, new String[] {type, date});
	}
    
    /**
     * log table에 data insert
     * @param logs LogObj
     * @return id
     */
    public long insertLog(Logs logs) {
    	ContentValues values = new ContentValues();
    	values.put("_DATE", logs.date);          
        values.put("_TIME", logs.time);    
        values.put("LOG_TYPE_FLAG", logs.logFlag);  
        // Flag "A" stores API, PARAM and RESULT; flag "P" stores PRIVATELOG; any other flag stores
        // only date, time and flag.
        if ("A".equals(logs.logFlag)) {
        	values.put("API", logs.api);
            values.put("PARAM", logs.param);
            values.put("RESULT", logs.result);
        }else if ("P".equals(logs.logFlag)) {
        	values.put("PRIVATELOG", logs.privateLog);
        }
        return this.insert("TBL_LOGS", null, values); 	
    }
    
    /**
     * date 에 해당하는 일자의 로그를 삭제
     * @param date
     * @return
     */
    public long deleteLog(String date) {
        return this.delete("TBL_LOGS", 
        		"_DATE" + "=?", 
        		new String[] {date});
    }
   
	//테스트용
	public void testInsertMsgGrp(String msgCode, int cnt) {
		Msg msg = null;
		for (int i = 0; i < cnt; i++) {
			msg = new Msg();
			msg.userMsgId = String.valueOf(i);
			msg.msgGrpNm = "테스트";
			msg.pushTitle = "push title";
			msg.pushMsg = "push message" + i;
			msg.msgText = "message text";
			msg.msgGrpCd = msgCode;
			// String concatenation, not addition: i = 2 gives "10002".
			msg.msgId = ("1000"+i);
			msg.msgType = "A";
			// Math.random()*2 lies in [0, 2), so the cast yields 0 or 1 and about half the
			// messages are marked read.
			int rnd = (int)(Math.random()*2);
			if (rnd > 0) {
				msg.readYn = "Y";
			}else {
				msg.readYn = "N";
			}
			msg.expireDate =  "20140224000000";
			msg.regDate = "20140211215500";
			insertMsg(msg);
		}

		MsgGrp msgGrp = new MsgGrp();
		msgGrp.msgGrpNm = msg.msgGrpNm;
		msgGrp.msgText = msg.msgText;
		msgGrp.msgGrpCd = msg.msgGrpCd;
		msgGrp.msgId = msg.msgId;
		msgGrp.msgType = msg.msgType;
		msgGrp.newMsgCnt = String.valueOf(cnt);
		msgGrp.regDate = msg.regDate;
		// The group row is built from the last message, so its MSG_ID is "1000" followed by cnt-1,
		// and its count covers all messages with this code.
		insertMsgGrp(msg);
	}
	
	//테스트용
	public void testInsertLogs(String type, int cnt) {
		for (int i = 0; i < cnt; i++) {
			Logs logs = new Logs();
			logs.date = "20140204";
			// Concatenation again: i = 3 gives "141223", while i = 10 gives the seven-character
			// "1412210".
			logs.time = "14122"+i;
			logs.logFlag = type;
			if ("A".equals(type)) {
				logs.api = "deviceCert";
				logs.param = "{\"asdasdasdasdasd\"}";
				logs.result = "{\"asdasd\":\"asdasdasd\"}";
			}else if ("P".equals(type)) {
				logs.privateLog = "1";
			}
			insertLog(logs);
		}
	}
	
	//테스트용
	public void testSelectLogs(String type, String date) {
		Cursor c = selectLog(type, date);
		StringBuilder dataList = new StringBuilder();
        // A fresh cursor sits before the first row, so moveToNext visits every row starting with
        // the first.
        while (c.moveToNext()) {
        	 StringBuilder dataRow = new StringBuilder();
        	 for (String columnName : c.getColumnNames()) {
        		dataRow.append(PMSDB.getStringFromCursor(c, columnName) + "|");
        	 }
        	 dataList.append(dataRow.toString() + "\n");
         }
        CLog.d("========  data  ========");
        CLog.d(dataList.toString());
	}
	
	//테스트용
	public void testDelectLogs(String date) {
		deleteLog(date);
	}
	
	/*****************************************************************************************
	 ** TBL_DATA 관련 
	 *****************************************************************************************/
	public Cursor selectKey(String key) {
		String sql = "SELECT *  FROM " + "TBL_DATA" 
				+ " WHERE " + "KEY" + "=?";
		return this.rawQuery(sql, new String[] {key});
	}
	
	public int selectKeyData(String key) {
		// A result of 0 means the key is absent, so insertDataValue is needed rather than
		// updateDataValue.
		String sql = "SELECT COUNT(0) FROM " + "TBL_DATA" 
				+ " WHERE " + "KEY" + "=?";
		Cursor c =  this.rawQuery(sql, new String[] {key});

		try {
			if (c.moveToFirst()) {
				int count = c.getInt(0);
				return count;
			}	
			
		} catch (Exception e) {
			return 0;
		}	finally {
			c.close();
		}	
		return 0;
	}
	
	public long insertDataValue(Data data) {
		ContentValues values = new ContentValues();
		values.put("KEY", data.key);
		values.put("VALUE", data.value);
		return insertData(values);
	}
	
	public long insertData(ContentValues values) {
		return this.insert("TBL_DATA", null, values); 	
	}
    
    /**
     * Updates every row with the key; nothing is inserted when the key is missing.
     */
    public long updateDataValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("VALUE", value);
 
        String whereClause = "KEY" + "=?";
        String[] whereArgs = {key};
        return this.update("TBL_DATA", values, whereClause, whereArgs);
    }
	
    
	/***********************************************************************************************
	** 공용부분
	***********************************************************************************************/
    public static String getStringFromCursor(Cursor c, String columnName) {
        // getColumnIndexOrThrow raises IllegalArgumentException when the cursor lacks the column.
        return c.getString(c.getColumnIndexOrThrow(columnName));
    }
    
	public void showAllTable(String ...tables) {
		for (String tableName : tables) {
			CLog.d("-----------------------------------table name:" + tableName + "-----------------------------------");
	        // All-null arguments select every column and row of the table.
	        Cursor c = this.query(tableName, null, null,null, null, null, null);
	        CLog.d("======== column ========");
	        StringBuilder columnList = new StringBuilder();
	        for (String columnName : c.getColumnNames()) {
            	columnList.append(columnName + "|");
            }
	        CLog.d(columnList.toString());
	        CLog.d("========  data  ========");
	         while (c.moveToNext()) {
	        	 StringBuilder dataRow = new StringBuilder();
	        	 for (String columnName : c.getColumnNames()) {
	        		dataRow.append(PMSDB.getStringFromCursor(c, columnName) + "|");
	        	 }
	        	 CLog.d(dataRow.toString() + "\n");
	         }
	         CLog.d("----------------------------------------------------------------------");
	         CLog.d(" ");
		}
       
	}
	
	
	
	//테스트용: _TIME 이 "24" 로 시작하는 로그를 "00" 으로 보정
	public void testUpdateLogs() {
		String sql = "SELECT *  FROM " + "TBL_LOGS";
	    Cursor c = this.rawQuery(sql, null);
	    CLog.e(c.getCount()+"");

	    while (c.moveToNext()) {
	        Logs logs = new Logs(c);
	        
	        CLog.e(logs.id + " " + logs.time);
	        
	        // The index == 0 test keeps only times starting with "24": "241530" becomes "001530",
	        // while "1224" (index 2) is left alone.
	        int index = logs.time.indexOf("24");
	        if (index != -1 && index == 0) {
		        String temp = logs.time.substring(2, logs.time.length());
		        logs.time =  "00" + temp;
		        
		        CLog.e(logs.id + " " + logs.time);
		        
	        	CLog.e(this.testUpdate(logs.id, logs.time)+"");
	        }
	    }
	}
	
	/**
	 * Rewrites _TIME for the single log row whose _ID matches.
	 */
	public long testUpdate(String id, String time) {
        ContentValues values = new ContentValues();
        values.put("_TIME", time);
 
        String whereClause = "_ID" + "=?";
        String[] whereArgs = {id};
        
        return this.update("TBL_LOGS", values, whereClause, whereArgs);
    }
}
