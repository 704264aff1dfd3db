package com.pririra.launcher.visualars;

import android.view.View;

/**
 * The top panel's right button: sends 40003, which shows the help.
 */
final class TopLayoutCloseListener implements View.OnClickListener {

	private VARSTopLayout layout;

	TopLayoutCloseListener(VARSTopLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		VARSTopLayout.access$2700(layout, 40003);
	}
}
