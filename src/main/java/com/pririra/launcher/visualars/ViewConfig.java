package com.pririra.launcher.visualars;

/**
 * What message 1 carries to the overlay: a menu and the style to show it in.
 */
public final class ViewConfig {

	/**
	 * Both fields are final, so a ViewConfig cannot change after it is posted to the handler.
	 */
	private final LaunchConfig callback;
	private final TextStyle textStyle;

	ViewConfig(LaunchConfig callback, TextStyle textStyle) {
		this.callback = callback;
		this.textStyle = textStyle;
	}

	public LaunchConfig getCallback() {
		return callback;
	}

	public TextStyle getTextStyle() {
		return textStyle;
	}
}
