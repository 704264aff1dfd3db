package com.pririra.launcher.visualars;

import com.pririra.launcher.PermissionChecker;

/**
 * The entries of one visual-ARS menu, in the order the server sent them.
 */
public final class LaunchConfig {

	private final PermissionChecker[] apps;

	LaunchConfig(PermissionChecker[] apps) {
		// The array is kept as given, not copied, so later changes to it show here.
		this.apps = apps;
	}

	public PermissionChecker[] getApps() {
		return apps;
	}
}
