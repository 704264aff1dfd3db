/*
 * Base activity that, on creation, stores the application context so
 * BaseApplication.getCurrentApplication can reach the running app.
 */
package com.ssm.asiana.base;

import android.app.Activity;
import android.os.Bundle;

import com.ssm.asiana.utils.Logger;

public class BaseActivity extends Activity {
	@SuppressWarnings("unused")
	private static Logger logger = Logger.getLogger(BaseActivity.class);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.d("onCreate()");
		super.onCreate(savedInstanceState);
		BaseApplication.setCurrentApplication(this);
	}

}
