package com.ssm.asiana.sharedprefs;

import android.content.SharedPreferences;

import com.ssm.asiana.base.BaseApplication;

/**
 * Typed access to the SharedPreferences that getPrefName() and getPrefMode() name, of the current
 * application. Each put is written at once, unless setAutoCommit(false) is in force: then puts
 * are held until commit(), which writes them and turns auto-commit back on.
 */
public abstract class BaseSharedPrefModel {

	/**
	 * Starts on, so each put is written at once until setAutoCommit(false).
	 */
	private boolean autoCommit = true;
	private SharedPreferences.Editor pending;

	public abstract String getPrefName();

	public abstract int getPrefMode();

	private SharedPreferences getPrefs() {
		return BaseApplication.getCurrentApplication().getSharedPreferences(getPrefName(), getPrefMode());
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public void commit() {
		if (pending != null) {
			// Editor.commit writes synchronously on the calling thread.
			pending.commit();
			pending = null;
		}
		// Auto-commit is turned back on even when nothing was pending.
		autoCommit = true;
	}

	private SharedPreferences.Editor editor() {
		// One editor collects every put until commit, so held puts go out in a single write.
		if (pending == null)
			pending = getPrefs().edit();
		return pending;
	}

	private void written() {
		// With auto-commit off, the gets read the stored preferences, not the held puts, until
		// commit.
		if (autoCommit)
			commit();
	}

	/**
	 * Null when nothing is stored under key.
	 */
	protected String get(String key) {
		return get(key, (String) null);
	}

	protected String get(String key, String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}

	protected int get(String key, int defaultValue) {
		return getPrefs().getInt(key, defaultValue);
	}

	protected boolean get(String key, boolean defaultValue) {
		return getPrefs().getBoolean(key, defaultValue);
	}

	protected void put(String key, String value) {
		editor().putString(key, value);
		written();
	}

	protected void put(String key, int value) {
		editor().putInt(key, value);
		written();
	}

	protected void put(String key, boolean value) {
		editor().putBoolean(key, value);
		written();
	}
}
