/*
 * Stand-in for the zwxpay H5 payment SDK (an outside billing service that no registry serves).
 * It shows no page: it only logs the url that it would show.
 */
package com.zwxpay.android.h5_library.manager;

import android.app.Activity;
import android.util.Log;

public class WebViewManager {

	public static final String TAG = "WebViewManager";

	public WebViewManager(Activity activity) {
	}

	public void showWebView(String url) {
		Log.d(TAG, "showWebView:" + url);
	}
}
