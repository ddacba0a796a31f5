/*
 * Forwards the host framework's IStatistics hooks to the static ReYunTrack API.
 * initWithKeyAndChannelId sets up the SDK from PlatformConfig values. Registration, login, plain
 * payments, events and exit then map one-to-one onto ReYunTrack calls. The game-payment hooks and
 * setGameEvent send nothing to the SDK, and the lifecycle hooks are empty. setEvent turns
 * framework event names into numbered event ids before sending them.
 */
package cc.raltato.dkm.plugin.stareyun;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;

import com.reyun.sdk.ReYunTrack;

public class reyunPlugin implements IStatistics {

	private boolean isActive = true;
	public reyunPlugin() {
	}
	
	public reyunPlugin(Activity context) {
	}
	
	@Override
	public void initWithKeyAndChannelId(Context act,String appId, String channelId){
		// The appId and channelId arguments are ignored: the key comes from "AK_STAID", defaulting
		// to empty, and the channel falls back to "_default_". Unlike the key, the context passed
		// in as act is used.
		String stareYunId = PlatformConfig.getInstance().getData("AK_STAID", "");
		String channel = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "_default_");
		ReYunTrack.initWithKeyAndChannelId(act, stareYunId, channel);
		AKLogUtil.d("reyunPlugin:initWithKeyAndChannelId:"+stareYunId+":"+channel);
	}
	
	@Override
	public void setRegisterWithAccountID(String accountId){
		ReYunTrack.setRegisterWithAccountID(accountId);
		AKLogUtil.d("reyunPlugin:setRegisterWithAccountID:"+accountId);
	}
	
	@Override
	public void setLoginSuccessBusiness(String accountId){
		ReYunTrack.setLoginSuccessBusiness(accountId);
		AKLogUtil.d("reyunPlugin:setLoginSuccessBusiness:"+accountId);
	}
	
	@Override
	public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount){
		// The amount is passed through unchanged as a float, with no conversion to hundredths.
		ReYunTrack.setPaymentStart(transactionId,paymentType,currencyType,currencyAmount);
		AKLogUtil.d("reyunPlugin:setPaymentStart:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}
	
	@Override
	public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount){
		ReYunTrack.setPayment(transactionId,paymentType,currencyType,currencyAmount);
		AKLogUtil.d("reyunPlugin:setPayment:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}
		
	@Override
	public void setGamePaymentStart( AkRoleParam roleParam,AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount,float virtualCoinAmount, String iapName, int iapAmount){
		
		AKLogUtil.d("reyunPlugin:setGamePaymentStart:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}
	
	@Override
	public void setGamePayment( AkRoleParam roleParam,AkPayParam payParam,String  transactionId, String paymentType, String currencyType, float currencyAmount,float virtualCoinAmount, String iapName, int iapAmount){
		
		roleParam.getRoleLevel();
		
		
		AKLogUtil.d("reyunPlugin:setPayment:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}
	
	@Override
	public void setGameEvent( AkRoleParam roleParam,String eventName)
	{
		
		AKLogUtil.d("reyunPlugin:setEvent:"+eventName);

	}
	@Override
	public void setEvent(String eventName){
		// Names that match none of the checks below keep this fallback: "enterGame" becomes
		// "event_2", while an unlisted name such as "levelUp" becomes "event_4". The three names
		// are distinct, so at most one check matches. eventName must be non-null.
		String reyunEventName= "event_4";
		if(eventName.equals("createRole")){
			reyunEventName= "event_1";
		}
		
		if(eventName.equals("enterGame")){
			reyunEventName= "event_2";
		}
		
		if(eventName.equals("roleUpLevel")){
			reyunEventName= "event_3";
		}
		// Exactly one event is sent per call, including calls with unknown names.
		ReYunTrack.setEvent(reyunEventName);	
		AKLogUtil.d("reyunPlugin:setEvent:"+reyunEventName);
	}
	@Override
	public void exitSdk(){
		// Lets the SDK shut down; this is the only teardown the plugin performs.
		ReYunTrack.exitSdk();
		AKLogUtil.d("reyunPlugin:exitSdk:");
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
