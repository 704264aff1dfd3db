/*
 * Bridges the end of an ARS connection run back to the screen: onFinished logs a fixed message and
 * asks the held LauncherWebView to close, which finishes the activity and notifies its callback if
 * one is set.
 */
package com.pririra.launcher.view;

import com.pririra.launcher.visualars.ResultCallback;
import com.pririra.util.PririraLog;

/**
 * ARS 작업이 끝나면 화면을 닫도록 요청하는 콜백
 *
 */
final class CloseCallback implements ResultCallback {

	private LauncherWebView webView;

	CloseCallback(LauncherWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onFinished() {
		PririraLog.i(decodeString(-encodedBytes[8], -encodedBytes[8]-1, -encodedBytes[8]-1).intern(), decodeString(encodedBytes[8]+1, encodedBytes[8]+1, -encodedBytes[8]).intern());
		webView.onCloseRequested();
	}

	private static final byte[] encodedBytes = { 92, -128, -60, -94, 14, 30,
			-8, 8, -1, 24, -12, -11, 16, 20, 4, 12, -4, 36, -5, 12, 21, -10,
			13, -9, 35, 70, -70, 10, 49, -26, 4, 4, 20, 30, -9, -4, 5, 22, 15,
			7 };

	/**
	 * 인코딩된 바이트 표에서 문자열을 복원한다.
	 */
	private static String decodeString(final int offset, final int skip,
			final int length) {
		final byte[] key = encodedBytes;
		// The output size grows by 26 bytes per unit of length, so a length of 0 still yields 6
		// bytes.
		byte[] decoded = new byte[6 + (26 * length)];
		final int dstHigh = decoded.length - 1;
		int keyStart = 8 - (5 * offset);
		int keyIdx = 91 + (3 * skip);
		int i = 0;
		while (true) {
			decoded[i] = (byte) keyIdx;
			if (i == dstHigh)
				break;
			// Each next byte is the previous running value minus the next key byte plus 9,
			// truncated to 8 bits when stored.
			keyIdx = (keyIdx - key[++keyStart] + 9);
			i++;
		}
		// The hibyte constructor turns each byte into a char whose high byte is 0.
		return new String(decoded, 0);
	}
}
