package com.ssm.asiana.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * The app's logger: one per class, tagged with the class's simple name, writing to android.util.Log.
 * Messages are format strings with arguments. Logging never throws: text that is not a valid
 * format (a stray %), a null message or surplus arguments are written as they are.
 */
public class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}

	public void d(String format, Object... args) {
		write(Log.DEBUG, format, args);
	}

	public void i(String format, Object... args) {
		write(Log.INFO, format, args);
	}

	public void w(String format, Object... args) {
		write(Log.WARN, format, args);
	}

	public void e(String format, Object... args) {
		write(Log.ERROR, format, args);
	}

	public void e(Throwable t) {
		try {
			Log.e(tag, String.valueOf(t), t);
		} catch (RuntimeException ignored) {
		}
	}

	/**
	 * Priority is one of the android.util.Log levels. A failure inside Log is swallowed, so a log
	 * call never breaks its caller.
	 */
	private void write(int priority, String format, Object... args) {
		try {
			Log.println(priority, tag, message(format, args));
		} catch (RuntimeException ignored) {
		}
	}

	/**
	 * With no arguments the text is not parsed, so "50% done" stays as it is. A mismatch such as
	 * ("%d", "x") falls back to "%d [x]" instead of throwing.
	 */
	static String message(String format, Object... args) {
		if (format == null)
			return args == null || args.length == 0 ? "null" : "null " + Arrays.toString(args);
		if (args == null || args.length == 0)
			return format;
		try {
			return String.format(format, args);
		} catch (IllegalFormatException e) {
			return format + " " + Arrays.toString(args);
		}
	}
}
