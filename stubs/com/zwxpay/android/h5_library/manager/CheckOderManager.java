/*
 * Stand-in for the order query of the zwxpay H5 payment SDK (an outside billing service that no
 * registry serves). It reaches no server: every order is unpaid ("NOTPAY").
 */
package com.zwxpay.android.h5_library.manager;

import android.app.Activity;
import android.util.Log;

public class CheckOderManager {

	public static final String TAG = "CheckOderManager";
	public static final String NOTPAY = "NOTPAY";
	private static String sPayState = NOTPAY;

	public void checkState(Activity activity, String orderId, QueryPayListener listener) {
		Log.d(TAG, "checkState:" + orderId + ":" + sPayState);
		listener.getPayState(sPayState);
	}

	public interface QueryPayListener {
		void getPayState(String orderState);
	}
}
