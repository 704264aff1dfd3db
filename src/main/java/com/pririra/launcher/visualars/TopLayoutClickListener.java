package com.pririra.launcher.visualars;

import android.view.View;

/**
 * The top panel's left button: sends 40001, which shows or hides the panels and the menu text.
 */
final class TopLayoutClickListener implements View.OnClickListener {

	private VARSTopLayout layout;

	TopLayoutClickListener(VARSTopLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		VARSTopLayout.access$2700(layout, 40001);
	}
}
