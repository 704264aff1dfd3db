/*
 * Groups a response about events and discounted flights: two counts, a site count, an error code
 * and two typed lists, all kept in the inherited key/value store under camel-case keys. The list
 * getters pass the element class to getList, so entries come back as Event or DiscountFlight.
 */
package com.ssm.asiana.models;

import com.ssm.asiana.base.BaseObj;

import java.util.List;

public class EventInfoObj extends BaseObj {
    private static final String DISCOUNTED_FLIGHT = "discountedFlight";
    private static final String ERROR_CODE = "errorCode";
    private static final String DISCOUNT_FLIGHT_CNT = "discountFlightCnt";
    private static final String M_EVENT_CNT = "meventCnt";
    private static final String M_EVENT = "mevent";
    private static final String DREAM_FARE_CNT_FOR_SITE = "dreamFareCntForSite";

    /**
     * Unlike the other two counts, this one is held and returned as a String.
     */
    public String getDreamFareCntForSite() {
        return getString(DREAM_FARE_CNT_FOR_SITE);
    }

    public void setDreamFareCntForSite(String dreamFareCntForSite) {
        put(DREAM_FARE_CNT_FOR_SITE, dreamFareCntForSite);
    }

    public String getErrorCode() {
        return getString(ERROR_CODE);
    }

    public void setErrorCode(String errorCode) {
        put(ERROR_CODE, errorCode);
    }

    /**
     * Counts are read with 0 passed as the default. They are stored independently of the lists, so
     * a count need not equal the size of the list beside it.
     */
    public int getDiscountFlightCnt() {
        return getInt(DISCOUNT_FLIGHT_CNT, 0);
    }

    public void setDiscountFlightCnt(int discountFlightCnt) {
        put(DISCOUNT_FLIGHT_CNT, discountFlightCnt);
    }

    public int getEventCnt() {
        return getInt(M_EVENT_CNT, 0);
    }

    public void setEventCnt(int meventCnt) {
        put(M_EVENT_CNT, meventCnt);
    }

    public List<Event> getEventList() {
        return getList(M_EVENT, Event.class);
    }

    public void setEventList(List<Event> list) {
        put(M_EVENT, list);
    }

    public List<DiscountFlight> getDiscountedFlightList() {
        return getList(DISCOUNTED_FLIGHT, DiscountFlight.class);
    }

    public void setDiscountedFlightList(List<DiscountFlight> list) {
        put(DISCOUNTED_FLIGHT, list);
    }
}
