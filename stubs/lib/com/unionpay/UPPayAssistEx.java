/*
 * Stand-in for the China UnionPay payment plug-in's entry point (com.unionpay.UPPayAssistEx, not served by Maven), with
 * the call RunChinaUnionPayActivity makes. It opens the stand-in payment screen uppay.PayActivity, which answers the
 * caller's onActivityResult the way the plug-in does: extra "pay_result" = "success", "fail" or "cancel".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	public static final int PLUGIN_VALID = 0;
	public static final int REQUEST_CODE = 10;

	/** Starts the payment of order tn; mode "00" is the real system, "01" the test system. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		// Always PLUGIN_VALID, whereas the real call reports a missing plug-in.
		return PLUGIN_VALID;
	}
}
