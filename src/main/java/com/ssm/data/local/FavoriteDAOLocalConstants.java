/*
 * Holds the database file name, schema version, table name and SQL shared by FavoriteDAOLocal and
 * its DataHelper.
 */
package com.ssm.data.local;

public interface FavoriteDAOLocalConstants {

	public static final String DATABASE_NAME = "favorite.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_SCHEDULE = "favorite";
	/**
	 * Column names must match the keys used by storeToContentValues and storeFromCursor; with
	 * AUTOINCREMENT, SQLite never reuses the _id of a deleted row.
	 */
	public static final String SQL_CREATE = "create table if not exists " + TABLE_SCHEDULE + " ( "
		    + " _id integer primary key autoincrement, "
		    
		    + "  udid text, "
		    + "  regid text, "
		    + "  target text, "
		    + "  flt_no text, "
		    + "  dep_date text, "
		    + "  arr_date text, "
		    + "  dep_code text, "
		    + "  arr_code text, "
		    + "  dep_city text, "
		    + "  arr_city text, "
		    + "  push integer"
		    
		    + " )";
	public static final String SQL_DROP = "drop table if exists " + TABLE_SCHEDULE;
	public static final String SQL_LASTROWID = "select last_insert_rowid()";
}
