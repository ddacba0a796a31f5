/*
 * Stand-in for the TalkingData ad-tracking SDK (an outside ad service that no registry serves).
 * Each call only logs its name and arguments.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

	public static final String TAG = "TalkingDataAppCpa";

	public static void init(Context context, String appId, String channelId) {
		Log.d(TAG, "init:" + appId + ":" + channelId);
	}

	public static void onRegister(String accountId) {
		Log.d(TAG, "onRegister:" + accountId);
	}

	public static void onLogin(String accountId) {
		Log.d(TAG, "onLogin:" + accountId);
	}

	public static void onPay(String accountId, String orderId, int amount, String currencyType, String payType,
			Order order) {
		Log.d(TAG, "onPay:" + accountId + ":" + orderId + ":" + amount + ":" + currencyType + ":" + payType + ":" + order);
	}

	public static void onCreateRole(String role) {
		Log.d(TAG, "onCreateRole:" + role);
	}
}
