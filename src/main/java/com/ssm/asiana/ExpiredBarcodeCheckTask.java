package com.ssm.asiana;

import android.content.Context;
import android.os.AsyncTask;

import com.ssm.asiana.fragments.CheckinMainListFragment;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Removes the saved boarding passes (files/save*.json, one file a flight) whose flight is past the
 * 72 hour limit that CheckinUserListFragment.isExpired applies, then reloads the check-in list when
 * it is showing. Run at start (Intro) and on every return to the app (MainActivity).
 */
public class ExpiredBarcodeCheckTask extends AsyncTask<Void, Void, Integer> {
	private static Logger logger = Logger.getLogger(ExpiredBarcodeCheckTask.class);

	private Context context;
	private CheckinMainListFragment checkinListFragment;

	public ExpiredBarcodeCheckTask(Context context) {
		this(context, null);
	}

	public ExpiredBarcodeCheckTask(Context context, CheckinMainListFragment checkinListFragment) {
		// The application context keeps this task from holding an activity while it runs.
		this.context = context.getApplicationContext();
		this.checkinListFragment = checkinListFragment;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int deleted = 0;
		File[] files = context.getFilesDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith("save") && name.endsWith(".json");
			}
		});
		// listFiles gives null when the directory cannot be read, so the task deletes nothing.
		if (files == null) {
			return deleted;
		}

		for (File f : files) {
			try {
				InputStream is = new FileInputStream(f);
				// A file that cannot be read, or that has no DepDate, is logged in the catch and
				// kept.
				String readBytes = Utils.inputStream2String(is);
				is.close();
				String depDate = new JSONObject(readBytes).getString("DepDate");
				// Only files that are really removed count, so a failed delete does not reload the
				// list.
				if (isExpired(depDate) && f.delete()) {
					logger.d("doInBackground(), deleted(%s), depDate(%s)", f.getName(), depDate);
					deleted++;
				}
			} catch (Exception e) {
				logger.e(e);
			}
		}
		return deleted;
	}

	@Override
	protected void onPostExecute(Integer deleted) {
		logger.d("onPostExecute(), deleted(%s)", deleted);
		// isAdded skips the reload when the fragment has left its activity since the task started.
		if (deleted > 0 && checkinListFragment != null && checkinListFragment.isAdded()) {
			// the list reads the files again when it resumes
			checkinListFragment.onResume();
		}
	}

	/**
	 * The rule of CheckinUserListFragment.isExpired: more than 72 whole hours since midnight of the
	 * departure date (yyyyMMdd, device time zone). A date that does not parse never expires.
	 */
	static boolean isExpired(String depDate) {
		try {
			Calendar cal = Calendar.getInstance();
			// SimpleDateFormat parses in the device time zone, so the date means local midnight.
			cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(depDate));
			long timeDiff = Calendar.getInstance().getTimeInMillis() - cal.getTimeInMillis();
			// Whole hours, because the long division truncates. 72 h 59 m after midnight gives 72,
			// which is not expired. 73 h gives 73, which is.
			return (timeDiff / 3600000) > (24 * 3);
		} catch (Exception e) {
			return false;
		}
	}
}
