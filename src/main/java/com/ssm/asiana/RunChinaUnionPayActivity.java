package com.ssm.asiana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ssm.asiana.constants.CommonConstants;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.Logger;
import com.unionpay.UPPayAssistEx;

/**
 * Hands a China UnionPay order (extras tn and resultURL, from WebCommonFragment) to the UnionPay
 * plug-in and returns its answer as CU_PAY_PROCESS_RESULT_SUCCESS, _FAIL or _CANCEL. The extra
 * resultURL comes back with the plug-in's pay_result and the tn added as query parameters, which
 * WebCommonFragment posts to that URL.
 */
public class RunChinaUnionPayActivity extends Activity {
	private static Logger logger = Logger.getLogger(RunChinaUnionPayActivity.class);

	private String tn;
	private String resultURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		tn = intent.getStringExtra(CommonConstants.CU_TN_KEY_NAME);
		resultURL = intent.getStringExtra(CommonConstants.CU_RESULT_URL_KEY_NAME);
		logger.d("onCreate(), tn(%s), resultURL(%s)", tn, resultURL);

		// On recreation the plug-in is already running, so it is not started a second time. tn and
		// resultURL are read again from the intent.
		if (savedInstanceState == null) {
			String mode = AppBuildCheckFlag.TEST_MODE ? CommonConstants.CU_USE_TEST_MODE_VALUE : CommonConstants.CU_USE_REAL_MODE_VALUE;
			UPPayAssistEx.startPay(this, null, null, tn, mode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String payResult = (data == null) ? null : data.getStringExtra(CommonConstants.CU_EXTRA_STRING_NAME);
		logger.d("onActivityResult(), pay_result(%s)", payResult);

		// No data, or an answer other than success or fail, counts as a cancel.
		int result = CommonConstants.CU_PAY_PROCESS_RESULT_CANCEL;
		if (CommonConstants.CU_PAY_SUCCESS.equals(payResult)) {
			result = CommonConstants.CU_PAY_PROCESS_RESULT_SUCCESS;
		} else if (CommonConstants.CU_PAY_FAIL.equals(payResult)) {
			result = CommonConstants.CU_PAY_PROCESS_RESULT_FAIL;
		}

		Intent answer = new Intent();
		// "&" joins the new parameters when resultURL already has a query, and "?" starts one when
		// it has none.
		answer.putExtra(CommonConstants.CU_RESULT_URL_KEY_NAME, resultURL + (resultURL.contains("?") ? "&" : "?")
				+ CommonConstants.CU_EXTRA_STRING_NAME + "=" + payResult + "&" + CommonConstants.CU_TN_KEY_NAME + "=" + tn);
		setResult(result, answer);
		finish();
	}
}
