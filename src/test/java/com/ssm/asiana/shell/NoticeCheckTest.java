/*
 * Checks the notices fetched through RESTService against UpdateHandler: the update prompt and main
 * notice at start, and getNoticeUrgency's update flag for a version equal to or newer than the
 * published one. It also checks RSRVNotice's booking notice, whose outcome reaches one of three
 * listener callbacks. UpdateHandler.PUBLISHED is a static map shared by every test, so unpublish
 * clears it after each one. message reads the text of the dialog that Shell currently shows.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.ssm.asiana.noti.NoticeUrgency_Properties;
import com.ssm.asiana.noti.RESTService;
import com.ssm.asiana.noti.RSRVNotice;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.web.UpdateHandler;

@RunWith(RobolectricTestRunner.class)
public class NoticeCheckTest {
	@After
	public void unpublish() {
		UpdateHandler.PUBLISHED.clear();
	}

	@Test
	public void startShowsTheUpdateThenTheMainNotice() throws Exception {
		// Publishing version 2 before launch makes the start check offer an update.
		UpdateHandler.PUBLISHED.put("version", "2");
		Shell.launch(2, 1, null);
		Shell.awaitDialog();
		assertEquals("A new version is out. Update now?", message());
		// Declining the update does not end the start; the main notice dialog follows in its
		// place.
		Shell.tap(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(message().startsWith("Maintenance on Sunday"));
	}

	private static String message() {
		return ((TextView) Shell.dialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void startCheckOffersOnlyANewerVersionInTheStoredLanguage() throws Exception {
		Shell.web();
		CommonPreference.get().setLocale(2);
		// Version "1" in locale 2 with nothing published gives no update.
		NoticeUrgency_Properties same = RESTService.getBaseService().getNoticeUrgency("1", 2);
		assertFalse(same.getUpdateFlag());
		// no Japanese notice: the server says so and none shows
		assertFalse(same.getServerNoiErrorCodeFlag());
		UpdateHandler.PUBLISHED.put("version", "2");
		NoticeUrgency_Properties newer = RESTService.getBaseService().getNoticeUrgency("1", 2);
		assertTrue(newer.getUpdateFlag());
		assertEquals("新しいバージョンがあります。更新しますか？", newer.getContents());
		// An app already at "2" is not offered the published 2, so only a strictly newer version
		// sets the flag.
		assertFalse(RESTService.getBaseService().getNoticeUrgency("2", 2).getUpdateFlag());
	}

	@Test
	public void bookingNoticeContinuesStopsOrIsSkipped() throws Exception {
		Shell.web();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> outcomes = new ArrayList<String>();
		RSRVNotice notice = new RSRVNotice(activity);
		notice.setOnNotiResultListener(new RSRVNotice.NotiResultListener() {
			public void onNoticed() {
				outcomes.add("noticed");
			}

			public void onNoticeCanceled() {
				outcomes.add("canceled");
			}

			public void onNoticeStoped() {
				outcomes.add("stopped");
			}
		});
		// Shell.dialog() can be null when no dialog shows, so instanceof stays false until one
		// appears.
		Callable<Boolean> dialogShows = new Callable<Boolean>() {
			public Boolean call() {
				return Shell.dialog() instanceof AlertDialog;
			}
		};
		// English has a booking notice; after it the booking goes on
		CommonPreference.get().setLocale(1);
		notice.RSRVNoticeCheck();
		Shell.await(dialogShows);
		assertTrue(message().startsWith("Booking notice"));
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		// Outcomes pile up across the three checks, so each assertion reads the whole list in
		// order.
		assertEquals("[noticed]", outcomes.toString());
		// Japanese: a notice that stops the booking (02)
		CommonPreference.get().setLocale(2);
		notice.RSRVNoticeCheck();
		Shell.await(dialogShows);
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[noticed, stopped]", outcomes.toString());
		// German: no notice, no dialog
		CommonPreference.get().setLocale(6);
		notice.RSRVNoticeCheck();
		// With no dialog there is nothing to wait for, so the wait is on the third outcome
		// instead.
		Shell.await(new Callable<Boolean>() {
			public Boolean call() {
				return outcomes.size() == 3;
			}
		});
		assertEquals("canceled", outcomes.get(2));
		assertNull(Shell.dialog());
	}
}
