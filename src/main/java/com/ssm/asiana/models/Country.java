package com.ssm.asiana.models;

/**
 * A country (area) of the My Flights departure/arrival lists: its code and the name shown.
 */
public class Country {
	private String area;
	private String areaName;

	/**
	 * The code that MyFlightsCountryAdapter.getCode returns. areaName is the row text.
	 */
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }

	public String getAreaName() { return areaName; }
	public void setAreaName(String areaName) { this.areaName = areaName; }
}
