/*
 * Exposes app settings read-only to other packages through three content URIs: locale, domain and
 * shortcut toggles. query matches the URI and builds a one-row MatrixCursor from CommonPreference
 * or from the "PreferencesShortcut" shared preferences. Any unmatched URI returns null. onCreate
 * grants read access on these URIs to two other packages. getType, insert, delete and update
 * change nothing and return null or 0.
 */
package com.ssm.asiana.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.Logger;

public class AsianaContentsProvider extends ContentProvider {

    private Logger mLogger = Logger.getLogger(AsianaContentsProvider.class);
	/**
	 * Filled once in the static block. Any unregistered URI matches NO_MATCH, which no branch of
	 * query handles, so the result is null.
	 */
	private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	private static final int LOCALE = 0;
	private static final int DOMAIN = 1;
	private static final int SHORTCUTS = 2;
	
	static {
		mUriMatcher.addURI("com.ssm.asiana.provider", "locale", LOCALE);
		mUriMatcher.addURI("com.ssm.asiana.provider", "domain", DOMAIN);
		mUriMatcher.addURI("com.ssm.asiana.provider", "shortcuts", SHORTCUTS);
	}
	
	@Override
	public boolean onCreate() {

        // One package is granted only the domain URI. The other package gets all three URIs.
        getContext().grantUriPermission("com.ralbetro.domeflightshortcut", Uri.parse("content://com.ssm.asiana.provider/domain"), Intent.FLAG_GRANT_READ_URI_PERMISSION);

		getContext().grantUriPermission("com.ralbetro.asianashortcut", Uri.parse("content://com.ssm.asiana.provider/locale"), Intent.FLAG_GRANT_READ_URI_PERMISSION);
		getContext().grantUriPermission("com.ralbetro.asianashortcut", Uri.parse("content://com.ssm.asiana.provider/domain"), Intent.FLAG_GRANT_READ_URI_PERMISSION);
		getContext().grantUriPermission("com.ralbetro.asianashortcut", Uri.parse("content://com.ssm.asiana.provider/shortcuts"), Intent.FLAG_GRANT_READ_URI_PERMISSION);

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        mLogger.d("query uri : " + uri.toString());

		MatrixCursor cursor = null;
		int uriType = mUriMatcher.match(uri);
		
		if (uriType == LOCALE) {

			String [] columns = new String[1];
			columns[0] = "locale";
			
			cursor = new MatrixCursor(columns);
			
			CommonPreference asianaPreferences = CommonPreference.get();

			int locale = asianaPreferences.getLocale();
			
			// A negative stored locale is reported as 0. For example, -1 becomes 0, while 2 stays
			// 2.
			if (locale <= -1)
				locale = 0;
			
			Object[] columnValues = new Object[1];
			columnValues[0] = locale;			

			cursor.addRow(columnValues);
		} else if (uriType == DOMAIN) {

			String [] columns = new String[1];
			columns[0] = "domain";
			
			cursor = new MatrixCursor(columns);
			
			CommonPreference asianaPreferences = CommonPreference.get();

			int domain = asianaPreferences.getDomain();
			
			// A negative stored domain is reported as 1. For example, -1 becomes 1.
			if (domain <= -1)
				domain = 1;
			
			Object[] columnValues = new Object[1];
			columnValues[0] = domain;			

			cursor.addRow(columnValues);
		} else if (uriType == SHORTCUTS) {	
			
			// The column names double as the shared-preference keys read below, so renaming a
			// column also changes which key is read.
			String [] columns = new String[9];

			columns[0] = "PreferenceDomeFlightReservation";
			columns[1] = "PreferenceIntlFlightReservation";

			columns[2] = "PreferenceBonusTicket";
			columns[3] = "PreferenceCheckIn";
			columns[4] = "PreferenceMobileBoardingPass";
			columns[5] = "PreferenceMobileCard";
			columns[6] = "PreferenceMyCoupons";
			columns[7] = "PreferenceDutyFreeShop";
			columns[8] = "PreferenceMileageSaveReq";
			
			cursor = new MatrixCursor(columns);
			
			// Missing keys default to true, so a fresh install reports all nine shortcuts as
			// enabled.
			SharedPreferences asianaPreferences = getContext().getSharedPreferences("PreferencesShortcut", Context.MODE_PRIVATE);
			
			Object[] columnValues = new Object[9];
			columnValues[0] = asianaPreferences.getBoolean(columns[0], true);	// default : true
			columnValues[1] = asianaPreferences.getBoolean(columns[1], true);	// default : true
			columnValues[2] = asianaPreferences.getBoolean(columns[2], true);	// default : true
			columnValues[3] = asianaPreferences.getBoolean(columns[3], true);	// default : true
			columnValues[4] = asianaPreferences.getBoolean(columns[4], true);	// default : true
			columnValues[5] = asianaPreferences.getBoolean(columns[5], true);	// default : true
			columnValues[6] = asianaPreferences.getBoolean(columns[6], true);	// default : true
			columnValues[7] = asianaPreferences.getBoolean(columns[7], true);	// default : true
			columnValues[8] = asianaPreferences.getBoolean(columns[8], true);	// default : true
			
			cursor.addRow(columnValues);
		}
		
		// Null when the URI matched none of the three paths.
		return cursor;
	}  
	
	@Override
	public String getType(Uri uri) {
		return null;
	} 

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
