/*
 * Puts system overlay windows on screen for Visual ARS: a text window listing the names of a
 * LaunchConfig's apps, or a web page window, each over the screen. When the large layout is
 * allowed, it also adds a top control panel, a bottom label panel and a help panel. All state is
 * static, so the constructor must run first to set context, the large-layout flag and the hint
 * text. MessageHandler, HideTimer and PageLoadClient then read and clear these fields directly. A
 * non-null rootLayout means a main window is attached: show() builds it or refreshes it,
 * showTimed() builds a web page window with an optional timer, and hide() removes everything.
 */
package com.pririra.launcher.visualars;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririra.launcher.PermissionChecker;
import com.pririra.util.PririraTextView;

/**
 * Provides a text display overlay for Visual ARS.
 */
public final class VisualArsOverlay {

	/**
	 * These are the byte steps read by decode. Entries are also passed as decode arguments, and
	 * index 7 serves as both bit and count in every window manager lookup. Editing any entry
	 * shifts the strings built from it.
	 */
	static final byte[] encodedTable =
		{95, -72, -70, -60, 13, -13, -6, 0, -7, 2, 12, 4, -1, -6, -3, -15, 20,
			-16, 18, -5, 13, 50, -51, -3, 1, 48, 0, -3, -10, 4, -8, 12, -11, 13,
			-4, -7, -6, -55, 65, -12, 12, -6, -5, 9, -1, -11, 5, -2, -65, 36, 5,
			-7, 0, -16, 7, 17, -31, 10, -8, 12, 1, 10, -9, -15, 4, -11, 10, 7,
			-15, 4, -11, 10, 7};
	/**
	 * MessageHandler also passes keyOffset + 4 to decode, for the same window manager lookup used
	 * here.
	 */
	static int keyOffset = 28;

	static Context context = null;
	/**
	 * Set on each construction from a permission check. When it is false, the builders and hide()
	 * skip the top and bottom panels, and setHelpVisible does nothing.
	 */
	private static boolean largeLayout = false;
	/**
	 * A string resource found by a built name. It is shown on the bottom panel while help is open.
	 */
	private static String hintText = null;
	static VARSBottomLayout bottomLayout = null;
	static VARSTopLayout topLayout = null;
	private static VARSHelpLayout helpLayout = null;
	/**
	 * Set by MessageHandler on a web page request and cleared on the next text show, so it acts at
	 * most once per request.
	 */
	static boolean helpPending = false;
	/**
	 * Tracks whether the top controls, bottom text and main window are visible. Both builders set
	 * it to true when they create the panels, and MessageHandler flips it on each toggle.
	 */
	static boolean panelsVisible = false;

	static LinearLayout rootLayout = null;
	static WindowManager windowManager = null;
	static LinearLayout contentLayout = null;
	private static PririraTextView messageView = null;
	private static TextView titleView = null;

	/**
	 * The page's own window, which holds bottomWebView. When non-null, it is attached through
	 * webWindowManager and must be removed through that same manager.
	 */
	static ViewGroup webOverlay = null;
	static WindowManager webWindowManager = null;
	static LinearLayout webContainer = null;
	static WebView bottomWebView = null;
	/**
	 * A page view placed inside contentLayout of the main window, not in a window of its own.
	 */
	static WebView topWebView = null;
	/**
	 * Created by showTimed and started by PageLoadClient when the bottom page finishes loading, so
	 * the timeout counts from load completion, not from the request.
	 */
	static HideTimer hideTimer = null;

	/**
	 * false means the main window was last built by showWebPage, with hidden text views and zero
	 * alpha. The next show() then restores the alpha, the style and the visibility once before
	 * setting the text.
	 */
	private static boolean webUpdated = false;

	private static PageLoadClient pageClient = new PageLoadClient();
	private static MessageHandler eventHandler = new MessageHandler();
	/**
	 * The color string for every container background, built once when the class loads.
	 * Color.parseColor throws IllegalArgumentException if the string is not a color form it knows.
	 */
	private static String backgroundColor = decode(-encodedTable[56],
		encodedTable[25], 84);

	/**
	 * Looks up a string resource whose name and type are built by decode, in the app's own
	 * package. getIdentifier returns 0 when nothing matches, and getString then throws
	 * Resources.NotFoundException, so the resource must exist for construction to succeed.
	 */
	public VisualArsOverlay(Context context) {
		VisualArsOverlay.context = context;
		largeLayout =
			(PermissionChecker.hasPermission(context,
				decode(encodedTable[7], encodedTable[7] | 37, 22)));
		final String key =
			decode(encodedTable[16] + 1, encodedTable[38] - 1, -encodedTable[17]);
		final String type =
			decode(keyOffset + 4, keyOffset + 4 | 10, encodedTable[11]);
		final int stringId =
			context.getResources().getIdentifier(key, type,
				context.getPackageName());
		hintText = context.getResources().getString(stringId);
	}

	public static MessageHandler getHandler() {
		return eventHandler;
	}

	/**
	 * Builds a string of 38 - offset bytes. The first byte is 119 - count, and each later byte
	 * adds a table entry plus 1, reading entries upward from index 68 - bit. For example, offset
	 * 36 gives two bytes: 119 - count, then that plus encodedTable[68 - bit] + 1. Bytes map to
	 * chars with high byte 0, and the result is interned, so equal built strings share one
	 * instance.
	 */
	static String decode(int offset, int bit, int count) {
		byte[] keyTable = VisualArsOverlay.encodedTable;
		byte[] keyArray = new byte[38 - offset];
		int offMed = 67 - bit;
		int val = 119 - count;
		int idx = 0;
		while (true) {
			offMed++;
			keyArray[idx] = (byte) val;
			if (++idx == 38 - offset) {
				return new String(keyArray, 0).intern();
			}
			val += keyTable[offMed] + 1;
		}
	}

	public static void show(ViewConfig config) {
		// Nothing is shown unless the config has both a callback and a style and lists at least
		// one app.
		if (config == null) {
			return;
		}
		final LaunchConfig callback = config.getCallback();
		final TextStyle style = config.getTextStyle();
		if (callback == null || style == null) {
			return;
		}
		final PermissionChecker[] links = callback.getApps();
		if (links == null || links.length == 0) {
			return;
		}
		// Names are joined in order with a built separator. For example, three apps give name0,
		// separator, name1, separator, name2.
		String message = links[0].getName();
		int idx = 1;
		while (idx < links.length) {
			message +=
				decode(encodedTable[49] + 1, encodedTable[25], 109)
					+ links[idx].getName();
			idx++;
		}
		// This can be null only with a single app whose name is null, since concatenation turns a
		// null name into text.
		if (message == null) {
			return;
		}
		// On the first show, this builds the main window and, in the large layout, the two panel
		// windows.
		if (rootLayout == null) {
			contentLayout = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(-1, -1);
			if (largeLayout) {
				contentLayout.setPadding(0, 100, 0, 20);
			} else {
				contentLayout.setPadding(0, 20, 0, 20);
			}
			contentLayout.setLayoutParams(layoutParams);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setBackgroundColor(Color
				.parseColor(backgroundColor));
			// The style's font name serves as the title text. With none, no title view is made,
			// and later refreshes skip the title because titleView stays null.
			final String titleText = style.getFontName();
			if (titleText != null && titleText.length() > 0) {
				layoutParams =
					new LinearLayout.LayoutParams(-1, -2);
				layoutParams.setMargins(2, 2, 2, 2);
				titleView = new TextView(context);
				titleView.setLayoutParams(layoutParams);
				titleView.setText(titleText);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
				titleView.setTextColor(style.getTextColor());
				titleView.setGravity(Gravity.CENTER);
				titleView.setSingleLine();
				// -1 makes the marquee repeat without end.
				titleView.setMarqueeRepeatLimit(-1);
				titleView.setTypeface(style.getTypeface());
				titleView.setPadding(20, 0, 20, 0);
				contentLayout.addView(titleView);
			}
			layoutParams =
				new LinearLayout.LayoutParams(-1, -2);
			layoutParams.setMargins(2, 2, 2, 2);
			messageView = new PririraTextView(context);
			messageView.setLayoutParams(layoutParams);
			messageView.setText(message);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				style.getTextSize());
			messageView.setTypeface(style.getTypeface());
			messageView.setTextColor(style.getTextColor());
			messageView.setLineSpacing(1.1f, 1.1f);
			messageView.setAutoPageScroll(true, style.getAlignment());
			messageView.setPadding(20, 0, 20, 0);
			contentLayout.addView(messageView);
			final WindowManager.LayoutParams manageParams =
				new WindowManager.LayoutParams(-1, -1);
			// The style's line spacing value sets the window alpha here, and the same value sets
			// the top panel's progress fraction below.
			manageParams.alpha = style.getLineSpacing();
			// Below API 14 FLAG_SECURE is left out. In both cases the window takes no touches, so
			// input goes to whatever lies beneath.
			if (Build.VERSION.SDK_INT < 14) {
				manageParams.flags =
					(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			} else {
				manageParams.flags =
					(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_SECURE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}
			manageParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			manageParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			manageParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			manageParams.windowAnimations =
				android.R.style.Animation_Toast;
			manageParams.x = 0;
			manageParams.y = 0;
			// rootLayout must be set before addView. hide() and later calls to show() use its
			// non-null value to mean the overlay is attached. A tree built here needs no pass for
			// a hidden tree on the next show().
			rootLayout = contentLayout;
			// true because this tree already has visible, styled text views, so the next show()
			// needs no refresh pass.
			webUpdated = true;
			windowManager =
				(WindowManager) context.getSystemService(decode(
					keyOffset + 4, encodedTable[7], encodedTable[7]));
			windowManager.addView(rootLayout, manageParams);
			if (largeLayout) {
				panelsVisible = true;
				topLayout = new VARSTopLayout(context);
				topLayout.setHandler(eventHandler);
				final WindowManager.LayoutParams topParams =
					new WindowManager.LayoutParams(-1, -2,
						WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, 270376, -3);
				if (Build.VERSION.SDK_INT < 14) {
					topParams.flags =
						(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
				}
				topParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				topParams.windowAnimations =
					android.R.style.Animation_Toast;
				topParams.x = 0;
				topParams.y = 0;
				((WindowManager) context.getSystemService(decode(keyOffset + 4,
					encodedTable[7], encodedTable[7]))).addView(topLayout,
					topParams);
				topLayout.setProgressFraction(style.getLineSpacing());
				bottomLayout = new VARSBottomLayout(context);
				final WindowManager.LayoutParams bottomParams =
					new WindowManager.LayoutParams(-1, -2,
						WindowManager.LayoutParams.TYPE_TOAST, 8216, -3);
				if (Build.VERSION.SDK_INT < 14) {
					bottomParams.flags =
						(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
				bottomParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				bottomParams.windowAnimations =
					android.R.style.Animation_Toast;
				bottomParams.x = 0;
				bottomParams.y = 0;
				((WindowManager) context.getSystemService(decode(keyOffset + 4,
					encodedTable[7], encodedTable[7]))).addView(bottomLayout,
					bottomParams);
			}
		} else {
			// Runs once after showWebPage built the window. It restores the style's alpha, shows
			// and styles the hidden title and message views and the panels, and marks the work
			// done through webUpdated.
			if (!webUpdated) {
				webUpdated = true;
				final WindowManager.LayoutParams manageParams =
					new WindowManager.LayoutParams(-1, -1);
				if (Build.VERSION.SDK_INT < 14) {
					manageParams.flags =
						(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				} else {
					manageParams.flags =
						(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| WindowManager.LayoutParams.FLAG_SECURE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
				manageParams.type = WindowManager.LayoutParams.TYPE_TOAST;
				manageParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				manageParams.height = WindowManager.LayoutParams.MATCH_PARENT;
				manageParams.alpha = style.getLineSpacing();
				manageParams.windowAnimations = android.R.style.Animation_Toast;
				manageParams.x = 0;
				manageParams.y = 0;
				windowManager =
					(WindowManager) context.getSystemService(decode(
						keyOffset + 4, encodedTable[7], encodedTable[7]));
				// updateViewLayout needs rootLayout to be attached, and a non-null rootLayout
				// signals that it is.
				windowManager.updateViewLayout(rootLayout, manageParams);
				final String titleText = style.getFontName();
				if (titleView != null) {
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(titleText);
					titleView.setTypeface(style.getTypeface());
					titleView.setTextColor(style.getTextColor());
					titleView.setPadding(20, 0, 20, 0);
				}
				if (messageView != null) {
					messageView.setVisibility(View.VISIBLE);
					messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						style.getTextSize());
					messageView.setTypeface(style.getTypeface());
					messageView.setTextColor(style.getTextColor());
					messageView.setAutoPageScroll(true, style.getAlignment());
					messageView.setPadding(20, 0, 20, 0);
				}
				if (largeLayout) {
					if (topLayout != null) {
						topLayout.setVisibility(View.VISIBLE);
						topLayout.setProgressFraction(style.getLineSpacing());
					}
					if (bottomLayout != null) {
						bottomLayout.setVisibility(View.VISIBLE);
						bottomLayout.nextLabel();
					}
				}
			}
			// With webUpdated already true, a later show replaces only the message text and
			// advances the bottom label, keeping the style set at build time.
			messageView.setText(message);
			if (bottomLayout != null) {
				bottomLayout.nextLabel();
			}
		}
	}

	/**
	 * Builds the main window with topWebView loading the URL above hidden title and message views,
	 * at alpha 0 so it is attached but not seen. With a URL it also adds a second window, at alpha
	 * 0.9, whose bottomWebView loads the same URL and reports load completion to pageClient.
	 * Callers set webUpdated to false first, so a later show() restores the hidden parts.
	 */
	private static void showWebPage(String url) {
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams =
			new LinearLayout.LayoutParams(-1, -1);
		if (largeLayout) {
			contentLayout.setPadding(0, 100, 0, 20);
		} else {
			contentLayout.setPadding(0, 20, 0, 20);
		}
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.parseColor(backgroundColor));
		if (url != null) {
			// topWebView is reused if HideTimer or hide() has not yet cleared it.
			if (topWebView == null) {
				topWebView = new WebView(context);
			}
			topWebView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			topWebView.setVerticalScrollbarOverlay(true);
			// LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
			topWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			topWebView.loadUrl(url);
			contentLayout.addView(topWebView);
		}
		layoutParams =
			new LinearLayout.LayoutParams(-1, -2);
		layoutParams.setMargins(2, 2, 2, 2);
		titleView = new TextView(context);
		titleView.setLayoutParams(layoutParams);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
		titleView.setSingleLine();
		titleView.setMarqueeRepeatLimit(-1);
		titleView.setPadding(20, 0, 20, 0);
		// These views are hidden but present, so show() can fill them in without rebuilding the
		// window.
		titleView.setVisibility(View.GONE);
		contentLayout.addView(titleView);
		layoutParams =
			new LinearLayout.LayoutParams(-1, -2);
		layoutParams.setMargins(2, 2, 2, 2);
		messageView = new PririraTextView(context);
		messageView.setLayoutParams(layoutParams);
		messageView.setLineSpacing(1.1f, 1.1f);
		messageView.setPadding(20, 0, 20, 0);
		messageView.setVisibility(View.GONE);
		contentLayout.addView(messageView);
		WindowManager.LayoutParams windowParams =
			new WindowManager.LayoutParams(-1, -1);
		if (Build.VERSION.SDK_INT < 14) {
			windowParams.flags =
				(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		} else {
			windowParams.flags =
				(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
					| WindowManager.LayoutParams.FLAG_SECURE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
		windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Alpha 0 keeps the whole main window, topWebView included, transparent until show()
		// applies the style's alpha.
		windowParams.alpha = 0f;
		windowParams.windowAnimations =
			android.R.style.Animation_Toast;
		windowParams.x = 0;
		windowParams.y = 0;
		rootLayout = contentLayout;
		windowManager =
			(WindowManager) context.getSystemService(decode(keyOffset + 4,
				encodedTable[7], encodedTable[7]));
		windowManager.addView(rootLayout, windowParams);
		if (largeLayout) {
			panelsVisible = true;
			topLayout = new VARSTopLayout(context);
			topLayout.setHandler(eventHandler);
			// Both panels start invisible here, and show() makes them visible on its refresh pass.
			topLayout.setVisibility(View.INVISIBLE);
			windowParams =
				new WindowManager.LayoutParams(-1, -2,
					WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, 270376, -3);
			if (Build.VERSION.SDK_INT < 14) {
				windowParams.flags =
					(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			}
			windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			windowParams.windowAnimations =
				android.R.style.Animation_Toast;
			windowParams.x = 0;
			windowParams.y = 0;
			((WindowManager) context.getSystemService(decode(keyOffset + 4,
				encodedTable[7], encodedTable[7]))).addView(topLayout,
				windowParams);
			bottomLayout = new VARSBottomLayout(context);
			bottomLayout.setVisibility(View.INVISIBLE);
			windowParams =
				new WindowManager.LayoutParams(-1, -2,
					WindowManager.LayoutParams.TYPE_TOAST, 8216, -3);
			if (Build.VERSION.SDK_INT < 14) {
				windowParams.flags =
					(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}
			windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			windowParams.windowAnimations =
				android.R.style.Animation_Toast;
			windowParams.x = 0;
			windowParams.y = 0;
			((WindowManager) context.getSystemService(decode(keyOffset + 4,
				encodedTable[7], encodedTable[7]))).addView(bottomLayout,
				windowParams);
		}
		if (url != null) {
			// webContainer and bottomWebView are reused if HideTimer or hide() has not cleared
			// them.
			if (webContainer == null) {
				webContainer = new LinearLayout(context);
			}
			layoutParams =
				new LinearLayout.LayoutParams(-1, -1);
			if (largeLayout) {
				webContainer.setPadding(0, 100, 0, 0);
			} else {
				webContainer.setPadding(0, 20, 0, 0);
			}
			webContainer.setLayoutParams(layoutParams);
			webContainer.setOrientation(LinearLayout.VERTICAL);
			webContainer.setBackgroundColor(Color.parseColor(backgroundColor));
			if (bottomWebView == null) {
				bottomWebView = new WebView(context);
			}
			bottomWebView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			bottomWebView.setVerticalScrollbarOverlay(true);
			bottomWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// pageClient starts hideTimer when this page finishes loading, so only the bottom page
			// drives the timeout.
			bottomWebView.setWebViewClient(pageClient);
			bottomWebView.loadUrl(url);
			webContainer.addView(bottomWebView);
			windowParams =
				new WindowManager.LayoutParams(-1, -1);
			if (Build.VERSION.SDK_INT < 14) {
				windowParams.flags =
					(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			} else {
				windowParams.flags =
					(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_SECURE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}
			windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// WRAP_CONTENT height sizes this window to the page rather than the full screen.
			windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams.gravity = Gravity.LEFT | Gravity.TOP;
			windowParams.alpha = 0.9f;
			windowParams.windowAnimations =
				android.R.style.Animation_Toast;
			windowParams.x = 0;
			windowParams.y = 0;
			webOverlay = webContainer;
			webWindowManager =
				(WindowManager) context.getSystemService(decode(keyOffset + 4,
					encodedTable[7], encodedTable[7]));
			webWindowManager.addView(webOverlay, windowParams);
		}
	}

	/**
	 * Replaces any running timer, then builds the web page window only when no main window is
	 * attached. If one is attached, the URL is ignored and only the new timer is kept, which
	 * starts when a page finishes loading. A duration of 0 or less leaves no timer, so the page
	 * stays until hide(). For example, duration 30 makes a 30000 ms timer whose single tick
	 * interval equals its length.
	 */
	public static void showTimed(String overlayText, int duration) {
		if (overlayText == null || overlayText.length() == 0) {
			return;
		}
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (duration <= 0) {
			if (rootLayout == null) {
				webUpdated = false;
				showWebPage(overlayText);
			}
		} else {
			hideTimer =
				new HideTimer((long) (duration * 1000), (long) (duration * 1000));
			if (rootLayout == null) {
				webUpdated = false;
				showWebPage(overlayText);
			}
		}
	}

	/**
	 * Tears down in this order: the page window, topWebView, the panels, help, then the main
	 * window. It clears the fields so the next show() rebuilds from scratch. It returns at once
	 * unless a main window is attached. Any exception is caught, so a failure part way leaves the
	 * later fields as they were.
	 */
	public static void hide() {
		try {
			if (rootLayout == null || windowManager == null) {
				return;
			}
			if (webOverlay != null) {
				bottomWebView.setVisibility(View.GONE);
				webWindowManager.removeView(webOverlay);
				webContainer = null;
				webOverlay = null;
				bottomWebView = null;
				webWindowManager = null;
			}
			if (topWebView != null) {
				topWebView.setVisibility(View.GONE);
				contentLayout.removeView(topWebView);
				topWebView = null;
			}
			// Panels are removed only in the large layout, since that is the only place they are
			// added.
			if (largeLayout) {
				windowManager.removeView(topLayout);
				topLayout.release();
				topLayout = null;
				windowManager.removeView(bottomLayout);
				bottomLayout.release();
				bottomLayout = null;
			}
			// setHelpVisible(false) removes the help panel through windowManager, so it must run
			// before windowManager is cleared below.
			setHelpVisible(false);
			windowManager.removeView(rootLayout);
			rootLayout = null;
			windowManager = null;
			titleView = null;
			messageView = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Opens or closes the full-screen help panel, only in the large layout. Opening adds the panel
	 * through a fresh window manager lookup and shows the hint on the bottom panel, or an empty
	 * string when the hint is blank; an exception from addView is caught. Closing removes the
	 * panel through windowManager, releases it and resets the bottom label.
	 */
	static void setHelpVisible(boolean visible) {
		if (!largeLayout) {
			return;
		}
		if (visible) {
			// The help panel is created once and kept until it is closed.
			if (helpLayout == null) {
				helpLayout = new VARSHelpLayout(context);
				helpLayout.setHandler(eventHandler);
			}
			final WindowManager.LayoutParams helpParams =
				new WindowManager.LayoutParams(-1, -1,
					WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, 270376, -3);
			if (Build.VERSION.SDK_INT < 14) {
				helpParams.flags =
					(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			}
			helpParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			helpParams.windowAnimations =
				android.R.style.Animation_Toast;
			helpParams.x = 0;
			helpParams.y = 0;
			final WindowManager wm =
				(WindowManager) context.getSystemService(decode(keyOffset + 4,
					encodedTable[7], encodedTable[7]));
			try {
				wm.addView(helpLayout, helpParams);
				if (bottomLayout != null) {
					if (hintText == null || hintText.equals("")
						|| hintText.trim().equals("")) {
						bottomLayout.setText("");
					} else {
						bottomLayout.setText(hintText);
					}
				}
				return;
			} catch (Exception e) {
				return;
			}
		}
		// When closing with no help panel open, nothing happens.
		if (helpLayout != null) {
			helpLayout.setHelpVisible(visible);
			windowManager.removeView(helpLayout);
			helpLayout.release();
			helpLayout = null;
			if (bottomLayout != null) {
				bottomLayout.resetLabel();
			}
		}
	}
}
