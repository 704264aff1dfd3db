/*
 * Static helpers that use the current application object to turn raw codes and values into display
 * text: the app version, membership grade and cabin names, flight duration text, grouped number
 * strings and a summed fare. Other helpers check network state, accessibility, and whether
 * airports are in the app's domestic list. mappingSeatClass relies on the two private seat-letter
 * tests, and both one-argument formatters pass a fixed pattern to formatNumber(fmt, number).
 * Several methods log their inputs or results through the shared logger, and most need
 * BaseApplication.getCurrentApplication() to return a live instance when called.
 */
package com.ssm.asiana.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

/**
 * @name 公共工具類
 */
public class CommonUtility {

    /**
     * Shared by the static methods here for debug, warning and error output.
     */
    private static Logger logger = Logger.getLogger(CommonUtility.class);

    private static String[] arrDeleteWordsInPaxName = new String[]{"MR", "MS", "MRS", "MSTR", "MISS", "DR"};

    /**
     * @name 取得程式版本名稱
     */
    public static String getAppVersionText() {
        // Fallback returned when the package lookup throws NameNotFoundException.
        String VERSION = "0.1";

        BaseApplication asianaApp = BaseApplication.getCurrentApplication();

        try {
            // versionName is read from the PackageInfo of this app's own package name, with no
            // extra flags.
            VERSION = asianaApp.getPackageManager().getPackageInfo(asianaApp.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // The exception is only logged, so the caller still receives the fallback string.
            logger.e(ex);
        }

        // ---------------------------------------------------
        logger.d("appVersion(), VERSION = %s", VERSION);
        // ---------------------------------------------------

        return VERSION;
    }


    /**
     * @name 網路已連線?
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        // Starts as available and is flipped only when both network infos are present and report
        // disconnected.
        boolean isAvailable = true;
        ConnectivityManager connectivityMgr = (ConnectivityManager) BaseApplication.getCurrentApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo_WIFI = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfo_Mobile = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // If either info is null the check is skipped and true is returned; for example, a null
        // mobile info with Wi-Fi disconnected still yields true.
        if (networkInfo_Mobile != null && !networkInfo_Mobile.isConnected()
                && networkInfo_WIFI != null && !networkInfo_WIFI.isConnected()) {
            isAvailable = false;
            // Side effect: whenever false is returned, the user also sees a short toast with the
            // weak-signal message.
            Toast.makeText(BaseApplication.getCurrentApplication(), R.string.err_weak_signal_or_unavailable, Toast.LENGTH_SHORT).show();
        }

        // ---------------------------------------------------
        logger.d("isNetworkAvailable(), STATUS = %s", (isAvailable ? "AVAILABLE" : "DISABLE"));
        // ---------------------------------------------------

        return isAvailable;
    }

    /**
     * @name 轉換會員等級字串
     */
    public static String mappingMemberGrade(String grade) {
        BaseApplication asianaApp = BaseApplication.getCurrentApplication();

        // An empty string is returned for null or empty input and for any letter not handled by
        // the chain below.
        String mappedLevel = "";

        if (StringUtility.isNullOrEmpty(grade)) {
            // ----------------------------------------------------
            logger.w("mappingMemberGrade(), grade is null");
            // ----------------------------------------------------
        } else {
            // Matching is exact and case-sensitive on single letters, so "g" maps to nothing while
            // "G" maps to the gold string.
            if (grade.equals("S")) {
                mappedLevel = asianaApp.getString(R.string.silver);
            } else if (grade.equals("G")) {
                mappedLevel = asianaApp.getString(R.string.gold);
            } else if (grade.equals("D")) {
                mappedLevel = asianaApp.getString(R.string.diamond);
            } else if (grade.equals("M")) {
                mappedLevel = asianaApp.getString(R.string.diamond_plus);
            } else if (grade.equals("P")) {
                mappedLevel = asianaApp.getString(R.string.platinum);
            } else if (grade.equals("K")) {
                mappedLevel = asianaApp.getString(R.string.magic_miles);
            }

            // ----------------------------------------------------
            logger.d("mappingMemberGrade(), grade(%s) -> mappedLevel(%s)", grade, mappedLevel);
            // ----------------------------------------------------
        }


        return mappedLevel;
    }

    /**
     * @name 轉換機艙
     */
    public static String mappingSeatClass(String seatClass) {
        BaseApplication asianaApp = BaseApplication.getCurrentApplication();

        // Default label when the letter is in neither the business nor the first-class set; for
        // example, "Y" keeps the travel-class string.
        String mappedClass = asianaApp.getString(R.string.travel_class);

        // Business is tested before first, but the two letter sets do not overlap, so the order
        // does not change the result.
        if (isBusinessSeat(seatClass)) {
            mappedClass = asianaApp.getString(R.string.business_class);
        } else if (isFirstSeat(seatClass)) {
            mappedClass = asianaApp.getString(R.string.first_class);
        }

        // ---------------------------------------------------------------
        logger.d("mappingSeatClass(), seatClass(%s) -> mappedClass(%s)", seatClass, mappedClass);
        // ---------------------------------------------------------------

        return mappedClass;
    }

    /**
     * @param strClass
     * @name 是否為商務艙位?
     */
    private static boolean isBusinessSeat(String strClass) {
        boolean bBusinessSeat = false;

        // Exact, case-sensitive comparison against seven letters; strClass must be non-null
        // because equals is called on it.
        if (strClass.equals("J") || strClass.equals("C")
                || strClass.equals("D") || strClass.equals("Z")
                || strClass.equals("U") || strClass.equals("I")
                || strClass.equals("R")) {
            // 商務艙: J, C, D, Z, U, I, R 爲商務艙
            bBusinessSeat = true;
        }

        return bBusinessSeat;
    }

    /**
     * @param strClass
     * @name 是否為頭等艙位?
     */
    private static boolean isFirstSeat(String strClass) {
        boolean bFirstSeat = false;

        // Four first-class letters, compared the same exact, case-sensitive way; strClass must be
        // non-null here too.
        if (strClass.equals("P") || strClass.equals("F")
                || strClass.equals("A") || strClass.equals("O")) {
            bFirstSeat = true;
        }

        return bFirstSeat;
    }

    /**
     * @param base
     *          - 總數量
     * @return 隨機取得0~base-1的整數
     */
    public static int chooseRandomIndex(int base) {
        // A new Random is created on every call.
        Random rnd = new Random();

        // The absolute value of a draw is reduced modulo base, so with base 5 a draw of -12 gives
        // 12 % 5 = 2; base must be non-zero.
        return Math.abs(rnd.nextInt())%base;
    }

    /**
     * @param airportCode
     * @name 是否為國内機場?
     */
    public static boolean isDomesticAirport(String airportCode) {
        // Null or empty codes are treated as domestic.
        boolean result = true;

        if (StringUtility.isNullOrEmpty(airportCode)) {
            // -------------------------------------
            logger.w("isDomesticAirport(), invalid parameter.");
            // -------------------------------------

            result = true;
        } else {
            BaseApplication app = BaseApplication.getCurrentApplication();
            ArrayList<String> listDomeAirport = app.getListDomesticAirportCode();

            // Membership is an exact string match against the application's domestic code list.
            result = listDomeAirport.contains(airportCode);
        }

        return result;
    }

    /**
     * @param depAirportCode
     * @param arrAirportCode
     * @name 是否為國内航線?
     */
    public static boolean isDomestic(String depAirportCode, String arrAirportCode) {
        boolean result = true;

        // If either code is missing, the route is counted as domestic.
        if (StringUtility.isNullOrEmpty(depAirportCode) || StringUtility.isNullOrEmpty(arrAirportCode)) {
            logger.w("isDomestic(), invalid parameter.");

            result = true;
        } else {
            BaseApplication app = BaseApplication.getCurrentApplication();
            ArrayList<String> listDomeAirport = app.getListDomesticAirportCode();

            boolean isDepInclude = listDomeAirport.contains(depAirportCode);
            boolean isArrInclude = listDomeAirport.contains(arrAirportCode);
            // A route is domestic only when both ends are in the list; a single foreign airport
            // makes it non-domestic.
            if (isDepInclude && isArrInclude) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * @param number
     * @name 格式化顯示數字(#,##0.###)
     */
    public static String formatNumber(Object number) {
        // #,##0.### is a decimal pattern with thousands grouping, at least one integer digit and
        // up to three fraction digits.
        return formatNumber("#,##0.###", number);
    }

    /**
     * @param number(Long, Int, String, ...)
     * @return 格式化顯示數字(###0.###)
     */
    public static String formatNumber2(Object number) {
        // Same as formatNumber(Object) but without grouping separators.
        return formatNumber("###0.###", number);
    }

    /**
     * @param fmt
     * @param number
     * @name 格式顯示處理
     */
    public static String formatNumber(String fmt, Object number) {
        String formatted = "";

        // Null input gives an empty string rather than a formatted zero.
        if (number == null) {
            formatted = "";
        } else {
            // A BigDecimal is used directly; any other type goes through toString and
            // StringUtil.parseBigDecimal, and a null parse result ends as an empty string.
            BigDecimal num = (number instanceof BigDecimal) ? (BigDecimal) number
                    : StringUtil.parseBigDecimal(number.toString());

            if (num != null) {
                // stripTrailingZeros turns 12.500 into 12.5 before the pattern is applied.
                num = num.stripTrailingZeros();
            }

            formatted = (num == null ? "" : StringUtil.format(fmt, num));
        }

        return formatted;
    }

    /**
     * @name 是否啟用無障礙服務?
     */
    static public boolean isEnabledAccessiblity() {

        boolean isEnabled = false;

        AccessibilityManager accessibilityManager = (AccessibilityManager) BaseApplication.getCurrentApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);

        // Reports whatever the system AccessibilityManager says about whether accessibility is
        // enabled.
        if (accessibilityManager.isEnabled()) {
            isEnabled = true;
        }

        // ---------------------------------------------------
        logger.d("isEnabledAccessiblity(%s)", isEnabled);
        // ---------------------------------------------------

        return isEnabled;
    }

    /**
     * @param flightTime
     *          - 飛行時間
     * @param etfTime
     *          - ETF 時間 (HHmm)
     * @return 組合飛行時間字串
     * #功能：組合飛行時間字串
     * #使用注意事項： flightTime,etfTime 兩者有一個不爲null,以etfTime優先
     */
    static public String getFlyingTimeStr(String flightTime, String etfTime) {
        logger.d("getFlyingTimeStr(), flightTime(%s), etfTime(%s)", flightTime, etfTime);

        int hour = 0;
        int minute = 0;

        String tempTime = "";

        // etfTime wins whenever it is non-empty, even if flightTime is also set; an etfTime that
        // is not exactly four characters long leaves both parts at zero, and flightTime is not
        // consulted.
        if (StringUtility.isNotNullOrEmpty(etfTime)) {
            // -------------------------------------------------
            // 例: 0310, 0320
            //
            // 0 ~ 1 = hour
            // 2 ~ 3 = minute
            // -------------------------------------------------
            if (etfTime.length() == 4) {
                hour = Integer.parseInt(etfTime.subSequence(0, 2).toString());
                minute = Integer.parseInt(etfTime.subSequence(2, 4).toString());
            }
        } else if (StringUtility.isNotNullOrEmpty(flightTime)) {
            // -------------------------------------------------
            // 例: 03:10(03小時10分)
            // -------------------------------------------------

            // --- 先將 ":" 去掉 -----------------------
            tempTime = flightTime.replaceAll(":", "");
            // ---------------------------------------

            // --- 1, 2, 3, 4, 6 ------------------------
            if (tempTime.length() == 1) {
                // One or two digits are read as minutes only, so "45" gives 0 h 45 m.
                hour = 0;
                minute = Integer.parseInt(tempTime);
            } else if (tempTime.length() == 2) {
                hour = 0;
                minute = Integer.parseInt(tempTime);
            } else if (tempTime.length() == 3) {
                // Three digits split into one hour digit and two minute digits, so "3:10" becomes
                // "310" and gives 3 h 10 m.
                hour = Integer.parseInt(tempTime.subSequence(0, 1).toString());
                minute = Integer.parseInt(tempTime.subSequence(1, 3).toString());
            } else if (tempTime.length() == 4) {
                hour = Integer.parseInt(tempTime.subSequence(0, 2).toString());
                minute = Integer.parseInt(tempTime.subSequence(2, 4).toString());
            } else if (tempTime.length() == 6) {
                // Six digits use only the first four, so "031045" gives 3 h 10 m; any other
                // length, such as 5, leaves zero hours and minutes.
                hour = Integer.parseInt(tempTime.subSequence(0, 2).toString());
                minute = Integer.parseInt(tempTime.subSequence(2, 4).toString());
            }
            // ------------------------------------------
        }

        StringBuffer buff = new StringBuffer();
        BaseApplication asianaApp = BaseApplication.getCurrentApplication();
        // Zero parts are omitted, so 0 h 5 m yields only the minute part and 0 h 0 m yields an
        // empty string.
        if (hour > 0) {
            buff.append(String.format("%d %s ", hour, asianaApp.getString(R.string.hour)));
        }
        if (minute > 0) {
            // Minutes are zero-padded to two digits, so 3 h 5 m renders as "3 <hour> 05 <minute>".
            buff.append(String.format("%02d %s", minute, asianaApp.getString(R.string.minute)));
        }

        // ---------------------------------------------------
        logger.d("getFlyingTimeStr(), RESULT (%s)", buff.toString());
        // ---------------------------------------------------

        return buff.toString();
    }

    /**
     * @param orgName - 原始乘客名稱
     * @return 目前固定回傳 null
     */
    public static String getPaxNmae(String orgName) {
        return null;
    }

    /**
     * 获取折扣机票的机票价格
     *
     * @param discountFare
     * @param tax
     * @param fuelFare
     * @return discountFare + tax + fuelFare
     */
    public static String getDiscountFlightFare(String discountFare, String tax, String fuelFare) {
        // "0" is returned if any non-empty argument fails to parse, because the exception is
        // caught before result is reassigned.
        String result = "0";

        BigDecimal tempDiscountFare = new BigDecimal(0);
        BigDecimal tempTax = new BigDecimal(0);
        BigDecimal tempFuelFare = new BigDecimal(0);
        BigDecimal tempResultFare = new BigDecimal(0);

        try {
            // A null or empty part counts as zero.
            if (StringUtility.isNotNullOrEmpty(discountFare)) {
                tempDiscountFare = new BigDecimal(discountFare);
            }

            if (StringUtility.isNotNullOrEmpty(tax)) {
                tempTax = new BigDecimal(tax);
            }

            if (StringUtility.isNotNullOrEmpty(fuelFare)) {
                tempFuelFare = new BigDecimal(fuelFare);
            }

            // Exact BigDecimal addition: "100.50", "20" and null give "120.50".
            tempResultFare = tempDiscountFare.add(tempTax).add(tempFuelFare);

            result = String.valueOf(tempResultFare);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

}
