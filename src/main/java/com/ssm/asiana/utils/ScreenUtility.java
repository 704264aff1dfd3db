/*
 * Screen helpers built on the current BaseApplication: conversions between pixels and dp, display
 * size lookups with fixed fallbacks, and applying a language type to the application's resources
 * through LocaleUtility.getLocaleLanguageByCode.
 */
package com.ssm.asiana.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ssm.asiana.base.BaseApplication;

import java.util.Locale;

public class ScreenUtility {
	private static Logger logger = Logger.getLogger(ScreenUtility.class);

	
	public static final String RES_HDPI = "hdpi";
	public static final String RES_XHDPI = "xhdpi";
	
	/**
	 * Get the resource dpi name; always xhdpi
	 * @return
	 */
	public static String getScreenDPI() {
		if (BaseApplication.getCurrentApplication().getResources().getDisplayMetrics().density > DisplayMetrics.DENSITY_HIGH) {
		}

		return RES_XHDPI;
	}
	
	/**
	 * Convert pixel to dp
	 * @param pixel
	 * @return (float)
	 */
	public static float getDPFromPixel(float pixel) {
		int densityDpi = BaseApplication.getCurrentApplication().getResources().getDisplayMetrics().densityDpi;
		
		return getDPFromPixel(densityDpi, pixel);
	}
	
	public static float getDPFromPixel(int densityDpi, float pixel) {
		// dp = px * 160 / densityDpi, with 160 from DisplayMetrics.DENSITY_DEFAULT; e.g. 90 px at
		// 480 dpi gives 30 dp. A densityDpi of 0 is divided as a double and yields Infinity or NaN
		// instead of throwing.
		return (float)(pixel * ((double)DisplayMetrics.DENSITY_DEFAULT / (double)densityDpi));
	}
	
	/**
	 * Convert dp to pixel
	 * @param dp
	 * @return (float)
	 */
	public static float getPixelFromDP(float dp) {
		
		// Without an application instance the result is 0 instead of an exception.
		if (BaseApplication.getCurrentApplication() == null) {
			// context is null ....
			return 0;
		}
		
		int densityDpi = BaseApplication.getCurrentApplication().getResources().getDisplayMetrics().densityDpi;
		
		return getPixelFromDP(densityDpi, dp);
	}
	
	public static float getPixelFromDP(int densityDpi, float dp) {
		// px = dp * densityDpi / 160, the inverse of getDPFromPixel; e.g. 30 dp at 480 dpi gives
		// 90 px, with no rounding.
		return (float)(dp * ((double)densityDpi / (double)(DisplayMetrics.DENSITY_DEFAULT)));
	}
	
	/**
	 * Get display width and height
	 * @return Point(width, height)
	 */
	public static Point getDisplaySize() {
		Point size;
		
		try{
			WindowManager wm = (WindowManager)BaseApplication.getCurrentApplication().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			
			size = new Point();
			size.x = display.getWidth();
			size.y = display.getHeight();
			
		} catch (Exception e) {
			logger.e(e);
			// Any failure, including a missing application, gives 480x800, the same fallbacks
			// getScreenWidth and getScreenHeight use.
			size = new Point(480, 800);
		}
		
		return size;
	}
	
	/**
	 * Get screen height
	 * @return (int)
	 */
	public static int getScreenHeight() {
		int height;
		
		try {
			WindowManager wm = (WindowManager)BaseApplication.getCurrentApplication().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			
			height = display.getHeight();
		}
		catch(Exception e) {
			logger.e(e);
			height = 800;
		}
		return height;
	}

	/**
	 * Get screen width
	 * @return (int)
	 */
	public static int getScreenWidth() {
		int width;
		
		try {
			WindowManager wm = (WindowManager)BaseApplication.getCurrentApplication().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			width = display.getWidth();
		}
		catch(Exception e) {
			logger.e(e);
			width = 480;
		}
		return width;
	}
	
	/**
	 * Set a language resource
 	 * @param langType
	 */
    public static void checkLanguageConfig(int langType){
    	BaseApplication application = BaseApplication.getCurrentApplication();
		Locale locale = LocaleUtility.getLocaleLanguageByCode(langType);
		// Both steps are needed: setDefault changes the process-wide default Locale used by
		// formatting code, while updateConfiguration makes lookups on the application's Resources
		// use the new locale.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		application.getResources().updateConfiguration(config, application.getResources().getDisplayMetrics());
    }
}
