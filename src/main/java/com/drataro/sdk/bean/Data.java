package com.drataro.sdk.bean;

/**
 * One key/value row of TBL_DATA.
 */
public class Data {
	/**
	 * setDBKey updates before it inserts, so each key has one row.
	 */
	public String key;
	public String value;
}
