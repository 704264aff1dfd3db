package com.pririra.launcher.visualars;

import android.view.View;

/**
 * The help image: a tap sends 50000, which records that the help was seen and hides it.
 */
final class HelpButtonClickListener implements View.OnClickListener {

	private VARSHelpLayout layout;

	HelpButtonClickListener(VARSHelpLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		VARSHelpLayout.access$2700(layout, 50000);
	}
}
