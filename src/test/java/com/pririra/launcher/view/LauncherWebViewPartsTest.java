/*
 * Checks two LauncherWebView helpers. FileDownloadTask saves a URL under a given name and starts
 * an activity on the saved file. CloseTimer finishes the activity after its countdown.
 */
package com.pririra.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.pririra.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubs.web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class LauncherWebViewPartsTest {

	@Test
	public void fileDownloadSavesThePageFileAndOpensIt() throws Exception {
		WebStandIn.start();
		LauncherWebView activity = Robolectric.buildActivity(LauncherWebView.class).setup().get();
		String url = "https://mfcc.co.kr/fcc/files/vars_guide.txt";
		FileDownloadTask task = new FileDownloadTask(activity);
		// The second argument is the name to save under, taken here from the last part of the
		// URL's path; task.get() then returns the saved path.
		task.execute(new String[] { url, new File(url).getName() });
		TestSupport.until(() -> task.getStatus() == FileDownloadTask.Status.FINISHED);
		File saved = new File((String) task.get());
		assertEquals(WebStandIn.data("launcher/files/vars_guide.txt"), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		// The viewer intent carries a file Uri pointing at the saved copy.
		assertEquals(Uri.fromFile(saved), shadowOf(activity).getNextStartedActivity().getData());

		FileDownloadTask missing = new FileDownloadTask(activity); // a 404: no file, no viewer
		missing.execute(new String[] { url + ".gone", "vars_guide.txt.gone" });
		TestSupport.until(() -> missing.getStatus() == FileDownloadTask.Status.FINISHED);
		assertNull(missing.get());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * With arguments 30 and 1, the activity is still open after 29 s of looper time and is
	 * finishing after 31 s. idleFor advances the clock rather than waiting in real time.
	 */
	@Test
	public void closeTimerCountsSeconds() {
		LauncherWebView activity = Robolectric.buildActivity(LauncherWebView.class).setup().get();
		new CloseTimer(activity, 30, 1).start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing());
	}
}
