/*
 * A one-shot countdown that, when it finishes, removes the web page views attached by
 * VisualArsOverlay.showWebPage. It reads and then nulls the overlay's shared static fields, so
 * later checks in the overlay treat the views as gone. Its ticks do nothing.
 */
package com.pririra.launcher.visualars;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Timer class for VisualArsOverlay hide functions
 */
final class HideTimer extends CountDownTimer {

	HideTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public final void onFinish() {
		if (VisualArsOverlay.topWebView != null) {
			VisualArsOverlay.topWebView.setVisibility(View.GONE);
			VisualArsOverlay.contentLayout.removeView(VisualArsOverlay.topWebView);
			VisualArsOverlay.topWebView = null;
		}
		// The bottom page's window is removed through the same manager that added it, and all four
		// fields are cleared, just as hide() does, so either path can run first.
		if (VisualArsOverlay.webOverlay != null) {
			VisualArsOverlay.bottomWebView.setVisibility(View.GONE);
			VisualArsOverlay.webWindowManager.removeView(VisualArsOverlay.webOverlay);
			VisualArsOverlay.webContainer = null;
			VisualArsOverlay.webOverlay = null;
			VisualArsOverlay.bottomWebView = null;
			VisualArsOverlay.webWindowManager = null;
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {}
}
