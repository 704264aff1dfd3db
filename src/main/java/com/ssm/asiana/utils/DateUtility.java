package com.ssm.asiana.utils;

import android.content.Context;
import android.view.View;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.sharedprefs.CommonPreference;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Static helpers that turn date strings and Date values into display text. Ordinal suffixes,
 * day-name arrays and the format patterns below are shared with callers.
 */
public class DateUtility {
	public static final String FIRST_DATE = "st";
	public static final String SECOND_DATE = "nd";
	public static final String THIRD_DATE = "rd";
	public static final String OTHER_DATE = "th";

	private static Logger logger = Logger.getLogger(DateUtility.class);
	/**
	 * Index 0 is empty so that Calendar.DAY_OF_WEEK (1 = Sunday … 7 = Saturday) can index the
	 * array directly. It is filled from resources when the class loads, so the application object
	 * must already exist by then.
	 */
	public static String[] dayOfWeek = new String[] { "", BaseApplication.getCurrentApplication().getString(R.string.sun), BaseApplication.getCurrentApplication().getString(R.string.mon), BaseApplication.getCurrentApplication().getString(R.string.tue),
			BaseApplication.getCurrentApplication().getString(R.string.wed), BaseApplication.getCurrentApplication().getString(R.string.thu), BaseApplication.getCurrentApplication().getString(R.string.fri),
			BaseApplication.getCurrentApplication().getString(R.string.sat) };
	/**
	 * Same layout as dayOfWeek: index 1 is "SUN", index 7 is "SAT".
	 */
	public static String[] dayOfWeekEng = new String[] { "", "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
	
	/**
	 * Zero-based, matching Calendar.MONTH: index 0 is January.
	 */
	public static String[] monthName = new String[] { 
		"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
	
	public static String[] monthNameShort = new String[] { 
		"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

	/**
	 * 입력된 월의 영문 긴 이름을 얻어오는 메소드
	 * 
	 * @param month
	 *            : 셋팅된 월-1
	 * @return 입력된 월의 영문 이름
	 */
	public static String getMonthEngName(int month) {
		// Out-of-range months give null here, while the short-name variant falls back to "JAN".
		if (month < 0 || month > 11) {
			return null;
		} else {
			return monthName[month];
		}
	}
	
	/**
	 * 입력된 월의 영문 짧은 이름을 얻어오는 메소드
	 * 
	 * @param month
	 *            : 셋팅된 월-1
	 * @return 입력된 월의 영문 이름
	 */
	public static String getMonthEngShortName(int month) {
		// Any month outside 0–11 yields "JAN" rather than null, so callers always get printable
		// text.
		if (month < 0 || month > 11) {
			return monthNameShort[0];
		} else {
			return monthNameShort[month];
		}
	}
	
	/***
	 * 이 함수는 티켓뷰 와 같이 여유 영역이 없는화면에서 사용됩니다.<br>
	 * "YYYYMMDD" --> i/n유저는 MM/dd, e유저는 MON dd
	 * 
	 * @param dateText
	 *            : YYYYMMDD 형태로 입력
	 * @return i/n유저는 MM/dd, e유저는 MON dd
	 */
	public static String convertTicketViewMMdd(String dateText) {
		String convertedDate = "";

		logger.d("convertTicketViewMMddEng(), param(%s)", dateText);

		if (StringUtility.isNullOrEmpty(dateText)) {
			logger.w("convertTicketViewMMddEng(), there is invalid parameter");
			return dateText;
		} else {
			/** YYYYMMDD 사이즈 */
			if (dateText.length() != 8) {
				logger.w("convertTicketViewMMddEng(), invalid date format(%s)", dateText);
				return dateText;
			} else {
				// Fixed positions of yyyyMMdd, for example "20240315" gives month 3 and day 15.
				// Non-digit characters make parseInt throw NumberFormatException.
				int month = Integer.parseInt(dateText.substring(4, 6));
				int day = Integer.parseInt(dateText.substring(6, 8));

				logger.d("convertTicketViewMMddEng(), Month(%s) Day(%s)", month, day);

				/** i/n */
				if (CommonPreference.get().getDomainDefaultByLangType() == 1) {
					logger.d("convertTicketViewMMddEng(), Month(%s) Day(%s)", month, day);
					convertedDate = StringUtility.format("%02d/%02d", month, day);
				/** e */ 
				} else {
					// Converts the 1-based month to the 0-based index of monthNameShort. A month
					// of "00" stays 0 and is shown as "JAN".
					if (month > 0) {
						month--;
					}
					convertedDate = StringUtility.format("%s %02d", DateUtility.getMonthEngShortName(month), day);
				}

				logger.w("convertTicketViewMMdd(), param(%s) ---> convertedDate(%s)", dateText, convertedDate);

				return convertedDate;
			}
		}
	}

	/***
	 * 이 함수는 "YYYYMMDD"를 언어에 맞게 변환하는 함수입니다. <br>
	 * "YYYYMMDD" --> i/n유저는 리소스 형식(월, 일), e유저는 MON dd
	 * 
	 * @param dateText
	 *            : YYYYMMDD 형태로 입력
	 * @return i/n유저는 리소스 형식(월, 일), e유저는 MON dd
	 */
	public static String convertDateLangFormat(String dateText) {
		String convertedDate = "";

		logger.d("convertDateLangFormat(), param(%s)", dateText);

		if (StringUtility.isNullOrEmpty(dateText)) {
			logger.w("convertDateLangFormat(), there is invalid parameter");
			return dateText;
		} else {
			/** YYYYMMDD 사이즈 */
			if (dateText.length() != 8) {
				logger.w("convertDateLangFormat(), invalid date format(%s)", dateText);
				return dateText;
			} else {
				int month = Integer.parseInt(dateText.substring(4, 6));
				int day = Integer.parseInt(dateText.substring(6, 8));

				logger.d("convertDateLangFormat(), Month(%s) Day(%s)", month, day);

				/** e */
				if (CommonPreference.get().getDomainDefaultByLangType() == 2) {
					if (month > 0) {
						month--;
					}
					convertedDate = StringUtility.format("%s %02d", DateUtility.getMonthEngShortName(month), day);
				/** i/n */
				} else {
					BaseApplication asianaApp = BaseApplication.getCurrentApplication();
					logger.d("convertDateLangFormat(), Month(%s) Day(%s)", month, day);
					// The resource pattern receives the 1-based month and then the day, in that
					// order.
					convertedDate = StringUtility.format(asianaApp.getString(R.string.myflight_new_sche_dep_date), month, day);
				}

				logger.w("convertDateLangFormat(), param(%s) ---> convertedDate(%s)", dateText, convertedDate);

				return convertedDate;
			}
		}

	}

	/**
	 * 20 × 60 × 1000 ms.
	 */
	public static final long BOARDING_TIME_DOME = 1200000; // 20분
	/**
	 * 70 × 60 × 1000 ms.
	 */
	public static final long BOARDING_TIME_INTL = 4200000; // 70분
	/**
	 * The ZZZZ pattern parses and prints an offset such as "+0900".
	 */
	public static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZ";
	public static final String TIME_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String TIME_FORMAT_3 = "yyyy-MM-dd HH:mm:ss";
	public static final String TIME_FORMAT_4 = "yyyy-MM-dd";
	public static final String TIME_FORMAT_5 = "yyyy_MM_dd_HH_mm_ss";
	public static final String TIME_FORMAT_6 = "yyyy/MM/dd";
	public static final String TIME_FORMAT_7 = "yyyyMMdd";
	
	/**
	 * 탑승시간 알림 UI 표현 지원을 위하여 탑승일자 곱게 파싱한다.
	 * @param depDate 비행예정일자
	 * @return
	 */
	public static String getBoardingDate(String depDate) {
		logger.d("getBoardingDate(), boardingDate(%s)", depDate);

		String boardingDate = depDate;

		if (StringUtility.isNullOrEmpty(depDate)) {
			logger.w("getBoardingDate(), boardingDate  is null");
			return null;
		} else {
			/** YYYYMMDD 사이즈 */
			if (depDate.length() != 8) {
				logger.w("getBoardingDate(), invalid date format");
				return boardingDate;
			} else {
				int month = Integer.parseInt(depDate.substring(4, 6));
				int day = Integer.parseInt(depDate.substring(6, 8));

				logger.d("getBoardingDate(), Month(%s) Day(%s)", month, day);

				/** i/n */
				if (CommonPreference.get().getDomainDefaultByLangType() == 1) {
					logger.d("getBoardingDate(), Month(%s) Day(%s)", month, day);
					boardingDate = StringUtility.format("%02d/%02d", month, day);
				/** e */ 
				} else {
					if (month > 0) {
						month--;
					}
					boardingDate = StringUtility.format("%s %02d", DateUtility.getMonthEngShortName(month), day);
				}

				logger.d("getBoardingDate(), PARAM(%s) ---> result(%s)", depDate, boardingDate);

				return boardingDate;
			}
		}
	}
	
	/**
	 * 탑승시간 알림 UI 표현 지원을 위하여 탑승 시간을 곱게 파싱한다.
	 * 국내선 기본 20분 국제선 기본 70분
	 * @param isDomestic 국내선 여부
	 * @param depDate 비행예정일자
	 * @param depTime 비행예정시간
	 * @return
	 */
	public static String getBoardingTime(boolean isDomestic, String depDate, String depTime) {
		// Returns null when both values are empty, depTime alone when there is no date, and
		// depTime unchanged when the lengths do not match. Only an 8-character date with a
		// 5-character "HH:mm" time is converted.
		logger.d("getBoardingTime(), PARAM (%s, %s, %s)", isDomestic, depDate, depTime);

		String boardingTime = null;

		/** 비행 예정일자가 없을 경우 */ 
		if (StringUtility.isNullOrEmpty(depDate)) {
			/** 예정일자가 없으면서 시간이 없을 경우 */
			if(StringUtility.isNullOrEmpty(depTime)) {
				logger.w("getBoardingTime(), depDate and depTime is null");
				return boardingTime;
			/** 예정일자가 없으면서 시간이 있는 경우 */
			} else {
				logger.w("getBoardingTime(), depDate is null");
				boardingTime = depTime;
				return boardingTime;
			}
		/** 비행 예정일자가 있을 경우 */
		} else {
			/** 비행예정일자나 비행예정시간의 길이가 이상할 경우 */
			if (depDate.length() != 8 || depTime == null || depTime.length() != 5) {
				logger.w("getBoardingTime(), invalid date format (8: %s / 5: %s)", depDate, depTime);
				return depTime;
			/** 예정일자와 시간을 모두 가지고 있을 경우 */
			} else {
				try {
					/** 탑승시간을 계산한다. */
					DateFormat sdFormat = new SimpleDateFormat(TIME_FORMAT_7);
					Date paramDate = sdFormat.parse(depDate);
					// depTime is read as "HH:mm". Characters 0–1 give the hour and 3–4 the minute,
					// skipping the separator at index 2. The fields are set on the parsed midnight
					// in the default time zone.
					paramDate.setHours(Integer.parseInt(depTime.substring(0, 2)));
					paramDate.setMinutes(Integer.parseInt(depTime.substring(3, 5)));
					long paramMillisec = paramDate.getTime();
					
					logger.d("getBoardingTime(), paramMillisec(%s)", paramMillisec);
					
					// Subtracts from the absolute millisecond value, so an early departure rolls
					// back into the previous day. For example, 00:10 domestic gives 23:50 of the
					// day before.
					long boadingTimeMillisec = paramMillisec - BOARDING_TIME_DOME;
					
					/** 국제선일 경우에는 *70분으로 바꾼다. */
					if (!isDomestic) {
						boadingTimeMillisec = paramMillisec - BOARDING_TIME_INTL;
					}
					
					/** 입력된 millisec를 토대로 탑승시간을 구한다. */
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(boadingTimeMillisec);
					boardingTime = StringUtility.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				logger.d("getBoardingTime(), PARAM (%s, %s, %s) ---> boardingTime(%s)", isDomestic, depDate, depTime, boardingTime);

				return boardingTime;
			}
		}
	}	
	
	/**
	 * 현재 일자 심플화
	 * 
	 * @return
	 */
	public static String getDateSimple() {
		Date date =new Date(System.currentTimeMillis());

		// TIME_FORMAT_5 produces file-name-friendly text such as "2024_03_15_14_30_00".
		SimpleDateFormat df = SimpleDateFormatFactory.get(DateUtility.TIME_FORMAT_5);
		String st = df.format(date);

		return st;
	}
	
	/**
	 * 현재 일자
	 * 
	 * @return
	 */
	public static String getCurrentDateTime() {
		String currentTime = getDateTime(new Date());
		
		return currentTime;
	}
	
	/**
	 * 현재 일자 : YYYY-mm-dd
	 */
	public static String getCurrentDate() {
		Date date =new Date(System.currentTimeMillis());
		
		SimpleDateFormat df = SimpleDateFormatFactory.get("yyyy-MM-dd");
		String st = df.format(date);

		logger.d("getCurrentDate() = %s", st);

		return st;
	}

	/**
	 * date to string
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateTime(Date date) {
		SimpleDateFormat df = SimpleDateFormatFactory.get(TIME_FORMAT);
		String st = df.format(date);

		return st;
	}

	/**
	 * date to string
	 * 
	 * @param date
	 *            : java.util.Date
	 * @param dateFormatResId
	 *            : date format string res
	 * @return
	 */
	public static String getDateTime(Date date, int dateFormatResId) {
		SimpleDateFormat df = SimpleDateFormatFactory.get(BaseApplication.getCurrentApplication().getString(dateFormatResId));
		String st = df.format(date);

		return st;
	}

	public static Date getDate(String pubDateText, String timeformat) {
		// Without an explicit zone, text is interpreted as GMT.
		return getDate(pubDateText, timeformat, "GMT");
	}

	public static Date getDate(String pubDateText, String timeformat, String timeZone) {
		Date date = null;

		if (StringUtility.isNullOrEmpty(pubDateText)) {
			return date;
		}

		try {
			SimpleDateFormat dateFormater;
			// Text ending in "Z" is parsed with the zone-less ISO pattern, ignoring timeformat.
			// SimpleDateFormat.parse(String) stops before the trailing "Z", and the result is read
			// in the given timeZone.
			if (pubDateText.endsWith("Z")) {
				dateFormater = SimpleDateFormatFactory.get("yyyy-MM-dd'T'HH:mm:ss", timeZone);
			} else {
				dateFormater = SimpleDateFormatFactory.get(timeformat, timeZone);
			}

			date = dateFormater.parse(pubDateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Fields are not zero-padded: 5 March 2024 gives "2024.3.5".
	 */
	public static String getDateSimple(Date date) {
		StringBuffer buff = new StringBuffer();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		buff.append(cal.get(Calendar.YEAR)).append(".");
		buff.append(cal.get(Calendar.MONTH) + 1).append(".");
		buff.append(cal.get(Calendar.DAY_OF_MONTH));

		return buff.toString();
	}

	/**
	 * 60 000 ms, i.e. one minute.
	 */
	private static final long RIGHT_NOW_SPAN_SIZE = 1000 * 60; // 60초 -> 1분
	/**
	 * 3 600 000 ms, i.e. one hour.
	 */
	private static final long MINUTE_SPAN_SIZE = RIGHT_NOW_SPAN_SIZE * 60; // 60분

	/**
	 * 86 400 000 ms, i.e. one day.
	 */
	private static final long HOUR_SPAN_SIZE = MINUTE_SPAN_SIZE * 24; // 24시간
	
	/***
	 * Format text of absolute time from a date string.
	 * 
	 * @param view
	 * @param pubDateText
	 * @param timeformat
	 * @param formatResId
	 * @return
	 */
	public static String getAbsolutePubdateText(View view, String pubDateText, String timeformat, int formatResId) {
		if (pubDateText == null) {
			logger.d("getAbsolutePubdateText(), pubDateText is null");
			return null;
		}

		StringBuffer bufferText = new StringBuffer();
		Date pubDate = DateUtility.getDate(pubDateText, timeformat);
		if (pubDate == null) {
			return null;
		}

		SimpleDateFormat formatter = SimpleDateFormatFactory.get(view.getResources().getString(formatResId));

		String tmp1 = formatter.format(pubDate);

		String dateString = "";
		if (BaseApplication.getCurrentApplication() != null) {
			// AM/PM are replaced before lowercasing, so the localized markers are lowercased as
			// well. The replacement is skipped when no application instance is available.
			String tmp2 = tmp1.replace("AM", BaseApplication.getCurrentApplication().getString(R.string.am));
			dateString = tmp2.replace("PM", BaseApplication.getCurrentApplication().getString(R.string.pm));
		} else {
			dateString = tmp1;
		}

		bufferText.append(dateString.toLowerCase());

		String returnText = bufferText.toString();

		logger.d("getAbsolutePubdateText(), bufferText(%s)", returnText);

		return returnText;
	}
	
	/***
	 * 해당날짜의 요일을 텍스트로 반환합니다.
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getDayOfWeekText(String date, String format) {
		String strDayOfWeek = "";
		if (StringUtility.isNullOrEmpty(date)) {
			logger.d("getDayOfWeekEngText(), date is null");
			return strDayOfWeek;
		} else {
			// Parsed as GMT by the two-argument getDate, while cal uses the device zone, so the
			// weekday can differ from the written date near midnight.
			Date dateStartAt = getDate(date, format);
			Calendar cal = Calendar.getInstance();

			cal.setTime(dateStartAt);
			int temp = cal.get(Calendar.DAY_OF_WEEK);
			
			// Calendar.DAY_OF_WEEK always falls in 1–7, so the lookup always takes this branch.
			if (temp >= 1 && temp <= 7) {
				strDayOfWeek = dayOfWeek[temp];
			} else {
				logger.d("getDayOfWeekEngText(), date is invalid, temp(%s)", temp);
			}
			return strDayOfWeek;
		}
	}

	public static String getDayOfWeekEngText(String date, String format) {
		String strDayOfWeek = "DAY";
		if (StringUtility.isNullOrEmpty(date)) {
			logger.d("getDayOfWeekEngText(), date is null");
			return strDayOfWeek;
		} else {
			Date dateStartAt = getDate(date, format);
			Calendar cal = Calendar.getInstance();

			cal.setTime(dateStartAt);
			int temp = cal.get(Calendar.DAY_OF_WEEK);
			
			if (temp >= 1 && temp <= 7) {
				strDayOfWeek = dayOfWeekEng[temp];
			} else {
				logger.d("getDayOfWeekEngText(), date is invalid, temp(%s)", temp);
			}
			return strDayOfWeek;
		}
	}

	/**
	 * @param date
	 *            : "2013-01-02 23:00:00"과 같은 형식
	 * @return
	 */
	public static String getDayOfWeekEngTextIgnoreTimezone(String date) {
		String strDayOfWeek = "DAY";
		if (StringUtility.isNullOrEmpty(date)) {
			logger.d("getDayOfWeekEngTextIgnoreTimezone(), date is null");
			return strDayOfWeek;
		} else {
			// Reads "yyyy-MM-dd…" by position. The deprecated Date constructor expects year − 1900
			// and a 0-based month and builds midnight in the device zone, so the weekday matches
			// the written date. For example, "2013-01-02 23:00:00" gives WED.
			int year = Integer.parseInt(date.substring(0, 4)) - 1900;
			int month = Integer.parseInt(date.substring(5, 7)) - 1;
			int day = Integer.parseInt(date.substring(8, 10));

			Calendar cal = Calendar.getInstance();

			Date tempDate = new Date(year, month, day);
			cal.setTime(tempDate);
			int temp = cal.get(Calendar.DAY_OF_WEEK);

			if (temp >= 1 && temp <= 7) {
				strDayOfWeek = dayOfWeekEng[temp];
			} else {
				logger.d("getDayOfWeekEngTextIgnoreTimezone(), date is invalid, temp(%s)", temp);
			}
			return strDayOfWeek;
		}
	}
	
	/***
	 * Format text of day of week.
	 * 
	 * @param date
	 * @return
	 */
	public static String getDayOfWeekEngText(Date date) {
		String strDayOfWeek = "DAY";
		Calendar cal = Calendar.getInstance();

		cal.setTime(date);
		
		int temp = cal.get(Calendar.DAY_OF_WEEK);
		logger.d("getDayOfWeekEngText(), temp(%s)", temp);
		
		if (temp >= 1 && temp <= 7) {
			strDayOfWeek = dayOfWeekEng[cal.get(Calendar.DAY_OF_WEEK)];
		} else {
			logger.w("getDayOfWeekEngText(), date is invalid, temp(%s)", temp);
		}
		
		return strDayOfWeek;
	}
	
	/**
	 * 요일을 영어로 보여주는 함수
	 * @param dayIndex 요일 인덱스
	 * @return
	 */
	public static String getDayOfWeekEng(int dayIndex) {
        // Out-of-range indexes fall back to Sunday.
        if(dayIndex < Calendar.SUNDAY || dayIndex > Calendar.SATURDAY) {
            dayIndex = Calendar.SUNDAY;
        }

        return dayOfWeekEng[dayIndex];
    }
	
	public static String getDayOfWeek(int dayIndex) {
        String day = "";
        
        BaseApplication asianaApp = BaseApplication.getCurrentApplication();
        
        // Any index outside Sunday–Saturday matches no case below, so this Sunday default is kept.
        if (dayIndex < Calendar.SUNDAY || dayIndex > Calendar.SATURDAY) {
            day = asianaApp.getString(R.string.sunday);
        }

        switch (dayIndex) {
            case Calendar.SUNDAY:
                day = asianaApp.getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                day = asianaApp.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                day = asianaApp.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                day = asianaApp.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                day = asianaApp.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                day = asianaApp.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                day = asianaApp.getString(R.string.saturday);
                break;
        }
        
        return day;
	}

    /**
     * 해당 날짜의 일(day of month)을 구한다.
     *
     * @param date
     * @param format
     * @return
     */
    public static int getDayOfMonth(String date, String format) {
        int dayVal = 1;
        if (StringUtility.isNullOrEmpty(date)) {
            logger.d("getDayOfMonth(), date is null");
            return dayVal;
        } else {
            // Parsed as GMT but read in the device zone, which may move the day by one;
            // getDayOfMonthIgnoreTimezone avoids that.
            Date dateStartAt = getDate(date, format);
            Calendar cal = Calendar.getInstance();
            
            cal.setTime(dateStartAt);
            dayVal = cal.get(Calendar.DAY_OF_MONTH);
            return dayVal;
        }
    }
	
	/**
	 * @param date
	 *            : "2013-01-02 23:00:00"과 같은 형식
	 * @return
	 */
	public static int getDayOfMonthIgnoreTimezone(String date) {
		int dayVal = 1;
		if (StringUtility.isNullOrEmpty(date)) {
			logger.d("getDayOfMonthIgnoreTimezone(), date is null");
			return dayVal;
		} else {
			// Same positional parsing as getDayOfWeekEngTextIgnoreTimezone: year − 1900, 0-based
			// month, local midnight.
			int year = Integer.parseInt(date.substring(0, 4)) - 1900;
			int month = Integer.parseInt(date.substring(5, 7)) - 1;
			int day = Integer.parseInt(date.substring(8, 10));

			Calendar cal = Calendar.getInstance();

			Date tempDate = new Date(year, month, day);
			cal.setTime(tempDate);
			dayVal = cal.get(Calendar.DAY_OF_MONTH);

			return dayVal;
		}
	}
	
	/***
	 * Format text of year of month.
	 * 
	 * @param date
	 * @return
	 */
	public static String getYearMonth(Date date) {
		StringBuffer bufYearMonth = new StringBuffer();

		Calendar cal = Calendar.getInstance();

		cal.setTime(date);
		bufYearMonth.append(cal.get(Calendar.YEAR)).append(".");
		// Month is zero-padded: March 2024 gives "2024.03".
		bufYearMonth.append(StringUtility.format("%02d", (cal.get(Calendar.MONTH) + 1)));
		return (bufYearMonth.toString());
	}
	
	/**
	 * get day of month of today
	 * 
	 * @return value of day is exhibited by simple number. ex: 1, 2, 3, 4, 5,
	 *         6, ....
	 */
	public static String getNowDayOfMonth() {
		int mon = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		return Integer.toString(mon);
	}
	
	/**
	 * 생년월일 형식을 만든다. "MM.dd"형식으로 리턴
	 * @param paramDate : 파라미터 형식은 "MMdd"
	 * @return
	 */
	public static String convertToM2BirthdayFormat(String paramDate) {
		
		logger.d("convertToM2BirthdayFormat(), paramDate(%s)", paramDate);

		String retStr = null;

		if (StringUtility.isNullOrEmpty(paramDate)) {
			logger.w("convertToM2BirthdayFormat(), there is invalid parameter");
			return retStr;
		} else {
			/** "MMdd" 사이즈 */
			if (paramDate.length() != 4) {
				logger.w("convertToM2BirthdayFormat(), invalid date format(%s)", paramDate);
				return retStr;
			} else {
				try {
					// The parser is lenient and the year defaults to 1970, so "0230" rolls over to
					// 2 March and returns "03.02". A valid input such as "0315" returns "03.15".
					DateFormat sdFormat = new SimpleDateFormat("MMdd");
					Date birthDay = sdFormat.parse(paramDate);
					SimpleDateFormat formatter = new SimpleDateFormat("MM.dd");
					retStr = formatter.format(birthDay);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				logger.w("convertToM2BirthdayFormat(), paramDate(%s) retStr(%s)", paramDate, retStr);

				return retStr;
			}
		}
	}
	
	
	/**
     * TIME_FORMAT 형식의 시간을 리소스에 지정된 형식으로 변환한다.
     * 
     * @param context
     * @param time
     * @param resId
     * @return
     */
    public static String convertTimeformat(Context context, String time, int resId) {
        try {
        	DateFormat sdFormat = new SimpleDateFormat(TIME_FORMAT);
			// time must match TIME_FORMAT including the offset. On a parse failure the input
			// string is returned unchanged.
			Date date = sdFormat.parse(time);
            SimpleDateFormat formatter = new SimpleDateFormat(BaseApplication.getCurrentApplication().getResources().getString(resId));
			time = formatter.format(date);
        } catch (ParseException e) {
            logger.e(e);
        }
        return time;
    }
	
	public static String getahmmFormat(String paramDate) {
		
		String retStr = null;

		if (StringUtility.isNullOrEmpty(paramDate)) {
			logger.w("getahmmFormat(), there is invalid parameter");
			return retStr;
		} else {
			try {
	        	// Input must match TIME_FORMAT; on failure null is returned.
	        	DateFormat sdFormat = new SimpleDateFormat(TIME_FORMAT);
				Date date = sdFormat.parse(paramDate);
	            SimpleDateFormat formatter = new SimpleDateFormat(BaseApplication.getCurrentApplication().getResources().getString(R.string.list_simple_dateformat2));
				retStr = formatter.format(date);
	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        return retStr;
		}
	}
	
	/***
	 * Format text of absolute time.
	 * 
	 * @param context
	 * @param pubDate
	 * @return
	 */
	public static String getAbsolutePubdateText(Context context, Date pubDate) {
		StringBuffer buffer = new StringBuffer();

		try {
			// A null date yields an empty string, and so does any exception thrown while
			// formatting.
			if (pubDate == null) {
				return buffer.toString();
			}
			SimpleDateFormat formatter = SimpleDateFormatFactory.get(context.getResources().getString(R.string.list_dateformat));

			String tmp1 = formatter.format(pubDate);
			String tmp2 = tmp1.replace("AM", context.getString(R.string.am));
			String dateString = tmp2.replace("PM", context.getString(R.string.pm));

			buffer.append(dateString.toLowerCase());

			return buffer.toString();
		} catch (Exception e) {
			return buffer.toString();
		}
	}
	
	/***
     * ID of system default timezone
     * 
     * @return
     */
    public static String getSystemTimezoneId() {
    	TimeZone tz = Calendar.getInstance().getTimeZone();
    	return tz.getID();
    }
	
	/**
	 * 해당 년도와 월의 최대일(28, 29, 30, 31)을 구한다.
	 * 
	 * @param year
	 *            구하고자 하는 년도
	 * @param month
	 *            구하고자 하는 월
	 * @return int 구해진 최대 일자
	 */
	public static int getMaxDay(int year, int month) {
		// month is 1-based (1–12). Values outside that range throw ArrayIndexOutOfBoundsException.
		// For example, (2024, 2) gives 29 and (2023, 2) gives 28.
		if (2 == month && isLeapYear(year)) {
			return MAX_DAYS[month - 1] + 1;
		}
		return MAX_DAYS[month - 1];
	}

	/**
	 * 윤년 유무를 검사한다.
	 * 
	 * @param year
	 *            윤년 유무를 알고자 하는 년도
	 * @return boolean 윤년인 경우 true 윤년이 아닌경우 false
	 */
	private static boolean isLeapYear(int year) {
		// Gregorian rule: 1900 is not a leap year, but 2000 is.
		return ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0));
	}

	/** 각 월의 최대 일자를 담고 있는 배열 (index 0 : 1월, index 11 : 12월) */
	private static final int[] MAX_DAYS = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	
	/**
     * get day of month
     * 
     * @return value of day is exhibited by simple number. ex: 1, 2, 3, 4, 5, 6..
     */
    public static int getTodayDayOfMonth() {
        int mon = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return mon;
    }
    
    /**
     * get HHmm
     * 
     * @return "HHmm" 형식의 시각, 입력이 올바르지 않으면 "0000"
     * <br>
     * @param yyyyMMddHHmmss 비행예정일시(병합) "yyyyMMddHHmmss"
     * */
    public static String getHHmm(String yyyyMMddHHmmss) {
    	String hhmm = "0000";
    	
    	if (StringUtility.isNullOrEmpty(yyyyMMddHHmmss)) {
    		return hhmm;
    	}
    	
    	// Only a full 14-character "yyyyMMddHHmmss" is cut. For example, "20240315143000" gives
    	// "1430"; any other length returns "0000".
    	if (yyyyMMddHHmmss.length() == 14) {
    		hhmm = yyyyMMddHHmmss.substring(8, 12);
    	}
    	
    	return hhmm;
    }
}
