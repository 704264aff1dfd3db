/*
 * Stands in for the phone's system and its user, run by Robolectric for Start: launches the app's launcher activity,
 * starts each activity the app asks for and hands results back, answers the runtime permission prompt as a user tapping
 * "Allow", and saves a PNG of each screen reached under target/start/, printing the activity, the fragment and any
 * dialog that shows. The user of a first run taps each dialog's positive button, takes the country and language the
 * dialog offers first, swipes through the tutorial and taps its plane.
 */
package stubs.start;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Phone {
	private static final File SCREENS = new File("target/start");
	/** a screen counts as reached once it has stayed the same this long */
	private static final long SETTLE_MS = 1500;
	/** the run ends when the app's main screen has shown this long with nothing left to answer */
	private static final long DONE_MS = 5000;

	private final List<Running> tasks = new ArrayList<Running>();
	private final Map<Activity, Object> answered = new HashMap<Activity, Object>();
	private Application app;
	private String shownKey = "";
	private long shownSince;
	private boolean saved;
	private int screens;

	/** one activity the phone runs, with the request code its caller started it with */
	private static final class Running {
		final ActivityController<? extends Activity> controller;
		final Running caller;
		final Intent intent;
		final int requestCode;

		Running(ActivityController<? extends Activity> controller, Running caller, Intent intent, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SCREENS.mkdirs();
		for (File old : SCREENS.listFiles()) {
			old.delete();
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		say("phone: the launcher starts " + launch.getComponent().getShortClassName());
		open(launch, null, -1);
		long deadline = System.currentTimeMillis() + 240000;
		while (!tasks.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowMainLooper().idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			answerPermissionPrompt();
			if (followActivities()) {
				continue;
			}
			if (tasks.isEmpty()) {
				break;
			}
			frame();
			String key = describe();
			long now = SystemClock.uptimeMillis();
			if (!key.equals(shownKey)) {
				shownKey = key;
				shownSince = now;
				saved = false;
			} else if (!saved && now - shownSince >= SETTLE_MS) {
				save(key);
				saved = true;
			} else if (saved && !userActs() && now - shownSince >= DONE_MS && atMainScreen()) {
				say("phone: the main screen is up and nothing asks for the user; the run ends");
				return;
			}
		}
		say(tasks.isEmpty() ? "phone: the app has closed" : "phone: stopped waiting after 4 minutes on " + shownKey);
	}

	private Bitmap display;

	/** The display draws a frame of the top window (animations such as the sliding menus move on frames). */
	private void frame() {
		View window = top().getWindow().getDecorView();
		if (window.getWidth() > 0 && window.getHeight() > 0) {
			if (display == null || display.getWidth() != window.getWidth() || display.getHeight() != window.getHeight()) {
				display = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			}
			window.draw(new Canvas(display));
		}
	}

	private Activity top() {
		return tasks.get(tasks.size() - 1).controller.get();
	}

	/**
	 * Every start pushes a new activity onto one stack, whatever the intent's flags or the
	 * activity's launch mode. On Android, flags such as FLAG_ACTIVITY_CLEAR_TOP, or a singleTop or
	 * singleTask launch mode, can reuse or clear activities already running instead.
	 */
	private void open(Intent intent, Running caller, int requestCode) throws ClassNotFoundException {
		if (!tasks.isEmpty()) {
			// The covered activity is only paused here, never stopped. Android also stops an
			// activity once a full-screen activity covers it.
			tasks.get(tasks.size() - 1).controller.pause();
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		Running running = new Running(controller, caller, intent, requestCode);
		tasks.add(running);
		controller.setup();
	}

	/** Starts what the app asked to start, closes what it finished; true when something changed. */
	private boolean followActivities() throws ClassNotFoundException {
		ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
		if (started != null) {
			shadowOf(top()).getNextStartedActivity();
			Intent intent = started.intent;
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
				return true; // the system's permission prompt, answered by answerPermissionPrompt
			}
			if (intent.getComponent() == null) {
				intent.setComponent(intent.resolveActivity(app.getPackageManager()));
			}
			// An intent for another app's activity, or one that nothing resolves, is logged and
			// dropped here. Android would open that other app, and a start that resolves to
			// nothing throws ActivityNotFoundException in the caller.
			if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
				say("phone: no app here opens " + intent + "; it is left unanswered");
				return true;
			}
			Running caller = tasks.get(tasks.size() - 1);
			say("phone: " + caller.controller.get().getLocalClassName() + " starts " + intent.getComponent().getShortClassName()
					+ (started.requestCode >= 0 ? " for a result (" + started.requestCode + ")" : ""));
			open(intent, caller, started.requestCode);
			return true;
		}
		for (int i = tasks.size() - 1; i >= 0; i--) {
			Running running = tasks.get(i);
			if (running.controller.get().isFinishing()) {
				boolean wasTop = i == tasks.size() - 1;
				tasks.remove(i);
				say("phone: " + running.controller.get().getLocalClassName() + " finishes");
				running.controller.pause().stop().destroy();
				if (running.requestCode >= 0 && tasks.contains(running.caller)) {
					ShadowActivity finished = shadowOf(running.controller.get());
					shadowOf(running.caller.controller.get()).receiveResult(running.intent, finished.getResultCode(),
							finished.getResultIntent());
				}
				if (wasTop && !tasks.isEmpty()) {
					tasks.get(tasks.size() - 1).controller.resume();
				}
				return true;
			}
		}
		return false;
	}

	/** The system's permission prompt: the user taps "Allow". */
	private void answerPermissionPrompt() {
		Activity activity = top();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		if (request == null || answered.get(activity) == request) {
			return;
		}
		answered.put(activity, request);
		StringBuilder names = new StringBuilder();
		int[] grants = new int[request.requestedPermissions.length];
		for (int i = 0; i < grants.length; i++) {
			grants[i] = PackageManager.PERMISSION_GRANTED;
			names.append(i == 0 ? "" : ", ").append(request.requestedPermissions[i].replace("android.permission.", ""));
		}
		// Every requested permission is granted at once, with nothing drawn on screen. Android
		// shows a system dialog in which the user can also deny, and then reports
		// PERMISSION_DENIED for each permission refused.
		shadowOf(app).grantPermissions(request.requestedPermissions);
		say("phone: the system asks to allow " + names + "; the user taps Allow");
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
	}

	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private String describe() {
		Activity activity = top();
		StringBuilder key = new StringBuilder(activity.getLocalClassName());
		if (activity instanceof FragmentActivity) {
			Fragment content = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(id("content_frame"));
			if (content != null) {
				key.append(" / ").append(content.getClass().getSimpleName());
			}
		}
		ViewFlipper pages = (ViewFlipper) activity.findViewById(id("vfl_tutorial"));
		if (pages != null) {
			key.append(" / page ").append(pages.getDisplayedChild() + 1).append(" of ").append(pages.getChildCount());
		}
		Dialog dialog = dialog();
		if (dialog instanceof AlertDialog) {
			TextView message = (TextView) dialog.findViewById(android.R.id.message);
			key.append(" + dialog \"").append(shadowOf(dialog).getTitle()).append(": ")
					.append(message == null ? "" : message.getText()).append('"');
		} else if (dialog != null) {
			TextView title = (TextView) dialog.findViewById(id("txt_top_dialog_title"));
			key.append(" + dialog ").append(title != null ? "\"" + title.getText() + "\"" : "(progress)");
		}
		return key.toString();
	}

	private boolean atMainScreen() {
		return dialog() == null && top() instanceof FragmentActivity
				&& ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(id("content_frame")) != null;
	}

	/** The user's part of a first run; true when the user did something. */
	private boolean userActs() {
		Dialog dialog = dialog();
		if (dialog instanceof AlertDialog) {
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button button = ((AlertDialog) dialog).getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE) {
					say("user: taps \"" + button.getText() + "\"");
					button.performClick();
					return true;
				}
			}
			return false;
		}
		if (dialog != null) {
			ExpandableListView list = (ExpandableListView) dialog.findViewById(id("lst_myflights_item"));
			if (list == null) {
				return false;
			}
			for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
				if (list.isGroupExpanded(group)) {
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
					View row = list.getChildAt(flat - list.getFirstVisiblePosition());
					say("user: picks " + text(list.getChildAt(flat - 1 - list.getFirstVisiblePosition())) + " / " + text(row));
					list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
					return true;
				}
			}
			return false;
		}
		ViewFlipper pages = (ViewFlipper) top().findViewById(id("vfl_tutorial"));
		if (pages != null) {
			if (pages.getDisplayedChild() < pages.getChildCount() - 1) {
				say("user: swipes to the next page");
				long t = SystemClock.uptimeMillis();
				float y = pages.getHeight() / 2f;
				pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pages.getWidth() * 0.8f, y, 0));
				pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, pages.getWidth() * 0.2f, y, 0));
			} else {
				say("user: taps the plane");
				top().findViewById(id("img_tutorial_06_img_02")).performClick();
			}
			return true;
		}
		return false;
	}

	/** a view id of the app by its resource name, as a UI automator finds views */
	private int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	private String text(View row) {
		TextView title = row == null ? null : (TextView) row.findViewById(id("title"));
		return title == null ? "?" : String.valueOf(title.getText());
	}

	/** Draws the activity's window and the dialog over it into a PNG. */
	private void save(String key) throws Exception {
		View decor = top().getWindow().getDecorView();
		int width = decor.getWidth() > 0 ? decor.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
		int height = decor.getHeight() > 0 ? decor.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			View window = dialog.getWindow().getDecorView();
			if (window.getWidth() == 0) {
				window.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(height * 9 / 10, View.MeasureSpec.AT_MOST));
				window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
			}
			canvas.drawColor(0x99000000);
			canvas.save();
			canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}
		screens++;
		File png = new File(SCREENS, String.format("%02d-%s.png", screens, key.replaceAll(" \\+ .*", "")
				.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("-+$", "")));
		FileOutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		say("screen " + screens + ": " + key + "  -> " + png.getPath());
	}

	private static void say(String line) {
		System.out.println(line);
	}
}
