package com.pririra.launcher.visualars;

import android.graphics.Typeface;

/**
 * How the overlay shows a menu. VisualArsOverlay reads getFontName() as the title line,
 * getLineSpacing() as the window's alpha (0..1) and getAlignment() as the seconds per text page.
 */
public final class TextStyle {

	private final String fontName;
	private final int textColor;
	private final Typeface typeface;
	private final float textSize;
	private final float lineSpacing;
	private final int alignment;

	/**
	 * Arguments come in the order viewConfig passes them: title, colour, typeface, size in dip,
	 * window alpha, then seconds per page.
	 */
	TextStyle(String fontName, int textColor, Typeface typeface, float textSize, float lineSpacing, int alignment) {
		this.fontName = fontName;
		this.textColor = textColor;
		this.typeface = typeface;
		this.textSize = textSize;
		this.lineSpacing = lineSpacing;
		this.alignment = alignment;
	}

	public String getFontName() {
		return fontName;
	}

	public int getTextColor() {
		return textColor;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	/** in dip */
	public float getTextSize() {
		return textSize;
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public int getAlignment() {
		return alignment;
	}
}
