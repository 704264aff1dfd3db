/*
 * Stores Favorite records in a single SQLite table. A DataHelper is created lazily and reused
 * until close(). Each public operation opens the writable database, runs inside a transaction and
 * closes the database in finally, so no connection stays open between calls. Read paths turn a
 * cursor into a list with cursorToSchedule, which also closes it. Writes go through
 * storeToContentValues, which leaves _id out so SQLite assigns it.
 */
package com.ssm.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ssm.asiana.utils.StringUtil;
import com.ssm.data.Favorite;
import com.ssm.data.FavoriteDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FavoriteDAOLocal implements FavoriteDAO, FavoriteDAOLocalConstants  {
	private Context context = null;
	/**
	 * Created on first use by getDataHelper and dropped by close(), so the next call builds a new
	 * one.
	 */
	DataHelper dataHelper = null;
	
	public FavoriteDAOLocal(Context context) {
		this.context = context;
	}

	public DataHelper getDataHelper() {
		if (dataHelper == null) {
			dataHelper = new DataHelper(context);
		}
		return dataHelper;
	}
	
	/**
	 * The first open of a new database file makes SQLiteOpenHelper call onCreate, which builds the
	 * table.
	 */
	public SQLiteDatabase getDatabase() {
		return getDataHelper().getWritableDatabase();
	}

	/**
	 * Drops and recreates the table, so every stored row is lost.
	 */
	public void regenerateTable() {
		DataHelper dh = getDataHelper();
		dh.regenerateTable(dh.getWritableDatabase());
	}

	public void close() {

		if (dataHelper != null)
			dataHelper.close();
		dataHelper = null;
	}
	
	/**
	 * Yields an empty list, never null, for a null or empty cursor, and always closes the cursor.
	 */
	private List<Favorite> cursorToSchedule(Cursor cursor) {
		List<Favorite> list = new ArrayList<Favorite>();

		if (cursor != null){
			if(cursor.moveToFirst()) {
				do{
					Favorite schedule = new Favorite();
					storeFromCursor(cursor, schedule);
					list.add(schedule);
				}while(cursor.moveToNext());
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}

		return list;
	}

	/**
	 * getColumnIndex returns -1 for a column the query didn't select, and that field then keeps
	 * its default; udid is such a column for every read here.
	 */
	private void storeFromCursor(Cursor cursor, Favorite schedule) {
		int ix;

		ix = cursor.getColumnIndex("_id");
		if (ix >= 0)
			schedule.setId(cursor.getInt(ix));
		
		ix = cursor.getColumnIndex("udid");
		if (ix >= 0)
			schedule.setUdid(cursor.getString(ix));
		
		ix = cursor.getColumnIndex("flt_no");
		if (ix >= 0)
			schedule.setFlt_no(cursor.getString(ix));
		
		ix = cursor.getColumnIndex("dep_date");
		if (ix >= 0)
			schedule.setDep_date(cursor.getString(ix));

		ix = cursor.getColumnIndex("arr_date");
		if (ix >= 0)
			schedule.setArr_date(cursor.getString(ix));

		ix = cursor.getColumnIndex("dep_city");
		if (ix >= 0)
			schedule.setDep_city(cursor.getString(ix));

		ix = cursor.getColumnIndex("arr_city");
		if (ix >= 0)
			schedule.setArr_city(cursor.getString(ix));

		ix = cursor.getColumnIndex("dep_code");
		if (ix >= 0)
			schedule.setDep_code(cursor.getString(ix));
		
		ix = cursor.getColumnIndex("arr_code");
		if (ix >= 0)
			schedule.setArr_code(cursor.getString(ix));
		
		ix = cursor.getColumnIndex("push");
		if (ix >= 0)
			schedule.setPush(cursor.getInt(ix));
	}

	/**
	 * _id is left out so that insert lets AUTOINCREMENT assign it and update keeps the row's key;
	 * regid, target and the timestamps are not stored.
	 */
	private void storeToContentValues(ContentValues values, Favorite schedule) {

		values.put("udid", schedule.getUdid());
		values.put("flt_no", schedule.getFlt_no());
		values.put("dep_code", schedule.getDep_code());
		values.put("dep_city", schedule.getDep_city());
		values.put("dep_date", schedule.getDep_date());

		values.put("arr_code", schedule.getArr_code());
		values.put("arr_city", schedule.getArr_city());
		values.put("arr_date", schedule.getArr_date());
		values.put("push", schedule.getPush());
	}

	@Override
	public int create(Favorite schedule) {
		SQLiteDatabase db = getDatabase();
		int ret = 0;
		db.beginTransaction();
		try{
			ContentValues values = new ContentValues();
			storeToContentValues(values, schedule);
			// insert returns the new row id, or -1 on failure, narrowed to int.
			ret = (int)db.insert(TABLE_SCHEDULE, null, values);
			// Only a transaction marked successful is committed by endTransaction; an exception
			// that skips this line makes it roll back.
			db.setTransactionSuccessful();	
		}finally{
			db.endTransaction();
			// The database is closed after every call; getDatabase reopens it next time through
			// the cached helper.
			db.close();
		}
		
		return ret;
	}

	@Override
	public boolean update(int _id, Favorite schedule) {
		SQLiteDatabase db = getDatabase();
		boolean ret = true;
		db.beginTransaction();
		try{
			ContentValues values = new ContentValues();
			storeToContentValues(values, schedule);
			// True only when at least one row with that _id changed; a missing id gives false.
			if (db.update(TABLE_SCHEDULE, values, "_id=" + _id, null) > 0) {
				ret =  true;
			} else
				ret = false;
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
		
		return ret;
	}

	@Override
	public boolean delete(int _id) {
		SQLiteDatabase db = getDatabase();
		boolean ret = true;
		db.beginTransaction();
		try{
			if (db.delete(TABLE_SCHEDULE, "_id=" + _id, null) > 0) {
				ret = true;
			} else
				ret = false;
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
		return ret;
	}
	
	@Override
	public boolean deleteAll()
	{
		SQLiteDatabase db = getDatabase();
		boolean ret = true;
		db.beginTransaction();
		try{
			// A null where clause deletes every row; an already empty table returns false.
			if (db.delete(TABLE_SCHEDULE, null, null) > 0) {
				ret = true;
			} else
				ret = false;
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
		
		return ret;
	}
	
	@Override
	public Favorite read(int _id) {
		SQLiteDatabase db = getDatabase();
		Favorite ret = null;
		db.beginTransaction();
		try{
			String columns[] = new String[]{ "_id", "flt_no", "dep_date", "arr_date", "dep_code", "arr_code", "dep_city", "arr_city", "push"};
			
			Cursor cursor = db.query(
					TABLE_SCHEDULE, columns, "_id"
							+ "=" + _id, null, null, null, null);
			List<Favorite> list = cursorToSchedule(cursor);
			
			// Returning here still runs finally, which ends the unmarked transaction and closes
			// the database.
			if(list.size() < 1)
				return null;
			ret = list.get(0);
			
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
		
		return ret;
	}

	@Override
	public List<Favorite> readDate(String yyyyMMdd) {
		SQLiteDatabase db = getDatabase();
		List<Favorite> ret = null;
		db.beginTransaction();
		try{
			String columns[] = new String[]{ "_id", "flt_no", "dep_date", "arr_date", "dep_code", "arr_code", "dep_city", "arr_city", "push"
			};
			
			Cursor cursor = db.query(
					TABLE_SCHEDULE, columns, "dep_date like ?", new String[]{ "%" + yyyyMMdd + "%" }, null, null, null);
			ret = cursorToSchedule(cursor);
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
		
		return ret;
	}

	@Override
	public List<Favorite> readAll() {
		SQLiteDatabase db = getDatabase();
		List<Favorite> ret = null;
		db.beginTransaction();
		try{
			String columns[] = new String[]{ "_id", "flt_no", "dep_date", "arr_date", "dep_code", "arr_code", "dep_city", "arr_city", "push"
			};
			
			 // Sorted as text on dep_date, which matches chronological order only for fixed-width
			 // yyyyMMdd values.
			 Cursor cursor =  db.query(TABLE_SCHEDULE, columns, null, null, null, null, "dep_date" + " ASC");
			ret = cursorToSchedule(cursor);
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
		
		return ret;
	}
	
	@Override
	public List<Favorite> readDateInfo(Date timeStart, Date timeEnd) {
		SQLiteDatabase db = getDatabase();
		List<Favorite> ret = null;
		db.beginTransaction();
		try{
			String ftimeStart = null;
			String ftimeEnd = null;

			if (timeStart != null) {
				ftimeStart = StringUtil.format("yyyyMMdd", timeStart);
			}
			if (timeEnd != null) {
				// end bound is two months after timeEnd
				Calendar c = Calendar.getInstance();
				c.setTime(timeEnd);
				// Calendar.add clamps the day, so day 31 of a month whose target month has 30 days
				// becomes day 30.
				c.add(Calendar.MONTH, 2);
				ftimeEnd = StringUtil.format("yyyyMMdd", c.getTime());
			}

			String condition;
			// With no bounds, (1=0) matches nothing, so the result is an empty list.
			if (timeStart == null && timeEnd == null) {
				condition = "(1=0)";
			} else if (timeStart != null && timeEnd != null) {
				if (timeStart.getTime() > timeEnd.getTime()) {
				}
				// A row matches if it departs inside [start, end), arrives inside it, or departs
				// before start and arrives at or after end, spanning the whole window; every
				// comparison is a string comparison.
				condition = "("
						+ "(dep_date>='" + ftimeStart + "' and dep_date<'" + ftimeEnd
						+ "')"
						+ " or (arr_date>='" + ftimeStart + "' and arr_date<'"
						+ ftimeEnd + "')"
						+ " or (dep_date<'" + ftimeStart + "' and arr_date>='"
						+ ftimeEnd + "')"

						+ ")";
			} else if (timeStart != null) {
				// With only a start, any row that departs or arrives on or after it matches.
				condition = "(dep_date>='" + ftimeStart + "'"
						+ " or arr_date>='" + ftimeStart + "'"
						+ ")";
			} else {
				// With only an end, any row that departs or arrives before the shifted end bound
				// matches.
				condition = "(dep_date<'" + ftimeEnd + "'"
						+ " or arr_date<'" + ftimeEnd + "'"
						+ ")";
			}
			
			String columns[] = new String[]{ "_id", "flt_no", "dep_date", "arr_date", "dep_code", "arr_code", "dep_city", "arr_city", "push"
			};
			
			Cursor cursor = db.query(
					TABLE_SCHEDULE, columns, condition, null, null, null, "dep_date");
			ret = cursorToSchedule(cursor);
			
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
		
		return ret;
	}


	/**
	 * Creates the table on the first open; onUpgrade is empty, so raising DATABASE_VERSION leaves
	 * an existing table untouched.
	 */
	public static class DataHelper extends SQLiteOpenHelper {
		DataHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			regenerateTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		/**
		 * Dropping first means this works whether or not the table exists and always leaves an
		 * empty table with the current schema.
		 */
		private void regenerateTable(SQLiteDatabase db) {
			Log.i("INFO", "REGENERATE SQLite DB");
			db.execSQL(SQL_DROP);
			db.execSQL(SQL_CREATE);
		}
	}
}
