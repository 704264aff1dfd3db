/*
 * Check-in record whose fields live as string and boolean entries in the inherited BaseObj store,
 * each under its own key constant. The getters and setters forward to getString, getBoolean and
 * put with the matching key and do no conversion, except where a getter passes a second argument.
 * Parcelable support lets the object cross Android component boundaries. writeToParcel writes 40
 * strings and 2 ints in a fixed order, and CREATOR reads them back in exactly that order into a
 * fresh instance through the setters. Any field added, dropped or moved must change both methods
 * the same way.
 */
package com.ssm.asiana.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ssm.asiana.base.BaseObj;

/**
 * Checkin 객체.
 *
 */
public class CheckinObj extends BaseObj implements Parcelable {

    /**
     * 저장 키.
     */
    private static final String TITLE = "title";
    /**
     * Each constant is the entry name shared by one getter/setter pair, so changing a string
     * changes where both the read and the write of that field go in the BaseObj store.
     */
    private static final String BARCODE_URL = "barcode_url";
    private static final String SHORT_URL = "short_url";
    private static final String RETURN_URL = "return_url";
    private static final String IMAGE_FILE = "image_file";
    private static final String TKT_NUM = "tkt_num";
    private static final String TITLE_NAME = "title_name";
    private static final String PAX_CNT = "pax_cnt";
    private static final String FLT_NO = "flt_no";
    private static final String DEP_DATE = "dep_date";
    private static final String DEP_TIME = "dep_time";
    private static final String DEP_DATETIME = "dep_datetime";
    private static final String DEP_CITY = "dep_city";
    private static final String ARR_DATE = "arr_Date";
    private static final String ARR_TIME = "arr_Time";
    private static final String ARR_CITY = "arr_city";
    private static final String SEAT = "seat";
    private static final String DI = "di";
    private static final String BOARDING_DATE = "boarding_date";
    private static final String BOARDING_TIME = "boarding_time";
    private static final String BOARDING_PASS_DATA = "boarding_pass_data";
    private static final String CARRIER = "carrier";
    private static final String CS_CARRIER = "cs_carrier";
    private static final String CS_FLIGHT_NO = "cs_flight_no";
    private static final String DELAY_ARR_TIME = "delay_arr_time";
    private static final String DELAY_DEP_TIME = "delay_dep_time";
    private static final String PAX_NAME = "pax_name";
    private static final String PAX_KOR_NAME = "pax_kor_name";
    private static final String PAX_SEQ_NO = "pax_seq_no";
    private static final String PNR_NO = "pnr_no";
    private static final String SEQ = "seq";
    private static final String SEQ2 = "seq2";
    private static final String SESSION_KEY = "session_key";
    private static final String FQTV_NO = "fqtv_no";
    private static final String MEMBER_TYPE = "member_type";
    private static final String CLUB_LEVEL = "club_level";
    private static final String ORIGINAL_DEP_CITY = "original_dep_city";
    private static final String ORIGINAL_ARR_CITY = "original_arr_city";
    private static final String CABIN_CLASS = "cabin_class";
    private static final String IS_DOMESTIC = "is_domestic";
    private static final String IS_ACTIVE = "is_active";
    private static final String CHECKIN_SEQNO = "checkin_seqno";
    private static final String ACTIVE_TICKET_SEQ = "active_ticket_seq";


    /**
     * Plain accessors forward to getString or put with their own key, so a value set here comes
     * back from the matching getter as the store keeps it.
     */
    public String getTitle() { return getString(TITLE); }
    public void setTitle(String param) { put(TITLE, param); }

    public String getBarcodeURL() { return getString(BARCODE_URL); }
    public void setBarcodeURL(String param) { put(BARCODE_URL, param); }

    public String getShortUrl() { return getString(SHORT_URL); }
    public void setShortUrl(String param) { put(SHORT_URL, param);}

    public String getReturnUrl() { return getString(RETURN_URL); }
    public void setReturnUrl(String param) { put(RETURN_URL, param);}

    public String getImageFile() { return getString(IMAGE_FILE); }
    public void setImageFile(String param) { put(IMAGE_FILE, param); }

    public String getTktNum() { return getString(TKT_NUM); }
    public void setTktNum(String param) { put(TKT_NUM, param); }

    public String getTitleName() { return getString(TITLE_NAME); }
    public void setTitleName(String param) { put(TITLE_NAME, param); }

    /**
     * The passenger count is kept and returned as a String; no numeric parsing happens here.
     */
    public String getPaxCnt() { return getString(PAX_CNT); }
    public void setPaxCnt(String param) { put(PAX_CNT, param); }

    public String getFltNo() { return getString(FLT_NO); }
    public void setFltNo(String param) { put(FLT_NO, param); }

    public String getDepDate() { return getString(DEP_DATE); }
    public void setDepDate(String param) { put(DEP_DATE, param); }

    public String getDepTime() { return getString(DEP_TIME); }
    public void setDepTime(String param) { put(DEP_TIME, param); }


    /**
     * Departure date-time is its own entry, separate from departure date and departure time;
     * setting either of those does not update it, and setting it does not update them.
     */
    public String getDepDateTime() {
        return getString(DEP_DATETIME);
    }

    public void setDepDateTime(String depdatetime) {
        put(DEP_DATETIME, depdatetime);
    }

    public String getDepCity() { return getString(DEP_CITY); }
    public void setDepCity(String param) { put(DEP_CITY, param); }

    public String getArrDate() { return getString(ARR_DATE); }
    public void setArrDate(String param) { put(ARR_DATE, param); }

    public String getArrTime() { return getString(ARR_TIME); }
    public void setArrTime(String param) { put(ARR_TIME, param); }

    public String getArrCity() { return getString(ARR_CITY); }
    public void setArrCity(String param) { put(ARR_CITY, param); }

    /**
     * Unlike most getters here, this one and getDi call the two-argument getString with "" as the
     * second argument.
     */
    public String getSeat() { return getString(SEAT, ""); }
    public void setSeat(String param) { put(SEAT, param); }

    public String getDi() { return getString(DI, ""); }
    public void setDi(String param) { put(DI, param); }

    public String getBoardingDate() { return getString(BOARDING_DATE); }
    public void setBoardingDate(String param) { put(BOARDING_DATE, param); }

    public String getBoardingTime() { return getString(BOARDING_TIME); }
    public void setBoardingTime(String param) { put(BOARDING_TIME, param); }

    public String getBoardingPassData() { return getString(BOARDING_PASS_DATA); }
    public void setBoardingPassData(String param) { put(BOARDING_PASS_DATA, param); }

    public String getCarrier() { return getString(CARRIER); }
    public void setCarrier(String param) { put(CARRIER, param); }

    public String getCSCarrier() { return getString(CS_CARRIER); }
    public void setCSCarrier(String param) { put(CS_CARRIER, param); }

    public String getCSFlightNo() { return getString(CS_FLIGHT_NO); }
    public void setCSFlightNo(String param) { put(CS_FLIGHT_NO, param); }

    public String getDelayArrTime() { return getString(DELAY_ARR_TIME); }
    public void setDelayArrTime(String param) { put(DELAY_ARR_TIME, param); }

    public String getDelayDepTime() { return getString(DELAY_DEP_TIME); }
    public void setDelayDepTime(String param) { put(DELAY_DEP_TIME, param); }

    public String getPaxName() { return getString(PAX_NAME); }
    public void setPaxName(String param) { put(PAX_NAME, param); }

    public String getPaxKorName() { return getString(PAX_KOR_NAME); }
    public void setPaxKorName(String param) { put(PAX_KOR_NAME, param); }

    public String getPaxSeqNo() { return getString(PAX_SEQ_NO); }
    public void setPaxSeqNo(String param) { put(PAX_SEQ_NO, param); }

    public String getPnrNo() { return getString(PNR_NO); }
    public void setPnrNo(String param) { put(PNR_NO, param); }

    public String getSeq() { return getString(SEQ); }
    public void setSeq(String param) { put(SEQ, param); }

    public String getSeq2() { return getString(SEQ2); }
    public void setSeq2(String param) { put(SEQ2, param); }

    public String getSessionKey() { return getString(SESSION_KEY); }
    public void setSessionKey(String param) { put(SESSION_KEY, param); }

    public String getFqtvNo() { return getString(FQTV_NO); }
    public void setFqtvNo(String param) { put(FQTV_NO, param); }

    public String getMemberType() { return getString(MEMBER_TYPE); }
    public void setMemberType(String param) { put(MEMBER_TYPE, param);}

    public String getClubLevel() { return getString(CLUB_LEVEL); }
    public void setClubLevel(String param) { put(CLUB_LEVEL, param);}

    public String getOriginalDepCity() {
        return getString(ORIGINAL_DEP_CITY);
    }

    public void setOriginalDepCity(String orgDepCity) {
        put(ORIGINAL_DEP_CITY, orgDepCity);
    }

    public String getOriginalArrCity() {
        return getString(ORIGINAL_ARR_CITY);
    }

    public void setOriginalArrCity(String orgArrCity) {
        put(ORIGINAL_ARR_CITY, orgArrCity);
    }

    public String getCabinClass() {
        return getString(CABIN_CLASS);
    }

    public void setCabinClass(String cabinClass) {
        put(CABIN_CLASS, cabinClass);
    }

    /**
     * isDomestic passes true as the second argument of getBoolean while isActive passes false, so
     * the two flags do not share a fallback.
     */
    public boolean isDomestic() {
        return getBoolean(IS_DOMESTIC, true);
    }

    /**
     * The boolean goes to put as is; writeToParcel later turns it into 1 or 0.
     */
    public void setDomestic(boolean isDomestic) {
        put(IS_DOMESTIC, isDomestic);
    }

    public boolean isActive() {
        return getBoolean(IS_ACTIVE, false);
    }

    public void setActive(boolean isActive) {
        put(IS_ACTIVE, isActive);
    }

    public void setCheckinSeqno(String checkinSeqno) {
        put(CHECKIN_SEQNO, checkinSeqno);
    }

    public String getCheckinSeqno() {
        return getString(CHECKIN_SEQNO);
    }

    /**
     * Parcelable 관련 설정.
     *
     */

    @Override
    public int describeContents() {
        // 0 marks that the parcel carries no special objects such as file descriptors; only
        // strings and ints are written.
        return 0;
    }

    /**
     * A Parcel keeps no field names, so CREATOR must read the same types in the same order;
     * moving, adding or dropping a write here without the same change there shifts every later
     * value into the wrong setter. Values are taken through the getters, so seat and di go out as
     * getSeat and getDi return them, with their "" second argument.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(getTitle());
        dest.writeString(getBarcodeURL());
        dest.writeString(getShortUrl());
        dest.writeString(getReturnUrl());
        dest.writeString(getImageFile());
        dest.writeString(getTktNum());
        dest.writeString(getTitleName());
        dest.writeString(getPaxCnt());
        dest.writeString(getFltNo());
        dest.writeString(getDepDate());
        // DEP_DATETIME follows DEP_DATE, and CREATOR reads it in that same position.
        dest.writeString(getDepDateTime());
        dest.writeString(getDepTime());
        dest.writeString(getDepCity());
        dest.writeString(getArrDate());
        dest.writeString(getArrTime());
        dest.writeString(getArrCity());
        dest.writeString(getSeat());
        dest.writeString(getDi());
        dest.writeString(getBoardingDate());
        dest.writeString(getBoardingTime());
        dest.writeString(getBoardingPassData());
        dest.writeString(getCarrier());
        dest.writeString(getCSCarrier());
        dest.writeString(getCSFlightNo());
        dest.writeString(getDelayArrTime());
        dest.writeString(getDelayDepTime());
        dest.writeString(getPaxName());
        dest.writeString(getPaxKorName());
        dest.writeString(getPaxSeqNo());
        dest.writeString(getPnrNo());
        dest.writeString(getSeq());
        dest.writeString(getSeq2());
        dest.writeString(getSessionKey());
        dest.writeString(getFqtvNo());
        dest.writeString(getMemberType());
        dest.writeString(getClubLevel());
        dest.writeString(getOriginalDepCity());
        dest.writeString(getOriginalArrCity());
        dest.writeString(getCabinClass());
        // Booleans travel as ints, with true written as 1 and false as 0, to match the readInt()
        // == 1 test in CREATOR; for example, an inactive domestic check-in writes 1 and then 0.
        dest.writeInt(isDomestic() ? 1 : 0);
        dest.writeInt(isActive() ? 1 : 0);
        // The check-in sequence number is the final value and must stay the final read.
        dest.writeString(getCheckinSeqno());
    }

    /**
     * Android uses this creator to rebuild a CheckinObj from a parcel produced by writeToParcel.
     */
    public static final Parcelable.Creator<CheckinObj> CREATOR = new Creator<CheckinObj>() {
        @Override
        public CheckinObj createFromParcel(Parcel source) {
            // Starts from an empty instance and fills it only through the public setters, so the
            // rebuilt object stores each value under the same key as the original.
            CheckinObj obj = new CheckinObj();

            obj.setTitle(source.readString());
            obj.setBarcodeURL(source.readString());
            obj.setShortUrl(source.readString());
            obj.setReturnUrl(source.readString());
            obj.setImageFile(source.readString());
            obj.setTktNum(source.readString());
            obj.setTitleName(source.readString());
            obj.setPaxCnt(source.readString());
            obj.setFltNo(source.readString());
            // Dep date, dep date-time and dep time are the 10th, 11th and 12th strings. Swapping
            // any two of these reads would still succeed, because all three are strings, but each
            // value would land under the wrong key.
            obj.setDepDate(source.readString());
            obj.setDepDateTime(source.readString());
            obj.setDepTime(source.readString());
            obj.setDepCity(source.readString());
            obj.setArrDate(source.readString());
            obj.setArrTime(source.readString());
            obj.setArrCity(source.readString());
            obj.setSeat(source.readString());
            obj.setDi(source.readString());
            obj.setBoardingDate(source.readString());
            obj.setBoardingTime(source.readString());
            obj.setBoardingPassData(source.readString());
            obj.setCarrier(source.readString());
            obj.setCSCarrier(source.readString());
            obj.setCSFlightNo(source.readString());
            obj.setDelayArrTime(source.readString());
            obj.setDelayDepTime(source.readString());
            obj.setPaxName(source.readString());
            obj.setPaxKorName(source.readString());
            obj.setPaxSeqNo(source.readString());
            obj.setPnrNo(source.readString());
            obj.setSeq(source.readString());
            obj.setSeq2(source.readString());
            obj.setSessionKey(source.readString());
            obj.setFqtvNo(source.readString());
            obj.setMemberType(source.readString());
            obj.setClubLevel(source.readString());
            obj.setOriginalDepCity(source.readString());
            obj.setOriginalArrCity(source.readString());
            obj.setCabinClass(source.readString());
            // Only exactly 1 yields true; 0 or any other int yields false.
            obj.setDomestic(source.readInt() == 1);
            obj.setActive(source.readInt() == 1);
            obj.setCheckinSeqno(source.readString());

            return obj;
        }

        @Override
        public CheckinObj[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new CheckinObj[size];
        }
    };

    /**
     * Returns the same static CREATOR instance each time, not a new one.
     */
    public static Creator<CheckinObj> getCreator() {
        return CREATOR;
    }
}
