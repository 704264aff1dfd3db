package com.pririra.util;

import android.os.CountDownTimer;

/**
 * Countdown that moves its text view to the next page at the end.
 */
final class PririraPageTimer extends CountDownTimer {
  private PririraTextView textView;
  private final PririraTextView pageView;

  PririraPageTimer(
      PririraTextView textView,
      long millisInFuture,
      long countDownInterval,
      PririraTextView pageView) {
    super(millisInFuture, countDownInterval);
    this.textView = textView;
    this.pageView = pageView;
  }

  @Override
  public final void onFinish() {
    textView.pageIndex += 1;
    PririraTextView textView = this.textView;
    // Wraps back to the first page after the last; throws if pages is empty.
    textView.pageIndex = textView.pageIndex % this.textView.pages.size();
    pageView.invalidate();
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    // Total and interval are equal, and a tick comes at once on start: turning the page here
    // would flip a page on every redraw.
  }
}
