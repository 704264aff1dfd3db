package com.pririra.launcher;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * One entry of a visual-ARS menu (the name the overlay shows), and the permission test that
 * chooses the overlay's layout.
 */
public final class PermissionChecker {

	private final String name;

	public PermissionChecker(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static boolean hasPermission(Context context, String permission) {
		// Outside a binder call this tests the app's own grant. Inside one, the caller's grant
		// also counts.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
