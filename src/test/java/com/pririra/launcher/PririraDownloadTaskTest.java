/*
 * Drives PririraDownloadTask against WebStandIn and checks what reaches its LaunchHandler: the
 * fetched text on success, or a single error code on failure.
 */
package com.pririra.launcher;

import static org.junit.Assert.assertEquals;

import com.pririra.TestSupport;
import com.pririra.util.PririraDownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Vector;

import stubs.web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class PririraDownloadTaskTest {

	/** what the task handed to its LaunchHandler */
	static List<Object> fetch(String url) throws Exception {
		// Every callback is collected, so a test can check that exactly one arrived.
		final List<Object> got = new Vector<Object>();
		PririraDownloadTask task = new PririraDownloadTask();
		task.setListener(new LaunchHandler(RuntimeEnvironment.getApplication(), null) {
			public void onError(int errorType) {
				got.add(errorType);
			}

			public void onResult(String result) {
				got.add(result);
			}
		});
		task.execute(new String[] { url });
		TestSupport.until(() -> task.getStatus() == PririraDownloadTask.Status.FINISHED);
		return got;
	}

	@Test
	public void handsOverTheFetchedText() throws Exception {
		WebStandIn.start();
		assertEquals(WebStandIn.data("launcher/files/vars_guide.txt"), fetch("https://mfcc.co.kr/fcc/files/vars_guide.txt").get(0));
		// Korean text longer than one 1024-byte read, a character across the boundary
		assertEquals(WebStandIn.data("launcher/files/vars_guide_ko.txt"), fetch("https://mfcc.co.kr/fcc/files/vars_guide_ko.txt").get(0));
	}

	/**
	 * An empty URL gives -1 and a 404 gives -4. Port 99999, outside the valid 0 to 65535 range,
	 * gives -6. A loopback socket that accepts connections but never answers gives -5.
	 */
	@Test
	public void reportsEachFailureOnceWithItsCode() throws Exception {
		WebStandIn.start();
		assertEquals(List.of(-1), fetch(""));
		assertEquals(List.of(-4), fetch("https://mfcc.co.kr/cfg/none.cfg"));
		assertEquals(List.of(-6), fetch("http://127.0.0.1:99999/"));
		// Port 0 picks a free port. With backlog 1 and no accept() call, the connection still
		// queues but no reply ever comes.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			assertEquals(List.of(-5), fetch("http://127.0.0.1:" + silent.getLocalPort() + "/"));
		} finally {
			silent.close();
		}
	}
}
