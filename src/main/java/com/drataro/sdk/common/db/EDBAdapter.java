/*
 * Base class for SQLite data access. Subclasses define the schema through onDBCreate and
 * onDBUpgrade, handle errors through printError, and call the protected wrappers. Each wrapper
 * calls open and then makes one SQLiteDatabase call. open builds an EDBOpenHelper and a writable
 * database only when no open one exists. Exceptions go to printError instead of propagating, and
 * the wrapper returns a fallback value. One connection serves every call on the instance and stays
 * open between calls.
 */
package com.drataro.sdk.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public abstract class EDBAdapter {
	
	private final Context mContext;

    /**
     * Created together with mDB in open. Its onCreate and onUpgrade callbacks forward to the
     * subclass's onDBCreate and onDBUpgrade.
     */
    private EDBOpenHelper mHelper;
    private SQLiteDatabase mDB;
    
    /**
     * These are read only when open creates the helper, so a subclass must assign both before its
     * first database call. Because they are static, every adapter subclass in the process shares
     * them.
     */
    protected static String DATABASE_NAME = "default.db";
    protected static int DATABASE_VERSION = 1;
    
    protected EDBAdapter(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Reuses mDB while it is open. Otherwise getWritableDatabase runs the helper, which calls
	 * onDBCreate for a new file or onDBUpgrade when DATABASE_VERSION is above the stored version.
	 * The wrappers always pass mContext here.
	 */
	protected void open(Context context) {
		if (mDB == null || !mDB.isOpen()) {
			mHelper = new EDBOpenHelper(context, DATABASE_NAME, DATABASE_VERSION);
			mDB = mHelper.getWritableDatabase();
		}
	}
	
	// The database is kept open so that returned cursors stay usable.
	private void close() {
	}
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 after printError when open or the
	 * insert throws. update and delete below use the same -1 fallback in place of their
	 * affected-row count.
	 */
	protected long insert(String table, String nullColumnHack, ContentValues values) {
		try {
			open(mContext);
			return mDB.insert(table, nullColumnHack, values);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
		return -1;
	}
	
	protected long update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		try {
			open(mContext);
			return mDB.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
		return -1;
    }
	
	protected long delete(String table, String whereClause, String[] whereArgs) {
		try {
			open(mContext);
			return mDB.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
		return -1;
    }
	
	protected void execSQL(String sql) {
		try {
			open(mContext);
			mDB.execSQL(sql);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
	}
	
	protected void execSQL(String sql, Object[] bindArgs) {
		try {
			open(mContext);
			mDB.execSQL(sql, bindArgs);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
	}
	
	protected void statementSQL(String sql, ArrayList<String> args) {
		try {
			open(mContext);
			// Arguments are bound as strings, in list order, at 1-based positions, so args.get(0)
			// fills the first placeholder. An empty list binds nothing.
			SQLiteStatement statement = mDB.compileStatement(sql);
			for (int i=0; i<args.size(); i++) {
				statement.bindString(i+1, args.get(i));
			}
			statement.execute();
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
	}
	
	/**
	 * Returns the live cursor, or null after printError when the query throws. The caller owns the
	 * cursor, and reading it relies on mDB staying open.
	 */
	protected Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor c = null;
		try {
			open(mContext);
			c = mDB.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
		return c;
	}
	
	protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		Cursor c = null;
		try {
			open(mContext);
			c = mDB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
		return c;
    }
	
	
	
	protected abstract void onDBCreate(SQLiteDatabase db);
	
	protected abstract void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	
	protected abstract void printError(Exception e);
	
	/**
	 * A non-static inner class, so its callbacks can reach the enclosing adapter's abstract hooks.
	 */
	public class EDBOpenHelper extends SQLiteOpenHelper {
    	
    	public EDBOpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }
    	
    	public EDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    		super(context, name, factory, version);
    	}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			onDBCreate(db);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onDBUpgrade(db, oldVersion, newVersion);
		}
    }
}
