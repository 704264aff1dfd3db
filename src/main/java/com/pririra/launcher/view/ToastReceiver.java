/*
 * Shows a short toast when a broadcast's action equals one of two decoded strings, each with its
 * own message; other actions are ignored. FileDownloadTask creates one per task and registers it
 * after adding an image to the gallery.
 */
package com.pririra.launcher.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class ToastReceiver extends BroadcastReceiver {

	private FileDownloadTask task;

	ToastReceiver(FileDownloadTask fileDownloadTask) {
		task = fileDownloadTask;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Both actions are decoded again on every broadcast and compared exactly, case included.
		if (intent.getAction().equals(decodeString(1, 1, 0).intern())) {
			Toast.makeText(context, decodeString(0, 27, 76).intern(), Toast.LENGTH_SHORT).show();
		} else if (intent.getAction().equals(decodeString(1, 0, 60).intern())) {
			Toast.makeText(context, decodeString(0, 26, encodedStrings[0] - 1).intern(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Key table read only by decodeString; its first entry also supplies an index key for the
	 * second message.
	 */
	private static final short[] encodedStrings = { 18, 41, -64, -64, 6238, -230, 7462, -14786, 18237, 7991, -1826, 414, 2626, 13658,
			-18014, 17786, 4533, 7375, 3270, -16488, 3285, 3308, 3284, 3301, 3304, 3303, 3352, 3239, 3293, 3292, 3313,
			3289, 3292, 3368, 3247, 3296, 3281, 3309, 3292, 3299, 3362, 3267, 3306, 3299, 3293, 3306, 3268, 3310, 3314,
			3300, 3285, 3298, 3307, 3285, 3285, 3323, 3295, 3293, 3303, 3288, 3309, 3301, 3299, 6238, -230, -10622,
			18237, 7991, -1826, 414, 13210, -18238, 18110, 6746, 4502, -1230, 4085, 7375, 3270, -16488, 3285, 3308,
			3284, 3301, 3304, 3303, 3352, 3239, 3293, 3292, 3313, 3289, 3292, 3368, 3247, 3296, 3281, 3309, 3292, 3299,
			3362, 3267, 3306, 3299, 3293, 3306, 3268, 3310, 3314, 3300, 3285, 3298, 3307, 3285, 3285, 3310, 3297, 3317,
			3281, 3296, 3313, 3299 };

	// 인코딩된 표에서 문자열을 복원한다.
	private static String decodeString(final int startKey, final int lengthKey,
			final int indexKey) {
		// The length is 44 minus lengthKey and reading starts at index 80 minus indexKey; startKey
		// subtracts 50963 from 51060 once per unit to give the first char.
		int length = 44 - lengthKey;
		int value = 51060 - 50963 * startKey;
		short[] table = encodedStrings;
		int index = 80 - indexKey;
		int pos = 0;
		char[] buffer = new char[length];
		final int last = length - 1;

		while (true) {
			buffer[pos] = (char) value;
			if (pos == last) {
				return new String(buffer);
			}
			pos++;
			// Each next char subtracts the next table entry from the running value and adds 3298.
			int next = value - table[index];
			index++;
			value = next + 3298;
		}
	}
}
