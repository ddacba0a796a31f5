package cc.sylerel.framework;

import android.content.Context;

import cc.sylerel.framework.util.UserDateCacheUtil;

public class syleRelManager {

	/**
	 * The sidebar works while the user-center flag, stored from the OPENFLOAT setting, is true.
	 */
	public static boolean isSideBarCanWork(Context context) {
		return UserDateCacheUtil.getUserCenterCanWord(context);
	}
}
