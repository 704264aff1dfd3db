package com.pririra.launcher.vcs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * extras 유무만 확인하고 별도 처리는 하지 않는 broadcast 수신기.
 */
public class TworldReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		// Broadcasts without extras stop here, and those with extras get no further handling
		// either.
		if (bundle == null) {
			return;
		}

	}
}
