/*
 * Date and time helpers over fixed-width digit strings: yyyyMMddkkmmss timestamps, yyyyMMdd dates
 * and kkmmss times. The current-time getters format in the Asia/Seoul zone, while the parsing
 * helpers use the device's default zone. Comparisons and differences parse their inputs with
 * SimpleDateFormat. On failure they print, return a fallback, or rethrow. Because the kk hour
 * field runs from 1 to 24, getTimeChange maps between "24" and "00" hour prefixes.
 */
package com.drataro.sdk.common.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	
	/**
	 * kk is the 1–24 hour field, so the midnight hour prints as 24, not 00.
	 */
	public final static String DEFAULT_FORMAT = "yyyyMMddkkmmss";
	public final static String DATE_FORMAT = "yyyyMMdd";
	public final static String TIME_FORMAT = "kkmmss";
	
	/**
	 * 
	 * @return yyyyMMddkkmmss 현재 시간
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowDate() {
		// Fourteen digits in Seoul time, whatever the device zone. Each getter builds its own
		// formatter per call, so no formatter is shared between threads.
		String format = "yyyyMMddkkmmss";
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern(format);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		
		// 14자리 입력
		return sdf.format(new Date().getTime());
	}
	
	/**
	 * 
	 * @return yyyyMMdd 현재 날짜
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowDateMo() {
		String format = "yyyyMMdd";
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern(format);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		
		return sdf.format(new Date().getTime());
	}
	
	
	/**
	 * 
	 * @return kkmmss  현재 시간
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowTime() {
		String format = "kkmmss";
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern(format);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		
		String time = sdf.format(new Date().getTime());
		
		// 24시는 00시로 변경
		time = getTimeChange(time, "24", "00");
		
		return time;
	}
	
	/**
	 * 
	 * @return yyyyMMdd 어제시간
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getYesterdayDate() {
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyyMMdd");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		long lCurTime = new Date().getTime();
		// Subtracts exactly 86,400,000 ms, which fits in int arithmetic, then formats the result
		// in Seoul time.
		return sdf.format(new Date(lCurTime - (1000 * 60 * 60 * 24)));
	}
	
	/**
	 * 
	 * @return yyyyMMdd 내일시간
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTomorrowDate(String date) {
		// Parses and formats in the device's default zone and adds 24 hours of milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date torDate = null;
		try {
			torDate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long lCurTime = torDate.getTime();
		return sdf.format(new Date(lCurTime + (1000 * 60 * 60 * 24)));
	}
	
	/**
	 * 각 시간을 비교하여 현재 시간에 포함되는지 아닌지 비교
	 * 
	 * @param startTime
	 *            예)080000
	 * @param endTime
	 *            예)110000
	 * @return 안에 포함 되는 경우 true, 아니면 false
	 */
	@SuppressLint("SimpleDateFormat")
	public static Boolean  getCompareDate(String startTime, String endTime){
		
	        Boolean dateResult = false;
	 
			SimpleDateFormat format = new SimpleDateFormat(DEFAULT_FORMAT);
			
			try {
				// Both bounds take today's Seoul date as their prefix, and all three values go
				// through one formatter, so they share the same zone. Both checks use after, so a
				// now equal to startTime gives false, while one equal to endTime gives true. For
				// example, start 080000, end 110000 and now 09:30 give true.
				Date nowDate = format.parse(getNowDate());
				Date startDate = format.parse(getNowDateMo()+startTime);
				Date endDate = format.parse(getNowDateMo()+endTime);
				
				Boolean startResult = nowDate.after(startDate);	   // 현재시간이 시작시간 보다 큰가
				Boolean endResult = nowDate.after(endDate);		  // 현재시간이 종료시간 보다 큰가
				
				if(startResult == true && endResult == false) {
					dateResult = true;
				}
				
				
			} catch (ParseException e) {
				e.printStackTrace();
				dateResult = false;
			}
			
			return dateResult;
	}
	
	
	/**
	 * 일자 차이
	 * @param s
	 * @param e
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long diffOfDate(String s, String e) {

		long diff = 0;

		try {
			SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
			Date beginDate = formatter.parse(s);
			Date endDate = formatter.parse(e);

			// The millisecond gap is divided by one day, with truncation. Two dates nine days
			// apart give 9, the reverse order gives -9, and a parse failure leaves 0.
			long diffDays = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);
			
			diff = diffDays;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return diff;
	}
	
	/**
	 * 시간 차이 
	 * @param s
	 * @param e
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long diffOfTime(String s, String e, String date) {

		long diff = 0;

		try {
			SimpleDateFormat formatter = new SimpleDateFormat(DEFAULT_FORMAT);
			
			s = getTimeChange(s, "00", "24");  // 00 시는 24 시로 변경
			e = getTimeChange(e, "00", "24");  // 00 시는 24 시로 변경
			
			// Both times are joined to the yyyyMMdd date before parsing. For example, s "080000"
			// and e "093000" are 5,400,000 ms apart, returned as 5400 seconds. Any failure returns
			// 0.
			Date beginDate = formatter.parse(date+s);
			Date endDate = formatter.parse(date+e);

			long diffTime = (endDate.getTime() - beginDate.getTime());
			
			diff  = diffTime;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return  (diff/1000);  // seconds;
	}
	
	
	/**
	 * 시간 변경: 앞 두 자리가 af이면 bf로 교체
	 * @param date
	 * @param af
	 * @param bf
	 * @return
	 */
	private static String getTimeChange(String date, String af, String bf) {
		// Only a match at index 0 counts. With "24" and "00", "243015" becomes "003015", but
		// "122400" is unchanged because its first "24" is at index 2.
		int seat = date.indexOf(af);
		if (seat != -1 && seat == 0) {
			String temp = date.substring(2);
			date = bf + temp;
		} 
		return date;
	}
	
	/**
	 * 시작시간과 끝나는 시간 비교
	 * @param startDateString
	 * @param endDateString
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isDateAfter(String startDateString, String endDateString) throws Exception{
		boolean isTrue = false;

		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat(DATE_FORMAT);

		try {
			Date stDate = dateFormat.parse(startDateString);
			Date endDate = dateFormat2.parse(endDateString);

			// A strictly later check, so equal dates give false. Parse failures are rethrown as a
			// plain Exception whose message holds the cause's text.
			isTrue = endDate.after(stDate);

			if (isTrue) {
				isTrue = true;
			} else {
				isTrue = false;
			}
		} catch (Exception e) {
			throw new Exception("error " + e);
		}

		return isTrue;
	}
	
	/**
	 * 시작시간과 끝나는 시간 비교
	 * @param startTimeString
	 * @param endTimeString
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isTimeAfter(String startTimeString, String endTimeString) throws Exception{
		   boolean isTrue = false;

	       SimpleDateFormat f = new SimpleDateFormat(DEFAULT_FORMAT);
	       SimpleDateFormat f2 = new SimpleDateFormat(DEFAULT_FORMAT);
	       
		   try
		   {
			   Date start = f.parse(startTimeString);
			   Date end = f2.parse(endTimeString);

			   // The same strict comparison, applied to full 14-digit timestamps.
			   isTrue = end.after(start);
			   
			   if(isTrue){
				  isTrue = true;
			   }else{
				  isTrue = false;
			   }
		   }
		   catch (Exception e)
		   {
		       throw new Exception("error " + e);  
		   }

		   return isTrue;
	  }


	
	/**
	 * yyyyMMddkkmmss 포멧의 시간을 Millisecond 단위로 변경
	 * @param sDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long changeDateToMilliSecond(String sDate) {
		long resultTime = 0L;

		// Returns 0 for null, blank or non-14-character input and for unparsable text. Otherwise
		// it returns epoch milliseconds read in the default zone.
		if (null == sDate || sDate.trim().equals("") || sDate.length() != 14)
			return resultTime;

		SimpleDateFormat format = new SimpleDateFormat(DEFAULT_FORMAT);

		try {
			Date date = format.parse(sDate);
			resultTime = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return resultTime;
		}
		return resultTime;
	}
	
	/**
	 * 포멧형식으로 변경
	 * @param strTime
	 * @param beforeFormat
	 * @param afterFormat
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertDate(String strTime, String beforeFormat, String afterFormat) {
		SimpleDateFormat beforeFormatter = new SimpleDateFormat(beforeFormat);
		SimpleDateFormat afterFormatter = new SimpleDateFormat(afterFormat);
		String newDateString = null;
		try {
			// Returns null when strTime does not match beforeFormat.
			Date beforeDate = beforeFormatter.parse(strTime);
			newDateString = afterFormatter.format(beforeDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newDateString;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String convertDate(Calendar c, String afterFormat) {
		String newDateString = null; 
		
		try{
			// The formatter is built inside the try, so an invalid pattern also yields null.
			SimpleDateFormat afterFormatter = new SimpleDateFormat(afterFormat);
			newDateString = afterFormatter.format(c.getTime());
		}catch(Exception e){
			e.printStackTrace();
		}
		return newDateString;
	}
	
	/**
	 * 채팅방 날짜 설정
	 */
	public static String convertChatDate(String timeString) {
		String time = "";
		try {
			// Compares the first eight characters, the yyyyMMdd part, with today's Seoul date. The
			// same day gives an AM/PM marker with 12-hour time; other days give a year-month-day
			// string with Korean unit labels. Input shorter than eight characters ends in the
			// catch and returns "", and text that convertDate cannot parse yields null.
			if( timeString.substring(0, 8).equals(DateUtil.getNowDate().substring(0, 8)) ) {
				// 오늘 날짜인 경우
				time = convertDate(timeString, "yyyyMMddkkmmss", "aa hh:mm");
			} else {
				// 과거 날짜인 경우
				time = convertDate(timeString, "yyyyMMddkkmmss", "yyyy년 MM월 dd일");
			}
		} catch (StringIndexOutOfBoundsException e) {
		}
		return time;
	}
	
	/**
	 * 특정 날짜를 기준으로 하루 뒤의 날짜를 리턴
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getAfterOnMonth(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date tomorrowDate = null; 
		try {
			tomorrowDate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(tomorrowDate);
		// Calendar.add rolls over month and year ends, so the last day of a month gives the first
		// day of the next.
		cal.add(Calendar.DATE, 1);
		
		return sdf.format(cal.getTime());
	}

}
