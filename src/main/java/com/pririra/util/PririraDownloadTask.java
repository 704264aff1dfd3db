/*
 * Fetches the body at a URL as UTF-8 text on a background thread and hands it to a result
 * callback. execute runs onPreExecute, which creates the result buffer, and then doInBackground,
 * which passes the first parameter to download. download reads the stream in 1024-byte chunks,
 * publishes running byte counts and reports each failure through onError with its own code.
 * onPostExecute passes the collected text to onResult only when download returned true. Log lines
 * go through PririraLog under a tag built once when the class loads.
 */
package com.pririra.util;

import android.os.AsyncTask;

import com.pririra.launcher.LaunchHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public final class PririraDownloadTask extends AsyncTask {
  private static final byte[] encodedStrings = {
    24, 94, 71, -127, -6, -22, -6, -26, -1, 12, -36, 19, -48, -16, -6, 56,
    -39, 13, -41, -1, -21, -7, -28, 19, -34, -17, -5, -23, -19, -12, 34, -64,
    8, -15, -24, -17, -2, -19, -12, 65, -39, 13, -64, 8, -15, -24, -17, -2,
    -19, -12, 65, -39, 13, 11, -17, -27, -44, -2, -16, 2, 0, -27, -15, -4,
    -21, 35, -42, -32, 6, 52, -39, 13, -19, -3, -64, 8, -15, -24, -17, -2,
    -19, -12, 65, -39, 13, -24, -21, -4, -11, -16, 1, -16, 2, -42, -7, 63,
    -39, 13,
  };
  /**
   * Built once at class load from the table above; static initializers run in source order, so the
   * table must stay declared before this field.
   */
  private static String logTag = decodeString(-encodedStrings[25], -encodedStrings[12], -encodedStrings[27]);
  private PririraResultCallback listener = null;
  private String url = null;
  /**
   * Created by onPreExecute, so it exists only once the task is started through execute; download
   * appends to it from the worker thread.
   */
  private StringBuffer result;

  public PririraDownloadTask() {
    this(null);
  }

  private PririraDownloadTask(PririraResultCallback listener) {
    this.listener = null;
  }

  /**
   * Returns false and calls onError with -1 when no address is given, -5 on a connect or read
   * timeout, -4 on other I/O errors and -6 on any other exception; only params[0] is read, so an
   * empty params array throws before any of these cases.
   */
  private Boolean download(String... params) {
    Boolean success = true;
    InputStream inputStream = null;
    String urlString = params[0];

    if (urlString == null || urlString.length() == 0) {
      if (listener != null) {
        listener.onError(-1);
      }
      success = false;
    } else {
      // Keeps the requested address in the field; the local URL variable below shadows it.
      url = urlString;

      log(decodeString(encodedStrings[53], 80, encodedStrings[17] + 1) + urlString);

      try {
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();
        // Both limits are 3000 ms, so a three-second stall while connecting or between reads ends
        // in SocketTimeoutException.
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        connection.connect();

        // Is -1 when the server declares no length; it is only logged and published as the first
        // progress value, never used to size or stop the read.
        int contentLength = connection.getContentLength();

        log(
            decodeString(encodedStrings[53] - 1, encodedStrings[8], encodedStrings[68])
                + contentLength);

        // Reads through the same connection, so the timeouts set above apply to this read too.
        inputStream = new BufferedInputStream(connection.getInputStream());

        int length = 0;
        long total = 0;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // One array is reused for every progress call: slot 0 holds the declared length, slot 1
        // the bytes read so far, so a 2000-byte body read as 1024 then 976 bytes publishes 1024
        // and then 2000. Progress updates run later on the main thread and can see a later total
        // than the one published.
        Long[] publishData = new Long[2];
        publishData[0] = contentLength + 0L;

        while ((length = inputStream.read(buffer)) != -1) {
          total += length;
          publishData[1] = total;
          // Collects the raw bytes; they are decoded once after the whole body has been read.
          bytes.write(buffer, 0, length);
          publishProgress(publishData);
        }
        // Decoding the whole body at once keeps a multi-byte UTF-8 character intact when it
        // straddles a 1024-byte chunk boundary.
        result.append(bytes.toString("UTF-8"));

        log(
            decodeString(encodedStrings[9], encodedStrings[15] - 1, encodedStrings[60])
                + result.toString());
      } catch (SocketTimeoutException e) {
        // This handler comes before the IOException one because SocketTimeoutException is a
        // subclass of it; in the other order the -5 branch would be unreachable and would not
        // compile.
        log(
            decodeString(encodedStrings[60], encodedStrings[17], encodedStrings[17] | 0x12)
                + e.getMessage());

        if (listener != null) {
          e.getMessage();
          listener.onError(-5);
        }

        success = false;
      } catch (IOException e) {
        log(
            decodeString(encodedStrings[53], 67, -encodedStrings[18])
                + e.getMessage());

        if (listener != null) {
          e.getMessage();
          listener.onError(-4);
        }

        success = false;
      } catch (Exception e) {
        log(
            decodeString(encodedStrings[17], 37, 45)
                + e.getMessage());

        if (listener != null) {
          e.getMessage();
          listener.onError(-6);
        }

        success = false;
      }

      // Runs after both success and failure; an error while closing is ignored and does not change
      // the returned flag.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception exception) {
        }
      }
    }
    return success;
  }

  // Decodes an obfuscated string from the encoded table.
  private static String decodeString(int c, int start, int mode) {
    byte[] chars = encodedStrings;

    // Builds 25 - c bytes: the first is 114 - mode, and each next one is the previous minus 13
    // minus the table byte at the following index, starting after start + 4.
    int length = 25 - c;
    int value = 114 - mode;
    int offset = start + 4;
    int index = -1;
    byte[] buffer = new byte[length];
    int last = length - 1;

    while (true) {
      index++;
      buffer[index] = (byte) value;
      if (index == last) {
        // With a high byte of 0, the byte constructor maps each byte to exactly one char in the
        // range 0 to 255; intern returns the shared canonical copy.
        return new String(buffer, 0).intern();
      }
      offset++;
      value = value - chars[offset] - 13;
    }
  }

  /**
   * Wraps the runtime class name between two table-built strings before the message and logs at
   * debug level, so nothing appears while PririraLog debugging is off.
   */
  private void log(String message) {
    PririraLog.d(
        logTag,
        decodeString(encodedStrings[0], encodedStrings[17], -encodedStrings[27])
            + getClass().getName()
            + decodeString(encodedStrings[0], encodedStrings[17], -encodedStrings[20])
            + message);
  }

  /**
   * The LaunchHandler is stored in a PririraResultCallback field, so it must implement that
   * interface; set it before execute so results and errors reach it.
   */
  public final void setListener(LaunchHandler listener) {
    this.listener = listener;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    // Runs on the worker thread; the Boolean returned by download becomes the argument of
    // onPostExecute.
    return download((String[]) params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    // Only a finished download is handed over; a failed one was reported through onError.
    if (listener != null && Boolean.TRUE.equals(result)) {
      listener.onResult(this.result.toString());
    }
  }

  @Override
  protected final void onPreExecute() {
    // Runs on the main thread before doInBackground, so each execution starts with an empty
    // buffer.
    result = new StringBuffer();
  }

  @Override
  protected final void onProgressUpdate(Object... data) {
    // Receives the shared array published by download: index 0 is the declared length and index 1
    // the bytes read so far.
    Long[] values = (Long[]) data;
    Long maxLength = values[0];
    Long progress = values[1];

    if (maxLength != null && progress != null) {
      if (listener != null) {
        maxLength.longValue();
        progress.longValue();
      }
    }
  }
}
