package com.drataro.sdk.push;

import android.app.Activity;
import android.os.Bundle;

import com.drataro.sdk.PMS;
import com.drataro.sdk.PMSPopup;
import com.drataro.sdk.bean.PushMsg;

/**
 * The default push popup: shows the push in its extras with the app's popup settings
 * (PMS.getPopUpInstance). Without settings there is nothing to show, and it closes.
 */
public class PushPopupActivity extends Activity {

	private PMSPopup mPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPopup = PMS.getPopUpInstance();
		// The activity finishes before setContentView, so a missing popup setup shows nothing.
		if (mPopup == null) {
			finish();
			return;
		}
		setContentView(mPopup.makeView(this, new PushMsg(getIntent().getExtras())));
	}

	@Override
	protected void onDestroy() {
		// onDestroy also runs after the early finish in onCreate, when mPopup is still null.
		if (mPopup != null) {
			mPopup.detach(this);
		}
		super.onDestroy();
	}
}
