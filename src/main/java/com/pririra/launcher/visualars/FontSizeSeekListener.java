package com.pririra.launcher.visualars;

import android.widget.SeekBar;

/**
 * The top panel's transparency bar: each change sends 40002 with the bar's fraction, which the
 * handler sets as the content window's alpha.
 */
final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

	private VARSTopLayout layout;

	FontSizeSeekListener(VARSTopLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Float division: progress 40 sends 0.4. Integer division would send 0 for anything below
		// 100.
		VARSTopLayout.access$2800(layout, 40002, progress / 100f);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
