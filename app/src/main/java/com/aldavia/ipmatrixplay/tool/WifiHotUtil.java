package com.aldavia.ipmatrixplay.tool;

import android.content.Context;

/**
 * Tells whether this box runs a Wi-Fi hotspot.
 */
public class WifiHotUtil {
	private Context mContext;

	public WifiHotUtil(Context context) {
		mContext = context;
	}

	public boolean isWifiApEnabled() {
		// Also false when the state cannot be read, since that yields WIFI_AP_STATE_FAILED.
		return InterAddressUtil.getWifiApState(mContext) == InterAddressUtil.WIFI_AP_STATE_ENABLED;
	}
}
