/*
 * Stand-in for the China UnionPay plug-in's payment screen (billing). No payment can be made here: it answers every
 * order unpaid ("fail"). Only a test's own call to answerPaidForTest(true) makes it answer "success".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static boolean paid;

	public static void answerPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", paid ? "success" : "fail");
		setResult(RESULT_OK, result);
		finish();
	}
}
