/*
 * Stands in for the phone that the app runs on: starts the servers that stand in for the app's back ends, then has
 * Robolectric (the host) run the app from its launcher activity as a phone does (Phone). Not a test.
 *
 * mvn -B -q test-compile exec:exec@start      (PNGs of the screens go to target/start/)
 */
package stubs.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {
	/** the stand-in servers the app calls, each started by its static start() when it is in the build */
	private static final String[] SERVERS = {"stubs.web.WebStandIn", "stubs.push.PushStandIn"};

	private Start() {
	}

	public static void main(String[] args) throws Exception {
		for (String server : SERVERS) {
			try {
				Class.forName(server).getMethod("start").invoke(null);
				System.out.println("start: " + server + " running");
			} catch (ClassNotFoundException e) {
				System.out.println("start: " + server + " is not in the build");
			}
		}
		Result result = new JUnitCore().run(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("start: the run stopped: " + failure.getMessage());
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
