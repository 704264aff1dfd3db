/*
 * Holds global switches as public static booleans; because they are not final, any code can change
 * them while the app runs.
 */
package com.ssm.asiana.utils;

public class AppBuildCheckFlag {
	
	public static boolean TEST_MODE = false;
	public static boolean STRICT_MODE = false;
	public static boolean LOG_ON_ERROR = true;	
	public static boolean SHOW_API_RESPONSE_DUMP = true;
	
	public static boolean SSL_LOGIN_MODE = true;
	
	
}
