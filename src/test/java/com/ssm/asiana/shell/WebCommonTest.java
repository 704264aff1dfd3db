/*
 * Checks how WebCommonFragment's WebView hands app links to the app, and how its capture saves a
 * file. The first test opens a page from the main grid, then passes URLs straight to the
 * WebViewClient's shouldOverrideUrlLoading. These are a login that stores the member and answers
 * the page in JavaScript, a reservation saved to My Flights, a loading signal, and a UnionPay
 * order. The order goes through RunChinaUnionPayActivity to the payment plug-in and back. The
 * second test places a capture-enabled fragment by hand and accepts the save prompt.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.RunChinaUnionPayActivity;
import com.ssm.asiana.fragments.WebCommonFragment;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.FavoriteFlightUtility;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.unionpay.uppay.PayActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebCommonTest {
	/**
	 * One flight in the JSON shape the reservationsave link carries; carrier OZ and number 102
	 * become the saved id OZ0102, the number zero-padded to four digits.
	 */
	private static final String FLIGHT = "{\"flightInfoDatas\":[{\"codeShare\":false,\"departureAirport\":\"ICN\",\"arrivalAirport\":\"NRT\","
			+ "\"carrierCode\":\"OZ\",\"flightNo\":\"102\",\"departureDate\":\"20250510093000\",\"arrivalDate\":\"20250510113000\","
			+ "\"departureCityDesc\":\"Seoul\",\"departureAirportDesc\":\"Incheon\",\"arrivalCityDesc\":\"Tokyo\",\"arrivalAirportDesc\":\"Narita\"}]}";

	@Test
	public void webPagesHandTheAppTheirOwnLinks() throws Exception {
		MainActivity main = Shell.start(1, 0, null);
		Shell.click(main, R.id.btn_main_schedule_info);
		WebView web = (WebView) main.findViewById(R.id.web_contents);
		assertEquals("https://m.airline.example/I/KO/MScheduleNFareSubMain.do", shadowOf(web).getLastLoadedUrl());
		// Each load also sends a runon header set to android.
		assertEquals("android", shadowOf(web).getLastAdditionalHttpHeaders().get("runon"));

		// the page's login hands over the member, and is told the app took it
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ozmobile://domesticLogin?jsondata="
				+ "{\"JSON_USER_DATA\":{\"userid\":\"kim\",\"ename\":\"MINJI KIM\",\"acno\":\"987654321\",\"grade\":\"D\",\"ERROR_CODE\":\"\"}}"));
		assertEquals("MINJI KIM", CommonPreference.get().getUserName());
		// The fragment answers the page by loading a javascript: URL, so that call is the last URL
		// loaded.
		assertEquals("javascript:appLoginRtn(true);", shadowOf(web).getLastLoadedUrl());

		// a finished reservation's flights go to My Flights
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ozmobile://reservationsave?data=" + FLIGHT);
		assertEquals("OZ0102", FavoriteFlightUtility.doLoadAllFavoriteFlight().get(0).getFlt_no());

		// the page's own loading signal shows the progress
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.airline.example/loading?jsondata={}");
		// The helper is reached through static calls, so it is dismissed here rather than left
		// showing for the steps after.
		assertTrue(ProgressDialogHelper.isShowing());
		ProgressDialogHelper.dismiss();

		// a UnionPay order goes to the payment plug-in, which answers unpaid
		String order = Base64.encodeToString("tn=20250510123,resultURL=https%3A%2F%2Fm.airline.example%2FI%2FKO%2FCupResult.do".getBytes("UTF-8"),
				Base64.NO_WRAP);
		// paydata is Base64 of comma-separated key=value pairs; tn becomes an extra, and the
		// URL-encoded resultURL later receives the outcome.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "uppay://uppayservice/?style=token&paydata=" + order));
		ShadowActivity.IntentForResult pay = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("20250510123", pay.intent.getStringExtra("tn"));
		// Robolectric starts nothing by itself, so each hop is built from the intent the previous
		// one started, and results are handed back with receiveResult in reverse order.
		Activity run = Robolectric.buildActivity(RunChinaUnionPayActivity.class, pay.intent).setup().get();
		Intent plugin = shadowOf(run).getNextStartedActivity();
		Activity payment = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
		shadowOf(run).receiveResult(plugin, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		// For the plug-in's answer the activity returns code 1, and its resultURL gains
		// pay_result=fail and the tn.
		assertEquals(1, shadowOf(run).getResultCode());
		shadowOf(main).receiveResult(pay.intent, shadowOf(run).getResultCode(), shadowOf(run).getResultIntent());
		assertEquals("https://m.airline.example/I/KO/CupResult.do?pay_result=fail&tn=20250510123",
				shadowOf(run).getResultIntent().getStringExtra("resultURL"));
	}

	@Test
	public void aCapturePageSavesTheScreenWhenTheUserAgrees() throws Exception {
		MainActivity main = Shell.start(1, 0, null);
		// The URL and enableCapture go in through the arguments, and the fragment is switched in
		// directly rather than through a menu.
		WebCommonFragment web = new WebCommonFragment();
		Bundle args = new Bundle();
		args.putString("url", "http://m.airline.example/I/KO/MIndex.do");
		args.putBoolean("enableCapture", true);
		web.setArguments(args);
		main.switchContent(web, 4);
		Shell.content(main);
		// DCIM is created empty and must end with exactly one file, so the capture has to be saved
		// there.
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dcim.mkdirs();
		web.capture();
		// capture asks first; only the positive button writes the image.
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, dcim.list().length);
	}
}
