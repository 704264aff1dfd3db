/*
 * Drives a PririraTimer: each message compares the owner's end time with the clock and then
 * finishes, waits out the remainder, or ticks and schedules the next check. It locks on the owner,
 * the same monitor that start holds, so starting and handling never overlap.
 */
package com.pririra.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class PririraTimerHandler extends Handler {
  private PririraTimer owner;

  PririraTimerHandler(PririraTimer owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    synchronized (owner) {
      long millisLeft = owner.nextFireTime - SystemClock.elapsedRealtime();

      long delay;

      if (millisLeft <= 0) owner.onFinish();
      else if (millisLeft < owner.kCountDownInterval) {
        // With less than one interval left there is no tick, only a wait until the end time.
        sendMessageDelayed(obtainMessage(1), millisLeft);
      } else {
        long referenceTime = SystemClock.elapsedRealtime();
        owner.onTick();
        delay = referenceTime + owner.kCountDownInterval - SystemClock.elapsedRealtime();

        // Skip ticks that were missed while onTick ran.
        while (delay < 0) delay += owner.kCountDownInterval;

        // With a 1000 ms interval and an onTick that takes 2300 ms, delay starts at -1300 and the
        // loop above raises it to 700.
        if (!owner.cancelled) sendMessageDelayed(obtainMessage(1), delay);
      }
    }
  }
}
