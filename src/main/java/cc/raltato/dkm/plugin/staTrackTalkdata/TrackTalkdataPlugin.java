/*
 * Forwards account and purchase hooks from the host framework's IStatistics interface to the
 * TalkingDataAppCpa tracking SDK. initWithKeyAndChannelId sets up the SDK from PlatformConfig
 * values. Registration, login, completed game payments and role creation are then reported. The
 * other payment and event hooks only write debug logs, and the lifecycle hooks are empty.
 * setLoginSuccessBusiness stores the account id that setGamePayment later sends with each order,
 * so a payment reported before any login goes out with an empty account id.
 */
package cc.raltato.dkm.plugin.staTrackTalkdata;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.openapi.AkSDK;

import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TrackTalkdataPlugin implements IStatistics {

	/**
	 * Account id from the most recent setLoginSuccessBusiness call; empty until the first login.
	 */
	private String mAccountId = "";
	public TrackTalkdataPlugin() {
	}
	
	public TrackTalkdataPlugin(Activity context) {
	}
	
	@Override
	public void initWithKeyAndChannelId(Context act,String appId, String channelId){
		// The appId and channelId arguments are ignored: both values come from PlatformConfig,
		// with the channel falling back to "_default_". The SDK is given AkSDK's current activity
		// rather than act.
		String trackingId = PlatformConfig.getInstance().getData("AK_TALKINGDATAIDTRACK", "");
		String channel = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "_default_");
		TalkingDataAppCpa.init(AkSDK.getInstance().getActivity(), trackingId, channel);
		AKLogUtil.d("TrackTalkdataPlugin:initWithKeyAndChannelId");
	}
	
	@Override
	public void setRegisterWithAccountID(String accountId){
		TalkingDataAppCpa.onRegister(accountId);
		AKLogUtil.d("TrackTalkdataPlugin:setRegisterWithAccountID:"+accountId);
	}
	
	@Override
	public void setLoginSuccessBusiness(String accountId){
		// Stored before reporting so that later setGamePayment calls attribute their orders to
		// this account.
		mAccountId = accountId;
		TalkingDataAppCpa.onLogin(accountId);
		AKLogUtil.d("TrackTalkdataPlugin:setLoginSuccessBusiness:"+accountId);
	}
	
	@Override
	public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount){
		AKLogUtil.d("TrackTalkdataPlugin:setPaymentStart:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}
	
	@Override
	public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount){
		AKLogUtil.d("TrackTalkdataPlugin:setPayment:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}
	
	@Override
	public void setGamePaymentStart( AkRoleParam roleParam,AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount,float virtualCoinAmount, String iapName, int iapAmount){
		// Converts to an integer count of hundredths, for example 12.5f gives 1250; here the value
		// is only logged.
		int iAmount = Math.round(currencyAmount*100);
		AKLogUtil.d("TrackTalkdataPlugin:setGamePaymentStart:"+mAccountId+":"+transactionId+":"+paymentType+":"+currencyType+":"+iAmount);
	}
	
	@Override
	public void setGamePayment( AkRoleParam roleParam,AkPayParam payParam,String transactionId, String paymentType, String currencyType, float currencyAmount,float virtualCoinAmount, String iapName, int iapAmount){
		// Same hundredths conversion, for example 30.0f gives 3000, used both as the order total
		// and in onPay.
		int iAmount = Math.round(currencyAmount*100);
		// Builds a single line item from payParam, which must be non-null since it is
		// dereferenced: product id, the fixed category "Product", product name, unit price in
		// hundredths (6.0 gives 600) and iapAmount as the quantity.
		Order order = Order.createOrder(transactionId,iAmount,currencyType)
				.addItem(payParam.getProductId(), "Product", payParam.getProductName(),
						Math.round(payParam.getPrice()*100),
		                iapAmount
						);
		
		TalkingDataAppCpa.onPay(mAccountId, transactionId, iAmount,currencyType, paymentType,order );
		AKLogUtil.d("TrackTalkdataPlugin:setPayment:"+mAccountId+":"+transactionId+":"+paymentType+":"+currencyType+":"+iAmount);
		
	}
	
	@Override
	public void setGameEvent( AkRoleParam roleParam,String eventName)
	{
		
		AKLogUtil.d("TrackTalkdataPlugin:setEvent:"+eventName);
		
	}
	@Override
	public void setEvent(String eventName){
		// Only "createRole" is reported, sending the string form of AkSDKConfig.onEnterRoleInfo,
		// and nothing is sent while that is null; eventName must be non-null because equals is
		// called on it.
		if(eventName.equals("createRole")){		
			if(AkSDKConfig.onEnterRoleInfo!=null)
			{
				TalkingDataAppCpa.onCreateRole(AkSDKConfig.onEnterRoleInfo.toString());
			}
		}
		
		AKLogUtil.d("TrackTalkdataPlugin:setEvent:"+eventName);
	}
	@Override
	public void exitSdk(){
		AKLogUtil.d("TrackTalkdataPlugin:exitSdk:");
	}
	
	@Override
	public void onResume() {
	}
	
	@Override
	public void onStop() {
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
	}

	@Override
	public void onStart() {
	
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onDestroy() {	
	
	}

	@Override
	public void onRestart() {
	
	}
}
