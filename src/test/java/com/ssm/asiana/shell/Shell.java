package com.ssm.asiana.shell;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ssm.asiana.Intro;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.push.PushStandIn;
import stubs.web.NoticeHandler;
import stubs.web.WebStandIn;

/** What the shell's tests share: the stand-ins, the app's start, and waiting on the main looper while work runs elsewhere. */
public final class Shell {
	private Shell() {
	}

	static void web() throws Exception {
		WebStandIn.start();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Starts the app as {@link #launch} does, waits for the start's notice check and reads its notice, if any, away:
	 * the main screen as the user then has it.
	 */
	static MainActivity start(int domain, int locale, Intent launch) throws Exception {
		// Read before the launch, so only this start's notice check can satisfy the wait.
		final int served = NoticeHandler.SERVED.get();
		MainActivity main = launch(domain, locale, launch);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return NoticeHandler.SERVED.get() > served;
			}
		});
		// The notice alert can be posted after the count rises; the pause and idle let it show
		// before the check.
		Thread.sleep(300);
		shadowMainLooper().idle();
		// No alert means the start gave no notice.
		if (dialog() instanceof AlertDialog) {
			tap(AlertDialog.BUTTON_POSITIVE);
		}
		return main;
	}

	/**
	 * Starts the app from Intro as a returning user of that country and language (tutorial seen, push consent given,
	 * permissions granted) and returns the MainActivity Intro opens.
	 */
	static MainActivity launch(int domain, int locale, Intent launch) throws Exception {
		// Started first, because Intro may reach them as it starts.
		web();
		PushStandIn.start();
		CommonPreference prefs = CommonPreference.get();
		prefs.setDomain(domain);
		prefs.setLocale(locale);
		// Tutorial seen and push consent given, so Intro takes the returning user's path.
		prefs.setCheckedTutorial(true);
		prefs.setConfirmedPmsRcv(true);
		// Granted in advance so no permission request interrupts the start.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.buildActivity(Intro.class, launch == null ? new Intent(app(), Intro.class) : launch).setup();
		// MainActivity is built from the intent Intro started, so the launch extras reach it.
		return Robolectric.buildActivity(MainActivity.class, next(MainActivity.class.getName())).setup().get();
	}

	/** The activity the app starts next, once it is started. */
	static Intent next(final String activity) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Only the head of the queue is checked, so if another activity was started first,
				// this times out after 30 s.
				Intent next = shadowOf(app()).peekNextStartedActivity();
				return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(activity);
			}
		});
		// Takes the intent off the queue so later checks do not see it again.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Runs the main looper (and its clock) until the condition holds, at most 30 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Uses a wall-clock deadline, because the looper's clock moves 50 ms per round and cannot
		// bound the wait.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("still waiting");
			}
			// Moving the clock runs delayed posts; the short sleep gives other threads time to
			// post their results.
			shadowMainLooper().idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		// Runs whatever the last successful check left queued.
		shadowMainLooper().idle();
	}

	static void awaitDialog() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dialog() instanceof AlertDialog;
			}
		});
	}

	/** Lets the screen draw its frames for a second, as animations (the sliding menus) need. */
	static void frames(Activity activity) {
		View window = activity.getWindow().getDecorView();
		// The window must be laid out, since a zero width or height makes createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// 20 frames 50 ms apart add up to one second of looper time.
		for (int i = 0; i < 20; i++) {
			window.draw(new Canvas(screen));
			shadowMainLooper().idleFor(Duration.ofMillis(50));
		}
	}

	/** Taps a view of the activity and lets the app handle it. */
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowMainLooper().idle();
	}

	/** Taps one of the alert's buttons. */
	static void tap(int which) {
		((AlertDialog) dialog()).getButton(which).performClick();
		shadowMainLooper().idle();
	}

	/** The dialog showing on top, or null. */
	static Dialog dialog() {
		// Newest first, skipping dismissed dialogs, so the one shown last wins.
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog dialog = ShadowDialog.getShownDialogs().get(i);
			if (dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}

	static Fragment content(MainActivity main) {
		// Pending fragment transactions run first, so the fragment found is the one just switched
		// to.
		shadowMainLooper().idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
