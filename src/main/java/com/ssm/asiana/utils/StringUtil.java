package com.ssm.asiana.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and number text helpers. Dates arrive as digits with or without separators: yyyyMMdd,
 * yyyyMMddHHmm, yyyyMMddHHmmss, yyyy.MM.dd and the like.
 */
public class StringUtil {

	public static String formatDate(String pattern, Date date) {
		if (date == null)
			return "";
		return SimpleDateFormatFactory.get(pattern).format(date);
	}

	/**
	 * Reads dateText as parseDate does and writes it in pattern; "" when it is not a date.
	 */
	public static String formatDate(String pattern, String dateText) {
		return formatDate(pattern, parseDate(dateText));
	}

	/**
	 * Takes the digits of text and reads them by their count: 8 yyyyMMdd, 10 yyyyMMddHH,
	 * 12 yyyyMMddHHmm, 14 yyyyMMddHHmmss. Null when text is no such date.
	 */
	public static Date parseDate(String text) {
		if (text == null)
			return null;
		// Every non-digit is dropped, so "2024.03.05" reads as 20240305. "2024-3-5" leaves 6
		// digits and gives null.
		String digits = text.replaceAll("[^0-9]", "");
		String pattern;
		switch (digits.length()) {
		case 8: pattern = "yyyyMMdd"; break;
		case 10: pattern = "yyyyMMddHH"; break;
		case 12: pattern = "yyyyMMddHHmm"; break;
		case 14: pattern = "yyyyMMddHHmmss"; break;
		default: return null;
		}
		SimpleDateFormat format = SimpleDateFormatFactory.get(pattern);
		// Strict parsing, so "20240231" is null rather than rolling over into March.
		format.setLenient(false);
		try {
			return format.parse(digits);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The day that text's first eight digits (yyyyMMdd) name.
	 */
	public static Date toDateFromYYYYMMDD(String text) {
		if (text == null)
			return null;
		String digits = text.replaceAll("[^0-9]", "");
		// Digits after the eighth are ignored, so "20240305 1430" is midnight of 2024-03-05.
		return digits.length() < 8 ? null : parseDate(digits.substring(0, 8));
	}

	public static BigDecimal parseBigDecimal(String text) {
		if (text == null)
			return null;
		try {
			// Only surrounding blanks are trimmed. "1,000" is not a BigDecimal and gives null.
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * A number through DecimalFormat ("#,##0.###"), a Date through SimpleDateFormat ("yyyyMMdd").
	 */
	public static String format(String pattern, Object value) {
		if (value instanceof Number)
			return new DecimalFormat(pattern).format(value);
		if (value instanceof Date)
			return SimpleDateFormatFactory.get(pattern).format((Date) value);
		// Any other type is written by toString; null is written as "".
		return value == null ? "" : value.toString();
	}
}
