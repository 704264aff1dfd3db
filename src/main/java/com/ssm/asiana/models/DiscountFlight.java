/*
 * Discounted-fare offer stored as string entries in the inherited BaseObj store under upper-case
 * keys, with accessors forwarding to getString and put. Two getters do more. getImageResourceId
 * maps the stored currency code to one of four drawable resources. getBaseFare returns only the
 * part of the stored fare before the first bar. Parcelable support writes 13 strings through the
 * getters in a fixed order, and CREATOR reads them back in the same order into a fresh instance
 * through the setters.
 */
package com.ssm.asiana.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.utils.StringUtility;

public class DiscountFlight extends BaseObj implements Parcelable {

    /**
     * Each key is the entry name for one getter/setter pair, passed to getString and put.
     */
    private static final String DEP_AIRPORT = "DEP_AIRPORT";
    private static final String EN_DEP_AIRPORT = "EN_DEP_AIRPORT";
    private static final String ARR_AIRPORT = "ARR_AIRPORT";
    private static final String EN_ARR_AIRPORT = "EN_ARR_AIRPORT";
    private static final String IMAGE_PATH = "IMAGE_PATH";
    private static final String DEPARTURE_PERIOD_START = "DEPARTURE_PERIOD_START";
    private static final String DEPARTURE_PERIOD_END = "DEPARTURE_PERIOD_END";
    private static final String BASE_FARE = "BASE_FARE";
    private static final String DISCOUNT_FARE = "DISCOUNT_FARE";
    private static final String TAX = "TAX";
    private static final String FUEL_FARE = "FUEL_FARE";
    private static final String CURRENCY_CODE = "CURRENCY_CODE";
    private static final String TYPE = "TYPE";


    public String getCurrencyCode() {
        return getString(CURRENCY_CODE);
    }

    public void setCurrencyCode(String param) {
        put(CURRENCY_CODE, param);
    }

    /**
     * The stored code is lower-cased and compared with krw, usd, jpy and cny in turn, so case does
     * not matter. For example, "USD" becomes "usd" and returns the usd drawable, while "EUR", an
     * empty string or a null code leaves the result at 0, which is not a valid Android resource
     * id.
     */
    public int getImageResourceId() {

        String currencyCode = getString(CURRENCY_CODE);

        // 0 is the result for any code that matches none of the branches below.
        int returnValue = 0;

        // The null check comes first because toLowerCase would throw on a null code.
        if (currencyCode != null) {

            if (currencyCode.toLowerCase().equals("krw")) {
                returnValue = R.drawable.main_bp_ad_icn_so_krw;
            } else if (currencyCode.toLowerCase().equals("usd")) {
                returnValue = R.drawable.main_bp_ad_icn_so_usd;
            } else if (currencyCode.toLowerCase().equals("jpy")) {
                returnValue = R.drawable.main_bp_ad_icn_so_jpy;
            } else if (currencyCode.toLowerCase().equals("cny")) {
                returnValue = R.drawable.main_bp_ad_icn_so_cny;
            }
        }

        return returnValue;
    }

    public String getType() {
        return getString(TYPE);
    }
    public void setType(String param) {
        put(TYPE, param);
    }

    public String getDepAirport() { return getString(DEP_AIRPORT); }
    public void setDepAirport(String param) { put(DEP_AIRPORT, param); }

    public String getEnDepAirport() { return getString(EN_DEP_AIRPORT); }
    public void setEnDepAirport(String param) { put(EN_DEP_AIRPORT, param); }

    public String getArrAirport() { return getString(ARR_AIRPORT); }
    public void setArrAirport(String param) { put(ARR_AIRPORT, param); }

    public String getEnArrAirport() { return getString(EN_ARR_AIRPORT); }
    public void setEnArrAirport(String param) { put(EN_ARR_AIRPORT, param); }

    public String getImagePath() { return getString(IMAGE_PATH); }
    public void setImagePath(String param) { put(IMAGE_PATH, param); }

    public String getDeparturePeriodStart() { return getString(DEPARTURE_PERIOD_START); }
    public void setDeparturePeriodStart(String param) { put(DEPARTURE_PERIOD_START, param); }

    public String getDeparturePeriodEnd() { return getString(DEPARTURE_PERIOD_END); }
    public void setDeparturePeriodEnd(String param) { put(DEPARTURE_PERIOD_END, param); }

    /**
     * Returns only the text before the first '|'. For "100|200", indexOf gives 3 and substring(0,
     * 3) yields "100". A value with no bar, such as "100", comes back unchanged, and "|5" becomes
     * an empty string. StringUtility.isNotNullOrEmpty runs before indexOf, so null and empty
     * values skip the trim.
     */
    public String getBaseFare() {
        String baseFare = getString(BASE_FARE);
        if (StringUtility.isNotNullOrEmpty(baseFare) && (baseFare.indexOf("|") != -1)) {
            baseFare = baseFare.substring(0, baseFare.indexOf("|"));
        }
        return baseFare;
    }
    /**
     * The setter stores the full string, bar included; only the getter trims.
     */
    public void setBaseFare(String param) { put(BASE_FARE, param); }

    /**
     * 할인요금 값이 없을 경우 "0"을 반환한다.
     */
    public String getDiscountFare() { return getString(DISCOUNT_FARE, "0"); }
    public void setDiscountFare(String param) { put(DISCOUNT_FARE, param); }

    /**
     * Tax and fuel fare, like the discount fare, call getString with "0" as the second argument;
     * base fare does not.
     */
    public String getTax() { return getString(TAX, "0"); }
    public void setTax(String param) { put(TAX, param); }

    public String getFuelFare() {
        return getString(FUEL_FARE, "0");
    }
    public void setFuelFare(String param) { put(FUEL_FARE, param); }

    /**
     * Parcelable 관련 설정.
     *
     */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All 13 values are taken through the getters, so the parcel holds each getter's output rather
     * than the raw stored entry.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in CREATOR.
        dest.writeString(getDepAirport());
        dest.writeString(getEnDepAirport());
        dest.writeString(getArrAirport());
        dest.writeString(getEnArrAirport());
        dest.writeString(getImagePath());
        dest.writeString(getDeparturePeriodStart());
        dest.writeString(getDeparturePeriodEnd());
        // Because getBaseFare trims at the first bar, the parcel carries the trimmed fare, and an
        // object holding "100|200" is rebuilt holding "100".
        dest.writeString(getBaseFare());
        // Discount, tax and fuel fare go out as their getters return them, including the effect of
        // the "0" second argument.
        dest.writeString(getDiscountFare());
        dest.writeString(getTax());
        dest.writeString(getFuelFare());
        dest.writeString(getType());
        dest.writeString(getCurrencyCode());

    }

    /**
     * Rebuilds a DiscountFlight from a parcel written by writeToParcel, reading the 13 strings in
     * the order they were written.
     */
    public static final Parcelable.Creator<DiscountFlight> CREATOR = new Creator<DiscountFlight>() {
        @Override
        public DiscountFlight createFromParcel(Parcel source) {
            // An empty instance is filled through the setters, so each value lands under its usual
            // key.
            DiscountFlight obj = new DiscountFlight();

            obj.setDepAirport(source.readString());
            obj.setEnDepAirport(source.readString());
            obj.setArrAirport(source.readString());
            obj.setEnArrAirport(source.readString());
            obj.setImagePath(source.readString());
            obj.setDeparturePeriodStart(source.readString());
            obj.setDeparturePeriodEnd(source.readString());
            obj.setBaseFare(source.readString());
            obj.setDiscountFare(source.readString());
            obj.setTax(source.readString());
            obj.setFuelFare(source.readString());
            obj.setType(source.readString());
            // The currency code is read last, matching the last write; getImageResourceId gives a
            // nonzero id on the rebuilt object only after this value is set.
            obj.setCurrencyCode(source.readString());

            return obj;
        }

        @Override
        public DiscountFlight[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new DiscountFlight[size];
        }
    };

    /**
     * Returns the same static CREATOR instance each time.
     */
    public static Creator<DiscountFlight> getCreator() {
        return CREATOR;
    }
}
