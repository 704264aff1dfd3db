/*
 * Static wrappers around android.util.Log that drop messages while a flag is off, plus a
 * synchronized text buffer for collecting debug output. The tag-and-message forms read the shared
 * kDebug flag set through debugOn, and the forms that take a boolean let the caller decide.
 * setDebuMessage seeds the buffer with a table-built prefix on first use and appends after that;
 * clearDebugMessage discards it, so the next append starts over with the prefix.
 */
package com.pririra.util;

import android.util.Log;

public final class PririraLog {
  private static final byte[] encodedData = {
    58, 126, -45, 108, -24, 14, -14, 41, -3, -4, 9, 6, -84, 16, 4,
    -4, 0, -16, 84, -15, 14, 1, -21, 19, -13, 7, -7, -4, 18, -14,
    -6, -47, -2, 3, 44,
  };
  /**
   * Starts true, so logging is on until debugOn(false); d, e, i and printStackTrace read it
   * without locking.
   */
  private static boolean kDebug = true;
  private static StringBuffer debugBuffer = null;

  // Decodes an obfuscated string from the encoded table.
  private static String decodeString(int size, int start, int type) {
    byte[] data = encodedData;
    // Output is size * 4 + 32 bytes long; the first byte is start * 2 + 91 and each later byte
    // adds the next table byte, read from index 4 - type * 2 onward.
    int length = size * 4 + 32;
    byte[] result = new byte[length];
    int offset = 4 - type * 2;
    int index = start * 2 + 0x5B;
    int i = 0;
    while (true) {
      result[i] = (byte) index;
      i++;
      if (i == length) {
        return new String(result, 0);
      }
      int step = data[offset];
      index += step;
      offset++;
    }
  }

  public static synchronized void clearDebugMessage() {
    debugBuffer = null;
  }

  public static void d(String tag, String message) {
    d(kDebug, tag, message);
  }

  public static void d(boolean enable, String tag, String message) {
    if (enable) {
      Log.d(tag, message);
    }
  }

  public static synchronized void debugOn(boolean enable) {
    kDebug = enable;
  }

  public static void e(String tag, String message) {
    e(kDebug, tag, message);
  }

  public static void e(boolean enable, String tag, String message) {
    if (enable) {
      Log.e(tag, message);
    }
  }

  /**
   * Returns null rather than an empty string when nothing has been buffered or after
   * clearDebugMessage.
   */
  public static synchronized String getDebugMessage() {
    if (debugBuffer != null) {
      return debugBuffer.toString();
    }
    return null;
  }

  public static void i(String tag, String message) {
    i(kDebug, tag, message);
  }

  public static void i(boolean enable, String tag, String message) {
    if (enable) {
      Log.i(tag, message);
    }
  }

  public static void printStackTrace(Exception error) {
    if (kDebug) {
      error.printStackTrace();
    }
  }

  public static synchronized void setDebuMessage(String message) {
    if (debugBuffer == null) {
      // One table value serves as all three decode arguments.
      int mode = encodedData[16];
      String text = decodeString(mode, mode, mode).intern();
      debugBuffer = new StringBuffer(text);
    }
    debugBuffer.append(message);
  }
}
