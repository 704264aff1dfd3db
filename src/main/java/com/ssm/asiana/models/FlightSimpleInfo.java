/*
 * Carries a flight summary (departure and arrival places, flight numbers, dates, aircraft type,
 * flight time and a landing-page number) in the inherited key/value store, and makes it Parcelable
 * so it can pass between Android components. writeToParcel writes fifteen strings followed by one
 * int through the getters, and CREATOR reads them back in the same order through the setters into
 * a fresh instance. Any field that is added, removed or moved must be changed in both places at
 * once, or every later value is read into the wrong field.
 */
package com.ssm.asiana.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ssm.asiana.base.BaseObj;

public class FlightSimpleInfo extends BaseObj implements Parcelable {
    /**
     * Static accessor for CREATOR, the object Android uses to rebuild instances from a Parcel.
     */
    public static Parcelable.Creator<FlightSimpleInfo> getCreator() {
        return CREATOR;
    }

    /**
     * Snake-case keys used by the accessors. The parcel itself carries no keys, only values in a
     * fixed position.
     */
    private static final String DEP_COUNTRY_CODE = "dep_country_code";
    private static final String DEP_CITY = "dep_city";
    private static final String DEP_CITY_CODE = "dep_city_code";
    private static final String DEP_CITY_NAME = "dep_city_name";
    private static final String ARR_COUNTRY_CODE = "arr_country_code";
    private static final String ARR_CITY = "arr_city";
    private static final String ARR_CITY_CODE = "arr_city_code";
    private static final String ARR_CITY_NAME = "arr_city_name";
    private static final String FLIGHT_NO = "flight_no";
    private static final String SETTING_FLIGHT_NO = "setting_flight_no";
    private static final String GET_JSON = "get_json";
    private static final String DEP_DATE = "dep_date";
    private static final String ARR_DATE = "arr_date";
    private static final String SCHEDULE_ACTYPE = "schedule_actype";
    private static final String FLIGHT_TIME = "flight_time";
    private static final String LANDING_PAGE = "landing_page";


    public String getDepCountryCode() {
        return getString(DEP_COUNTRY_CODE);
    }

    public void setDepCountryCode(String depCountryCode) {
        put(DEP_COUNTRY_CODE, depCountryCode);
    }

    public String getDepCity() {
        return getString(DEP_CITY);
    }

    public void setDepCity(String depCity) {
        put(DEP_CITY, depCity);
    }

    public String getDepCityCode() {
        return getString(DEP_CITY_CODE);
    }

    public void setDepCityCode(String depCityCode) {
        put(DEP_CITY_CODE, depCityCode);
    }

    public String getDepCityName() {
        return getString(DEP_CITY_NAME);
    }

    public void setDepCityName(String depCityName) {
        put(DEP_CITY_NAME, depCityName);
    }

    public String getArrCountryCode() {
        return getString(ARR_COUNTRY_CODE);
    }

    public void setArrCountryCode(String arrCountryCode) {
        put(ARR_COUNTRY_CODE, arrCountryCode);
    }

    public String getArrCity() {
        return getString(ARR_CITY);
    }

    public void setArrCity(String arrCity) {
        put(ARR_CITY, arrCity);
    }

    public String getArrCityCode() {
        return getString(ARR_CITY_CODE);
    }

    public void setArrCityCode(String arrCityCode) {
        put(ARR_CITY_CODE, arrCityCode);
    }

    public String getArrCityName() {
        return getString(ARR_CITY_NAME);
    }

    public void setArrCityName(String arrCityName) {
        put(ARR_CITY_NAME, arrCityName);
    }

    public String getFlightNo() {
        return getString(FLIGHT_NO);
    }

    public void setFlightNo(String flightNo) {
        put(FLIGHT_NO, flightNo);
    }

    public String getSettingFlightNo() {
        return getString(SETTING_FLIGHT_NO);
    }

    public void setSettingFlightNo(String settingFlightNo) {
        put(SETTING_FLIGHT_NO, settingFlightNo);
    }

    public String getGetJson() {
        return getString(GET_JSON);
    }

    public void setGetJson(String getJson) {
        put(GET_JSON, getJson);
    }

    public String getDepDate() {
        return getString(DEP_DATE);
    }

    public void setDepDate(String depDate) {
        put(DEP_DATE, depDate);
    }

    public String getArrDate() {
        return getString(ARR_DATE);
    }

    public void setArrDate(String arrDate) {
        put(ARR_DATE, arrDate);
    }

    /**
     * Passes "" as the default, unlike most other string getters. writeToParcel sends whatever
     * this yields, and the reading side stores that value through the setter.
     */
    public String getScheduleActype() {
        return getString(SCHEDULE_ACTYPE, "");
    }

    public void setScheduleActype(String scheduleActype) {
        put(SCHEDULE_ACTYPE, scheduleActype);
    }

    /**
     * Uses the same "" default as getScheduleActype.
     */
    public String getFlightTime() {
        return getString(FLIGHT_TIME, "");
    }

    public void setFlightTime(String flightTime) {
        put(FLIGHT_TIME, flightTime);
    }

    /**
     * Landing page is the only int field. 0 is passed as its default, and it is always the last
     * value in the parcel.
     */
    public int getLandingPage() {
        return getInt(LANDING_PAGE, 0);
    }

    public void setLandingPage(int landingPage) {
        put(LANDING_PAGE, landingPage);
    }

    /**
     * No-arg constructor used by CREATOR; fields start unset and are filled in by the setters.
     */
    public FlightSimpleInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getDepCountryCode());
        out.writeString(getDepCity());
        out.writeString(getDepCityCode());
        out.writeString(getDepCityName());

        out.writeString(getArrCountryCode());
        out.writeString(getArrCity());
        out.writeString(getArrCityCode());
        out.writeString(getArrCityName());

        out.writeString(getFlightNo());
        out.writeString(getSettingFlightNo());
        out.writeString(getGetJson());

        out.writeString(getDepDate());
        out.writeString(getArrDate());

        out.writeString(getScheduleActype());
        out.writeString(getFlightTime());

        out.writeInt(getLandingPage());
    }

    /**
     * Mirrors writeToParcel step for step: the nth readString goes into the nth field written. For
     * example, the 11th string read lands in setGetJson because getGetJson was the 11th written.
     */
    public static final Parcelable.Creator<FlightSimpleInfo> CREATOR
            = new Parcelable.Creator<FlightSimpleInfo>() {
        public FlightSimpleInfo createFromParcel(Parcel in) {
            FlightSimpleInfo info = new FlightSimpleInfo();
            info.setDepCountryCode(in.readString());
            info.setDepCity(in.readString());
            info.setDepCityCode(in.readString());
            info.setDepCityName(in.readString());

            info.setArrCountryCode(in.readString());
            info.setArrCity(in.readString());
            info.setArrCityCode(in.readString());
            info.setArrCityName(in.readString());

            info.setFlightNo(in.readString());
            info.setSettingFlightNo(in.readString());
            info.setGetJson(in.readString());

            info.setDepDate(in.readString());
            info.setArrDate(in.readString());

            info.setScheduleActype(in.readString());
            info.setFlightTime(in.readString());

            info.setLandingPage(in.readInt());
            return info;
        }

        // Required by Parcelable.Creator for typed arrays; it only allocates, leaving every slot
        // null.
        public FlightSimpleInfo[] newArray(int size) {
            return new FlightSimpleInfo[size];
        }
    };


}
