package com.pririra.launcher.dispatch;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's phone line details.
 */
public final class DeviceInfoStore {

	private Context context;

	public DeviceInfoStore(Context context) {
		this.context = context;
	}

	/**
	 * The country code of the SIM's line, or an empty string when there is none.
	 */
	public String getLineCountry() {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// telephony is null on devices without a phone service. The method never returns null.
		String country = telephony == null ? null : telephony.getSimCountryIso();
		return country == null ? "" : country;
	}
}
