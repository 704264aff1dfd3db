/*
 * Writes saved-pass JSON files with different departure dates into the app's files directory, runs
 * ExpiredBarcodeCheckTask, and checks which files remain. A file outside the save_ naming survives
 * even with an old date. A departure date in another format also keeps its file. The task's result
 * matches the number of files removed.
 */
package com.ssm.asiana;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ExpiredBarcodeCheckTaskTest {

	@Test
	public void passesPast72HoursAfterTheirDepartureDayAreRemoved() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Four days back expires and two days back does not, in line with a 72-hour window counted
		// from the departure day.
		save(context, "save_oz0101_old_abc.json", day(-4));
		save(context, "save_oz0102_recent_abc.json", day(-2));
		save(context, "save_oz0103_future_abc.json", day(5));
		save(context, "save_oz0104_bad_abc.json", "2024.01.01");
		save(context, "other.json", day(-30));

		// get() blocks until the background work finishes and yields the count of deleted files.
		// Idling afterwards lets the task's main-thread completion run.
		assertEquals(Integer.valueOf(1), new ExpiredBarcodeCheckTask(context).execute().get());
		shadowOf(Looper.getMainLooper()).idle();

		String[] left = context.getFilesDir().list();
		Arrays.sort(left);
		assertEquals(Arrays.asList("other.json", "save_oz0102_recent_abc.json", "save_oz0103_future_abc.json",
				"save_oz0104_bad_abc.json"), Arrays.asList(left));
	}

	/**
	 * Today shifted by offset days, in the yyyyMMdd form the saved files use for DepDate.
	 */
	private static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}

	/**
	 * Minimal saved pass: carrier, departure date and an empty passenger list, written as UTF-8.
	 */
	private static void save(Context context, String name, String depDate) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
		out.write(("{\"Carrier\":\"OZ\",\"DepDate\":\"" + depDate + "\",\"PaxList\":[]}").getBytes("UTF-8"));
		out.close();
	}
}
