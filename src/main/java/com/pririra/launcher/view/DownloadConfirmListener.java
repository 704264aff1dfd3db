/*
 * Positive-button handler for the save dialog: if an image URL was captured from the context menu,
 * it starts a FileDownloadTask that saves under the URL's last path segment.
 */
package com.pririra.launcher.view;

import android.content.DialogInterface;

import java.io.File;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {

	private LauncherWebView activity;

	DownloadConfirmListener(LauncherWebView webView) {
		activity = webView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.pendingDownloadUrl != null) {
			FileDownloadTask task = new FileDownloadTask(activity);
			// File.getName keeps the text after the last slash, e.g. a/b/c.png gives c.png.
			task.execute(new String[] { activity.pendingDownloadUrl,
					new File(activity.pendingDownloadUrl).getName() });
		}
	}
}
