/*
 * Handles two broadcast actions and ignores any other. The shortcut action restarts the Intro
 * activity in a fresh task and passes along the shortcut's link index. The domain action reads the
 * stored domain and answers with a result broadcast.
 */
package com.ssm.asiana.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ssm.asiana.Intro;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.Logger;

public class ShortcutReceiver extends BroadcastReceiver {
	private static Logger mLogger = Logger.getLogger(ShortcutReceiver.class);
	public ShortcutReceiver(){}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if("com.ralbetro.asianashortcut.ACTION_SHORTCUT".equals(action)){
			// When the sender set no index, -1 is passed on to Intro unchanged.
			int index = intent.getIntExtra("linkFromShortcut", -1);
			Intent mainIntent = new Intent(context, Intro.class);
			mainIntent.putExtra("linkFromShortcut",index);
			// CLEAR_TASK only works together with NEW_TASK, which a receiver's context also needs
			// before it can start an activity.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
		}else if ("com.ralbetro.asianashortcut.ACTION_GET_DOMAIN".equals(action)) {
			CommonPreference asianaPreferences = CommonPreference.get();
			// This is -1 when no domain has been saved, and that -1 is what the reply carries.
			int domain = asianaPreferences.getDomain(); 
			mLogger.d("ACTION_GET_DOMAIN domain : "+ domain);
			Intent result = new Intent();
			result.setAction("com.ralbetro.asianashortcut.ACTION_RESULT_DOMAIN");
			result.putExtra("result", domain);
			context.sendBroadcast(result);
		}
	}
	
	

}
