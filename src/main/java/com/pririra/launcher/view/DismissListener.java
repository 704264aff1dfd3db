/*
 * Negative-button handler for the save dialog; it only dismisses the dialog and never uses the
 * stored screen.
 */
package com.pririra.launcher.view;

import android.content.DialogInterface;

final class DismissListener implements
	DialogInterface.OnClickListener {

	private LauncherWebView activity;

	DismissListener(LauncherWebView webView) {
		activity = webView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
