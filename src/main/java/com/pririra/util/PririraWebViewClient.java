/*
 * Keeps navigation inside the dialog's WebView and, when a page fails to load, hands the failing
 * URL to another app through an intent. Links are loaded in the same view. On an error the client
 * builds an intent from table strings with the URL as its data, adds a category and an extra that
 * holds the package name of the dialog's activity, and starts it if some activity can take it.
 */
package com.pririra.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PririraWebViewClient extends WebViewClient {
  private static final byte[] encodedStrings = {
    76, -11, 85, -63, 20, 6, -55, 59, 21, -2, 22, 5, 2, 3, -46,
    60, 24, 5, 16, 4, -6, 21, -60, 59, 23, 8, 4, 5, 2, 6,
    27, -3, 14, 7, -7, 18, 3, 21, -2, 22, 5, 2, 3, -46, 67,
    13, 14, -7, 17, 14, -62, 61, 6, 27, -7, 10, 16, 11, 15, -67,
    28, 24, 5, 16, 4, -10, 9, 18, 1, 21, -2, 22, 5, 2, 3,
    -46, 67, 13, 14, -7, 17, 14, -62, 59, 10, 25, -3, 14, 7, -56,
    48, -5, 4, 26,
  };
  private PririraWebDialog owner;

  PririraWebViewClient(PririraWebDialog owner) {
    this.owner = owner;
  }

  // Decodes an obfuscated string from the encoded table.
  private static String decodeString(int index, int size, int mode) {
    byte[] data = encodedStrings;

    // Produces index + 26 bytes starting at 99 - mode * 2; each next byte adds a table byte minus
    // 8, reading from index 69 - size onward.
    int length = index + 26;
    int offset = 68 - size;
    byte[] buffer = new byte[length];
    int value = 99 - mode * 2;
    int i = 0;

    while (true) {
      offset++;
      buffer[i] = (byte) value;
      i++;
      if (i == length) {
        return new String(buffer, 0);
      }
      value = data[offset] + value - 8;
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String url) {
    super.onReceivedError(view, errorCode, description, url);
    // A single table byte supplies the action's arguments, and its neighbours one below supply the
    // others.
    int idx = encodedStrings[68];
    Intent intent =
        new Intent(decodeString(idx - 1, idx - 1, idx).intern(), Uri.parse(url));

    String category = decodeString(encodedStrings[33], 32, idx).intern();
    intent.addCategory(category);
    intent.putExtra(
        decodeString(encodedStrings[25], 65, idx - 1).intern(),
        owner.activity.getPackageName());

    // Nothing is started if no activity can handle the intent.
    try {
      owner.activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // No matching activity on this device.
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean result = true;

    // Returning false for a null URL leaves it to the WebView's default handling.
    if (url == null) {
      result = false;
    } else {
      // Any other URL is loaded into the same view, and returning true keeps the WebView from
      // handling it on its own.
      view.loadUrl(url);
    }

    return result;
  }
}
