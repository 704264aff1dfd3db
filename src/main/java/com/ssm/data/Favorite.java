/*
 * Holds one favourite flight as a plain mutable bean: a flight number, departure and arrival
 * codes, cities and text dates, and a push integer. FavoriteDAOLocal copies it to and from the
 * SQLite columns of the same names. Every field starts as null or 0, and nothing here validates
 * what is set.
 */
package com.ssm.data;

import java.util.Date;

public class Favorite {
	/**
	 * Filled from the _id column on read; create does not store it, because SQLite assigns the
	 * key, and create returns that key.
	 */
	private int _id = 0;
	
	/**
	 * Written by create and update, but the DAO's read queries don't select udid, so it is null on
	 * objects they return.
	 */
	private String udid = null;
	/**
	 * regid and target have table columns, but the DAO neither writes nor reads them.
	 */
	private String regid = null;
	private String target = null;
	private String flt_no = null;
	/**
	 * Kept as text; the DAO compares dep_date and arr_date as strings against yyyyMMdd values, so
	 * ranges and ordering hold only for values stored as fixed-width digits in that form.
	 */
	private String dep_date = null;
	private String arr_date = null;
	private String dep_code = null;
	private String arr_code = null;
	private String dep_city = null;
	private String arr_city = null;
	private int push = 0;

	/**
	 * The DAO never persists these timestamps; they live only in memory.
	 */
	private Date timeCreated = null;
	private Date timeModified = null;

	public Favorite() {
		
	}
	
	public int getId() {
		return _id;
	}

	public void setId(int _id) {
		this._id = _id;
	}
	
	public int getPush() {
		return push;
	}

	public void setPush(int push) {
		this.push = push;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
	
	public String getRegid() {
		return regid;
	}

	public void setRegid(String regid) {
		this.regid = regid;
	}
	
	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getFlt_no() {
		return flt_no;
	}

	public void setFlt_no(String flt_no) {
		this.flt_no = flt_no;
	}

	public String getDep_date() {
		return dep_date;
	}

	public void setDep_date(String dep_date) {
		this.dep_date = dep_date;
	}

	public String getArr_date() {
		return arr_date;
	}

	public void setArr_date(String arr_date) {
		this.arr_date = arr_date;
	}

	public String getDep_code() {
		return dep_code;
	}

	public void setDep_code(String dep_code) {
		this.dep_code = dep_code;
	}

	public String getArr_code() {
		return arr_code;
	}

	public void setArr_code(String arr_code) {
		this.arr_code = arr_code;
	}

	public String getDep_city() {
		return dep_city;
	}

	public void setDep_city(String dep_city) {
		this.dep_city = dep_city;
	}

	public String getArr_city() {
		return arr_city;
	}

	public void setArr_city(String arr_city) {
		this.arr_city = arr_city;
	}

	public Date getTimeCreated() {
		return timeCreated;
	}

	public void setTimeCreated(Date timeCreated) {
		this.timeCreated = timeCreated;
	}

	public Date getTimeModified() {
		return timeModified;
	}

	public void setTimeModified(Date timeModified) {
		this.timeModified = timeModified;
	}

	
	/**
	 * Lists every field, including the ones the DAO never stores.
	 */
	@Override
	public String toString() {
		return "Favorite [_id=" + _id + ", udid=" + udid + ", regid=" + regid
				+ ", target=" + target + ", flt_no=" + flt_no + ", dep_date="
				+ dep_date + ", arr_date=" + arr_date + ", dep_code="
				+ dep_code + ", arr_code=" + arr_code + ", dep_city="
				+ dep_city + ", arr_city=" + arr_city + ", push=" + push
				+ ", timeCreated=" + timeCreated + ", timeModified="
				+ timeModified + "]";
	}

}
