/*
 * Keeps in the app-private ak_user_data preferences whether the user center, and with it the
 * sidebar, may work, and the float icon's saved y position.
 */
package cc.sylerel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's SDK state, kept in SharedPreferences.
 */
public class UserDateCacheUtil {

	public static final String PREFS_FILE = "ak_user_data";
	public static final String KEY_USER_CENTER_CAN_WORK = "user_center_can_work";
	public static final String KEY_FLOAT_VIEW_Y = "float_view_y";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	public static void setUserCenterCanWord(Context context, boolean canWork) {
		// commit writes at once, so a read right after sees the new value.
		getPrefs(context).edit().putBoolean(KEY_USER_CENTER_CAN_WORK, canWork).commit();
	}

	public static boolean getUserCenterCanWord(Context context) {
		// Defaults to false, so the sidebar stays off until the flag is stored true.
		return getPrefs(context).getBoolean(KEY_USER_CENTER_CAN_WORK, false);
	}

	public static void saveFloatViewYPosition(Context context, int y) {
		getPrefs(context).edit().putInt(KEY_FLOAT_VIEW_Y, y).commit();
	}
}
