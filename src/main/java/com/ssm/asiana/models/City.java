package com.ssm.asiana.models;

/**
 * An airport as the My Flights departure/arrival lists give it: its code, the code of its city,
 * the country (area) it is in, and the name shown.
 */
public class City {
	/**
	 * Fields are null until set. Nothing here checks them.
	 */
	private String cityName;
	private String airportName;
	private String area;
	private String areaName;
	private String code;
	private String cityCode;

	/**
	 * The name each row of MyFlightsCityAdapter shows.
	 */
	public String getCityName() { return cityName; }
	public void setCityName(String cityName) { this.cityName = cityName; }

	public void setAirportName(String airportName) { this.airportName = airportName; }

	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }

	public String getAreaName() { return areaName; }
	public void setAreaName(String areaName) { this.areaName = areaName; }

	/** The airport code. */
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }

	/** The code of the airport's city. */
	public String getCityCode() { return cityCode; }
	public void setCityCode(String cityCode) { this.cityCode = cityCode; }
}
