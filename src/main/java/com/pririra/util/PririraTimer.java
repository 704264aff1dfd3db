/*
 * Countdown that calls onTick once per interval and onFinish once the total time has passed,
 * driven by messages to a PririraTimerHandler created along with it. start records the absolute
 * end time and posts the first message; cancel removes pending messages and sets the flag the
 * handler checks before posting again.
 */
package com.pririra.util;

import android.os.SystemClock;

public abstract class PririraTimer {
  private final long kMillisInFuture;
  final long kCountDownInterval;
  boolean cancelled = false;
  long nextFireTime;
  private PririraTimerHandler handler = new PririraTimerHandler(this);

  public PririraTimer(long millisInFuture, long countDownInterval) {
    kMillisInFuture = millisInFuture;
    kCountDownInterval = countDownInterval;
  }

  public abstract void onTick();

  public abstract void onFinish();

  public final void cancel() {
    handler.removeMessages(1);
    cancelled = true;
  }

  public final synchronized PririraTimer start() {
    // A zero or negative total calls onFinish at once on the calling thread and posts nothing.
    if (kMillisInFuture <= 0) onFinish();
    else {
      nextFireTime = SystemClock.elapsedRealtime() + kMillisInFuture;
      handler.sendMessage(handler.obtainMessage(1));
      cancelled = false;
    }

    return this;
  }
}
