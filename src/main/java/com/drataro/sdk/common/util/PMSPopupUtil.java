package com.drataro.sdk.common.util;

import java.io.Serializable;

/**
 * Listeners the app hands to PMSPopup for the popup's buttons and its rich-content link.
 */
public class PMSPopupUtil {

	/**
	 * Serializable because PMSPopup keeps these in its settings and is Serializable itself.
	 */
	public interface btnEventListener extends Serializable {
		void onClick();
	}

	public interface touchEventListener extends Serializable {
		void onTouch();
	}
}
