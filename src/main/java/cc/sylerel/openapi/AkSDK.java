package cc.sylerel.openapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;

import org.xutils.x;

/**
 * The SDK's entry. A game calls init with its activity before any other part of the SDK.
 */
public class AkSDK {

	private static AkSDK instance;
	private Activity mActivity;

	public static AkSDK getInstance() {
		if (instance == null) {
			instance = new AkSDK();
		}
		return instance;
	}

	/**
	 * Keeps the activity, starts xUtils with the application and loads the settings file.
	 */
	public void init(Activity activity) {
		mActivity = activity;
		x.Ext.init(activity.getApplication());
		PlatformConfig.getInstance().init(activity);
		AKLogUtil.d("AkSDK:init");
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
