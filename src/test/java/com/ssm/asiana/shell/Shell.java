package com.ssm.asiana.shell;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import android.app.AlertDialog;
import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

import stubs.web.WebStandIn;

/** What the shell's tests share: the web stand-in, and waiting on the main looper while work runs elsewhere. */
final class Shell {
	private Shell() {
	}

	static void web() throws Exception {
		WebStandIn.start();
	}

	/** Runs the main looper (and its clock) until the condition holds, at most 20 s. */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("still waiting");
			}
			shadowMainLooper().idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		shadowMainLooper().idle();
	}

	/** Taps one of the alert's buttons. */
	static void tap(int which) {
		((AlertDialog) dialog()).getButton(which).performClick();
		shadowMainLooper().idle();
	}

	/** The dialog showing on top, or null. */
	static Dialog dialog() {
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog dialog = ShadowDialog.getShownDialogs().get(i);
			if (dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}
}
