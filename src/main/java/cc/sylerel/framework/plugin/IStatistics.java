/*
 * Declares what a statistics plugin receives: setup with an app id and channel, account
 * registration and login, payment start and payment in a plain form and in a game form with role
 * and product, named events, shutdown, and the activity's lifecycle callbacks to pass on.
 */
package cc.sylerel.framework.plugin;

import android.content.Context;
import android.os.Bundle;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;

/**
 * A statistics plugin: the SDK reports account, payment and game events to it, and passes on the
 * activity's lifecycle.
 */
public interface IStatistics {

	void initWithKeyAndChannelId(Context act, String appId, String channelId);

	void setRegisterWithAccountID(String accountId);

	void setLoginSuccessBusiness(String accountId);

	/**
	 * The start call and setPayment take the same transactionId, so a plugin can pair the two for
	 * one order.
	 */
	void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount);

	void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount);

	/**
	 * iapName and iapAmount name the item and how many of it; the test passes 2 of one product.
	 */
	void setGamePaymentStart(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType,
			String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

	void setGamePayment(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType,
			String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

	void setGameEvent(AkRoleParam roleParam, String eventName);

	void setEvent(String eventName);

	void exitSdk();

	void onResume();

	void onStop();

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onPause();

	void onDestroy();

	void onRestart();
}
