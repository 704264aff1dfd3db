/*
 * Callback type through which debug text is handed over as one string.
 */
package com.pririra.util;

public interface PririraDebugListener {
  void onDebugMessage(String message);
}
