/*
 * Stand-in for the ReYun ad-tracking SDK (an outside ad service that no registry serves).
 * Each call only logs its name and arguments.
 */
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

public class ReYunTrack {

	public static final String TAG = "ReYunTrack";

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		Log.d(TAG, "initWithKeyAndChannelId:" + appKey + ":" + channelId);
	}

	public static void setRegisterWithAccountID(String accountId) {
		Log.d(TAG, "setRegisterWithAccountID:" + accountId);
	}

	public static void setLoginSuccessBusiness(String accountId) {
		Log.d(TAG, "setLoginSuccessBusiness:" + accountId);
	}

	public static void setPaymentStart(String transactionId, String paymentType, String currencyType,
			float currencyAmount) {
		Log.d(TAG, "setPaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		Log.d(TAG, "setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
	}

	public static void setEvent(String eventName) {
		Log.d(TAG, "setEvent:" + eventName);
	}

	public static void exitSdk() {
		Log.d(TAG, "exitSdk");
	}
}
