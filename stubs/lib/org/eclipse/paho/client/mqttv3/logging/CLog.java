/*
 * Stand-in for the one logging call MQTTService makes on the modified Paho its SDK was built with
 * (CLog.setDebugMode); stock Paho 1.2.5 has no such class. Stock Paho logs through java.util.logging
 * under "org.eclipse.paho.client.mqttv3", so the switch sets that logger's level.
 */
package org.eclipse.paho.client.mqttv3.logging;

import java.util.logging.Level;

public final class CLog {

	private static final java.util.logging.Logger PAHO = java.util.logging.Logger.getLogger("org.eclipse.paho.client.mqttv3");

	private CLog() {
	}

	/** true: all of Paho's trace; false: warnings and errors only. */
	public static void setDebugMode(boolean debug) {
		PAHO.setLevel(debug ? Level.ALL : Level.WARNING);
	}
}
