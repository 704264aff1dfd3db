package com.ssm.asiana;

import android.content.Context;
import android.content.Intent;

/**
 * Helpers shared by the GCM parts of the app.
 */
public final class CommonUtilities {
	/**
	 * Intent used to display a message on the screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.ssm.asiana.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// Only receivers registered for DISPLAY_MESSAGE_ACTION get the message. With none
		// registered, it is dropped.
		context.sendBroadcast(intent);
	}
}
