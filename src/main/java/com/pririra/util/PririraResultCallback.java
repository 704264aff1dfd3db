/*
 * Receives either an int error code or a result string from a finished task.
 */
package com.pririra.util;

public interface PririraResultCallback {
  public void onError(int errorType);

  public void onResult(String result);
}
