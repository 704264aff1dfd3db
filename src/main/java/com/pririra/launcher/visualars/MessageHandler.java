/*
 * Dispatches messages to the static overlay in VisualArsOverlay. What 1 shows a text overlay, 2
 * hides it, and 3 parses a JSON string and shows a timed web page. 40001 to 50000 toggle the
 * panels, set the window alpha, and open or dismiss help. A stored preference, read on what 1 and
 * written on 50000, decides whether help opens by itself once after a web page request. Preference
 * keys and JSON field names are built at run time by decode from the local byte table.
 */
package com.pririra.launcher.visualars;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles messages for VisualArsOverlay
 */
public final class MessageHandler extends Handler {

	/**
	 * These are the byte steps decode reads. Some entries, negated or not, are also passed as
	 * decode's arguments, so changing one entry can change several built strings.
	 */
	private static final byte[] encodedTable =
		{17, -23, 46, -110, -4, -13, 21, -11, 4, -8, 1, -5, 1, -4, -13, 22, -3,
			-6, 14, -18, 23, 0, -23, 8, 14, -12, -5, 1, -6, 9, 1, -5, 1};

	MessageHandler() {}

	@Override
	public final void handleMessage(Message msg) {
		String testStr;
		switch (msg.what) {
			case 1:
				VisualArsOverlay.show((ViewConfig) msg.obj);
				// helpPending is set only by what 3, so help opens by itself only on the first
				// text show after a web page request. It opens only while the stored value under
				// the built key is empty or blank. What 50000 stores a value there, which stops
				// this from then on.
				if (VisualArsOverlay.helpPending) {
					VisualArsOverlay.helpPending = false;
					SharedPreferences prefs =
						PreferenceManager.getDefaultSharedPreferences(VisualArsOverlay.context);
					final String key =
						decode(-encodedTable[5], encodedTable[21], encodedTable[21]).intern();
					testStr = prefs.getString(key, "");
					if (testStr == null || testStr.equals("")
						|| testStr.trim().equals("")) {
						VisualArsOverlay.setHelpVisible(true);
					}
				}
				break;
			case 2:
				VisualArsOverlay.hide();
				break;
			case 3:
				VisualArsOverlay.helpPending = true;
				testStr = (String) msg.obj;
				// A null or empty payload leaves helpPending set but shows nothing.
				if (testStr != null && testStr.length() != 0) {
					int timeout;
					String url = null;
					try {
						final JSONObject config = new JSONObject(testStr);
						final String keyFirst =
							decode(encodedTable[23], -encodedTable[5],
								-encodedTable[5] - 3).intern();
						url = config.getString(keyFirst);
						final String keySecond =
							decode(-encodedTable[10], -encodedTable[5], encodedTable[29]).intern();
						// The timeout is in seconds, and showTimed multiplies it by 1000. A value
						// that is not an integer, such as "abc", falls back to 30.
						timeout =
							Integer.parseInt(config.getString(keySecond));
					} catch (JSONException je) {
						// If the URL field was read but the timeout field throws, the page still
						// shows with the 30-second default. If the URL field is missing or the
						// text is not JSON, nothing is shown.
						if (url != null && url.length() > 0) {
							VisualArsOverlay.showTimed(url, 30);
							break;
						}
						break;
					} catch (NumberFormatException ne) {
						timeout = 30;
					}
					VisualArsOverlay.showTimed(url, timeout);
				}
				break;
			case 40001:
				// Each 40001 flips one flag. The top panel's controls, the bottom panel's text and
				// the main window's visibility all follow that flag, and it is stored last.
				boolean visible = !VisualArsOverlay.panelsVisible;
				VisualArsOverlay.topLayout.setControlsVisible(visible);
				VisualArsOverlay.bottomLayout.setTextVisible(visible);
				final int mode =
					!visible ? View.INVISIBLE : View.VISIBLE;
				VisualArsOverlay.rootLayout.setVisibility(mode);
				VisualArsOverlay.panelsVisible = visible;
				break;
			case 40002:
				// msg.obj must be a Float, and it becomes the main window's alpha. The params are
				// rebuilt whole with the same flags and type that show() uses, so only the alpha
				// differs. rootLayout must already be attached for updateViewLayout to accept it.
				float val = (Float) msg.obj;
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
				manageParams.alpha = val;
				manageParams.windowAnimations =
					android.R.style.Animation_Toast;
				manageParams.x = 0;
				manageParams.y = 0;
				// The service name comes from VisualArsOverlay.decode with the same arguments used
				// for every window manager lookup in that class.
				VisualArsOverlay.windowManager =
					(WindowManager) VisualArsOverlay.context.getSystemService(VisualArsOverlay.decode(
						VisualArsOverlay.keyOffset + 4, VisualArsOverlay.encodedTable[7],
						VisualArsOverlay.encodedTable[7]));
				VisualArsOverlay.windowManager.updateViewLayout(VisualArsOverlay.rootLayout,
					manageParams);
				break;
			case 40003:
				VisualArsOverlay.setHelpVisible(true);
				break;
			case 50000:
				// Stores a value under the key that what 1 checks, so help no longer opens by
				// itself. commit() writes it synchronously before the help panel is closed.
				final SharedPreferences prefs =
					PreferenceManager.getDefaultSharedPreferences(VisualArsOverlay.context);
				final SharedPreferences.Editor pedit = prefs.edit();
				final String key =
					decode(-encodedTable[5], encodedTable[21], encodedTable[21]).intern();
				final String dummyVal =
					decode(-encodedTable[11], -encodedTable[11], -encodedTable[25]).intern();
				pedit.putString(key, dummyVal);
				pedit.commit();
				VisualArsOverlay.setHelpVisible(false);
				break;
		}
	}

	/**
	 * Builds a string of 16 - loop bytes. The first byte is offset + 99, and each later byte adds
	 * the next table entry, starting at index count + 5. For example, loop 13 gives three bytes:
	 * offset + 99, then plus entry count + 5, then plus entry count + 6. String(byte[], 0) maps
	 * each byte to a char with high byte 0, so negative bytes become chars 0x80 to 0xFF.
	 */
	private static String decode(int count, int offset, int loop) {
		byte[] keyTable = encodedTable;
		byte[] keyArray = new byte[16 - loop];
		int offMax = keyArray.length - 1;
		int offMed = count + 4;
		int offMin = offset + 99;
		int idx = 0;
		while (true) {
			keyArray[idx] = (byte) offMin;
			if (idx == offMax) {
				return new String(keyArray, 0);
			}
			offMin += keyTable[++offMed];
			idx++;
		}
	}
}
