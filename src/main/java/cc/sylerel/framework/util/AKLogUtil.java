/*
 * Writes debug lines to Android's log under the one tag, AkSDK.
 */
package cc.sylerel.framework.util;

import android.util.Log;

public class AKLogUtil {

	public static final String TAG = "AkSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
