/*
 * Static logging helpers that prefix each message with the caller's file name and line number and
 * send it to android.util.Log. Untagged calls use the shared TAG; tagged calls use the tag they
 * are given. Output is gated first by isPrintLog, which setDebugMode reads from the properties
 * file, and then by the DEBUG_LEVEL threshold. format reuses one Formatter per thread. Small
 * byte-array helpers build fixed-width binary values.
 */
package com.drataro.sdk.common.util;

import android.content.Context;
import android.util.Log;

import com.drataro.sdk.IPMSConsts;

import java.util.Formatter;

public class CLog implements IPMSConsts {
	private static final int LOG_D = 0;
	private static final int LOG_I = 1;
	private static final int LOG_W = 2;
	private static final int LOG_E = 3;

	/**
	 * The lowest level printed. printLog's fall-through switch enters at this level, so with LOG_D
	 * all four levels reach Log.
	 */
	public static final int DEBUG_LEVEL = LOG_D;

	private static Boolean isPrintLog = true;
	/**
	 * Shared by every caller of the untagged loggers. setDebugName replaces it.
	 */
	private static String TAG = "PMS";

	public static final byte[] LOG_SPLIT_ITEM = { 0x2C }; // 로그 내의 항목을 구분짓는
															// 분리자 (ASCII: ,)
	public static final byte[] LOG_SPLIT_LINE = { 0x0D }; // 로그와 로그를 구분짓는
															// 분리자

	private static final ThreadLocal<ReusableFormatter> thread_local_formatter = new ThreadLocal<ReusableFormatter>() {
		@Override
		protected ReusableFormatter initialValue() {
			return new ReusableFormatter();
		}
	};

	/**
	 * 로그 적용 여부 세팅
	 * 
	 * @param con
	 */
	public static void setDebugMode(Context con) {
		// Logging stays on only when the debug_flag property is exactly "Y". Any other value turns
		// it off for all callers.
		isPrintLog = (ProPertiesFileUtil.getString(con, "debug_flag")).equals("Y");
	}
	
	/**
	 * Log TAG name 세팅
	 * 
	 * @param con
	 */
	public static void setDebugName(Context con){
		String debugTag = ProPertiesFileUtil.getString(con, "debug_tag");
		if (StringUtil.isEmpty(debugTag)) {
			// When StringUtil.isEmpty reports the property empty, TAG becomes the empty string and
			// the "PMS" default is lost.
			debugTag = "";
		} 
		TAG = debugTag;
	}

	public static String format(String msg, Object ... args){
		ReusableFormatter formatter = thread_local_formatter.get();
		return formatter.format(msg, args);
	}
  	
	private static void printLog(int logLevel, String log) {
		if (isPrintLog) {
			// The cases have no break, so control enters at DEBUG_LEVEL and falls through the
			// higher levels, each printing only if it matches logLevel. For example, with
			// DEBUG_LEVEL set to LOG_W, a LOG_I call enters at LOG_W and prints nothing.
			switch (DEBUG_LEVEL) {
			case LOG_D:
				if (logLevel == LOG_D) {
					Log.d(TAG, log);
				}
			case LOG_I:
				if (logLevel == LOG_I) {
					Log.i(TAG, log);
				}
			case LOG_W:
				if (logLevel == LOG_W) {
					Log.w(TAG, log);
				}
			case LOG_E:
				if (logLevel == LOG_E) {
					Log.e(TAG, log);
				}
			default:
				break;
			}
		}
	}
	
	private static void printLog(String tag, int logLevel, String log) {
		if (isPrintLog) {
			// Same threshold logic as above, but with the caller's tag instead of TAG.
			switch (DEBUG_LEVEL) {
			case LOG_D:
				if (logLevel == LOG_D) {
					Log.d(tag, log);
				}
			case LOG_I:
				if (logLevel == LOG_I) {
					Log.i(tag, log);
				}
			case LOG_W:
				if (logLevel == LOG_W) {
					Log.w(tag, log);
				}
			case LOG_E:
				if (logLevel == LOG_E) {
					Log.e(tag, log);
				}
			default:
				break;
			}
		}
	}

	/**************************************************************
	 * File name와 line 번호 출력
	 * 
	 **************************************************************/
	private static final String getFileName(int a_nDepth) {
		String fileName = "FFF";
		try {
			// An index past the end of the stack throws, and the catch leaves "FFF" as the result.
			// getLineNumber falls back to "LLL" the same way.
			StackTraceElement oStack = Thread.currentThread().getStackTrace()[a_nDepth];
			fileName = oStack.getFileName();
		} catch (Throwable e) {
		}
		return fileName;
	}

	private static final String getLineNumber(int a_nDepth) {
		String lineNumber = "LLL";
		try {
			StackTraceElement oStack = Thread.currentThread().getStackTrace()[a_nDepth];
			lineNumber = String.valueOf(oStack.getLineNumber());
		} catch (Throwable e) {
		}
		return lineNumber;
	}

	/**
	 * getFileName and getLineNumber each capture their own stack trace, so both index the same
	 * depth. The loggers pass 4; after the increment, the index skips getStackTrace's own frames,
	 * the getter, getFileLine and the logger method. It then lands on the code that logged.
	 */
	private static final String getFileLine(int a_nDepth) {
		a_nDepth++; // 개별적인 메서드 호출이기 때문에 1을 더한다.
		return getFileName(a_nDepth) + ":" + getLineNumber(a_nDepth);
	}

	
	/**
	 * Logger
	 * 
	 * @param message
	 */
	public static final void d(String message) {
		// Depth 4 assumes the caller invokes these methods directly. A call through another
		// wrapper would report the wrapper's file and line instead.
		printLog(LOG_D, getFileLine(4) + "> " + message);
	}
	public static final void i(String message) {
		printLog(LOG_I, getFileLine(4) + "> " + message);
	}
	public static final void w(String message) {
		printLog(LOG_W, getFileLine(4) + "> " + message);
	}
	public static final void e(String message) {
		printLog(LOG_E, getFileLine(4) + "> " + message);
	}
	public static final void d(String tag, String message) {
		printLog(tag, LOG_D, getFileLine(4) + "> " + message);
	}
	public static final void i(String tag, String message) {
		printLog(tag, LOG_I, getFileLine(4) + "> " + message);
	}
	public static final void w(String tag, String message) {
		printLog(tag, LOG_W, getFileLine(4) + "> " + message);
	}
	public static final void e(String tag, String message) {
		printLog(tag, LOG_E, getFileLine(4) + "> " + message);
	}
	public static final void logE(Throwable e){
		// Logs only e.toString(), which is the class name and message, not the stack trace.
		printLog(LOG_E, getFileLine(4) + "> " + e.toString());
	}

	/**
	 * 정수의 하위 1바이트 반환 [ 예 ]writeByteOne(100);returns {'d'}
	 * 
	 * @param val
	 * @return
	 * @throws Exception
	 */
	public static byte[] writeByteOne(int val) throws Exception {
		byte[] bytes = { (byte) (val & 0xFF) };
		return bytes;
	}

	/**
	 * 정수를 4바이트(big-endian)로 반환
	 * 
	 * @param val
	 * @return
	 * @throws Exception
	 */
	public static byte[] writeByteInt(int val) throws Exception {
		// Most significant byte first. For example, 0x01020304 gives {0x01, 0x02, 0x03, 0x04}, and
		// -1 gives four 0xFF bytes.
		byte[] bytes = { (byte) ((val >> 24) & 0xFF), (byte) ((val >> 16) & 0xFF), (byte) ((val >> 8) & 0xFF), (byte) (val & 0xFF) };
		return bytes;
	}

	/**
	 * 배열 합치기
	 * 
	 * @param first
	 * @param second
	 * @return
	 * @throws Exception
	 */
	public static byte[] addBytes(byte[] first, byte[] second) throws Exception {
		// A null array counts as empty, so two nulls give a zero-length array rather than null.
		int asize = 0;
		int bsize = 0;

		if (first != null)
			asize = first.length;
		if (second != null)
			bsize = second.length;
		byte[] bytesum = new byte[asize + bsize];

		if (first != null)
			System.arraycopy(first, 0, bytesum, 0, asize);
		if (second != null)
			System.arraycopy(second, 0, bytesum, asize, bsize);
		return bytesum;
	}

	protected static String getFullMsg(String msg) {
		msg = (msg == null) ? "" : msg;

		// Index 4 assumes a fixed chain of calls between the logging code and this method. The
		// class name keeps only the part after the last dot, so a.b.Foo becomes Foo, and nested
		// classes keep their $ form.
		StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];

		String className = stackTraceElement.getClassName();
		className = className.substring(className.lastIndexOf(".") + 1);
		
		String methodName = stackTraceElement.getMethodName();
 
		return className + "." + methodName + ": " + msg;
	}

	/**
	 * Each thread gets its own instance through thread_local_formatter, so no two threads ever
	 * write to the same builder.
	 */
	private static class ReusableFormatter{
		private final StringBuilder builder = new StringBuilder();
		private final Formatter formatter = new Formatter(builder);
	
		public ReusableFormatter(){
		}
		
		public String format(String msg, Object ... args){
			formatter.format(msg, args);
			String s = builder.toString();
			// Clearing the builder after each call keeps this result's text out of the next one.
			builder.setLength(0);
			return s;
		}
	}
}
