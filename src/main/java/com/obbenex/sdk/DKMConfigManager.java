package com.obbenex.sdk;

import cc.sylerel.framework.util.PlatformConfig;

/**
 * The game's ids for request parameters, from the SDK's settings.
 */
public class DKMConfigManager {

	/** The device number; the caller sets it, "" until then. */
	public static String DEVICE_NO = "";

	public static String getGAME_ID() {
		return PlatformConfig.getInstance().getData("AK_GAME_ID", "");
	}

	public static String getCHANNEL_TYPE() {
		return PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "");
	}
}
