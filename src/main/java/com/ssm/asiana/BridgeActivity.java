package com.ssm.asiana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ssm.asiana.utils.Logger;

/**
 * Started by SettingFragment after the country or language changed, while MainActivity finishes:
 * starts the app again from Intro, which loads the events of the new country, and MainActivity
 * then applies the new language.
 */
public class BridgeActivity extends Activity {
	private static Logger logger = Logger.getLogger(BridgeActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logger.d("onCreate()");
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, Intro.class);
		// CLEAR_TASK works only together with NEW_TASK. Together they remove every activity of the
		// old task, so only the new Intro remains.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
