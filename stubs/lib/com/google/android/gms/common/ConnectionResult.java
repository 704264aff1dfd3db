/*
 * Stand-in for Google Play services' ConnectionResult (play-services-base, not on Maven Central):
 * the one constant GetGCMRegisterId uses.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
