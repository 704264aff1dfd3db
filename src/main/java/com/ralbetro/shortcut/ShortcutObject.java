/*
 * Plain data holder for one shortcut button: its index, drawable and string resource ids,
 * preference key and an active flag.
 */
package com.ralbetro.shortcut;

public class ShortcutObject {

	private int shortcutIndex;

	private int iconResource;
	/**
	 * ShortcutObjects fills iconResource with a selector drawable and this field with a plain
	 * drawable for the same shortcut.
	 */
	private int shorcutResource;
	private int shortcutNameResource;

	private String preferenceName;
	/**
	 * Neither constructor sets this flag, so it stays false until setActive is called.
	 */
	private boolean isActive;

	/**
	 * Leaves every int at 0 and preferenceName null until the setters fill them.
	 */
	public ShortcutObject() {
	}

	public ShortcutObject(int index, int iconResource,
			int shorcutResource, int shortcutNameResource,
			String preferenceName) {
		this.shortcutIndex = index;
		this.iconResource = iconResource;
		this.shorcutResource = shorcutResource;
		this.shortcutNameResource = shortcutNameResource;
		this.preferenceName = preferenceName;
	}

	public int getShortcutIndex() {
		return shortcutIndex;
	}

	public void setShortcutIndex(int shortcutIndex) {
		this.shortcutIndex = shortcutIndex;
	}

	public int getIconResource() {
		return iconResource;
	}

	public void setIconResource(int res) {
		this.iconResource = res;
	}

	/**
	 * @return the shorcutResource
	 */
	public int getShorcutResource() {
		return shorcutResource;
	}

	/**
	 * @param shorcutResource
	 *            the shorcutResource to set
	 */
	public void setShorcutResource(int shorcutResource) {
		this.shorcutResource = shorcutResource;
	}

	/**
	 * @return the shortcutNameResource
	 */
	public int getShortcutNameResource() {
		return shortcutNameResource;
	}

	/**
	 * @param shortcutNameResource
	 *            the shortcutNameResource to set
	 */
	public void setShortcutNameResource(int shortcutNameResource) {
		this.shortcutNameResource = shortcutNameResource;
	}

	/**
	 * @return the preferenceName
	 */
	public String getPreferenceName() {
		return preferenceName;
	}

	/**
	 * @param preferenceName
	 *            the preferenceName to set
	 */
	public void setPreferenceName(String preferenceName) {
		this.preferenceName = preferenceName;
	}

	/**
	 * Reports only what setActive last stored; nothing here derives it from the preference key.
	 */
	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}


}
