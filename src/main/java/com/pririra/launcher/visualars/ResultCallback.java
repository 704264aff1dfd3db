package com.pririra.launcher.visualars;

/**
 * Told when a visual-ARS session has ended.
 */
public interface ResultCallback {
	/**
	 * Called from onPostExecute on the main thread after success or failure. A cancelled task does
	 * not reach it.
	 */
	void onFinished();
}
