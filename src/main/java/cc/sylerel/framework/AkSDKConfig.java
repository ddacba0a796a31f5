package cc.sylerel.framework;

import org.json.JSONObject;

/**
 * State shared by the SDK's parts.
 */
public class AkSDKConfig {
	/** One of FloatViewManager's SIDEBAR_TYPE values; 0 until the sidebar is shown. */
	public static int SIDEBAR_TYPE = 0;
	/** The role that the game entered with; null until the game sets it. */
	public static JSONObject onEnterRoleInfo = null;
}
