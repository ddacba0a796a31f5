/*
 * Runs an H5 payment in two steps. Pay opens the payment URL through WebViewManager and raises a
 * flag. The host activity's forwarded onResume then queries the order by its prepay id through
 * CheckOderManager and maps the returned state to a numeric code for the stored
 * WxZwxh5PayCallBack. Fields hold only the latest Pay call, so a second Pay before resuming
 * replaces the order id and callback of the first.
 */
package cc.sylerel.framework.recharge.wxzwx;

import android.app.Activity;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.util.AKLogUtil;

import com.zwxpay.android.h5_library.manager.CheckOderManager;
import com.zwxpay.android.h5_library.manager.WebViewManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyManager {
	
	
	private AkPayParam mPayParam ;

	/**
	 * Order id from the latest Pay; onResume uses it as the key for the status query.
	 */
	private String mPrepayId="";
	private String mPrepayUrl="";
	/**
	 * Raised after the page is shown and cleared by the next onResume, allowing one status query
	 * per Pay.
	 */
	private boolean isPaying=false;
	
	private Activity mAct = null;
	private WxZwxh5PayCallBack mCallBack=null;
	
	public void Pay(Activity act,AkPayParam payParam,String orderid,String payurl, WxZwxh5PayCallBack callBack) {

		this.mAct= act;

		this.mPayParam = payParam;
		this.mCallBack = callBack;
		this.mPrepayId=orderid;
		this.mPrepayUrl=payurl;
		
		AKLogUtil.d("Pay:"+orderid+":"+payurl);
		WebViewManager mWebViewManager = new WebViewManager(this.mAct);
		mWebViewManager.showWebView(payurl);
		// Raised only after showWebView returns, so if opening the page throws, no query is armed.
		isPaying=true;
	}

	public void onResume()
	{
		// Until a page has been opened this does nothing. The flag is cleared before the query
		// starts, so a resume while the query is pending starts no second one.
		if(isPaying) {	
			isPaying=false;
			CheckOderManager mCheckOderManager = new CheckOderManager();
			// The listener reads mCallBack when the result arrives, not when the query starts.
			mCheckOderManager.checkState(mAct,mPrepayId, new CheckOderManager.QueryPayListener() {
				@Override
				public void getPayState(String orderState) {
					// States are compared ignoring case and mapped as SUCCESS 0, NOTPAY -1, CLOSED
					// -2, PAYERROR -3. The same code is passed as the first argument and as
					// "state", with the raw state under "error_msg" and an empty "data" object.
					if ("SUCCESS".equalsIgnoreCase(orderState)) {
						AKLogUtil.d("UnifyManager:onResume支付成功");
						JSONObject js = new JSONObject();
						try {
							js.put("state", 0);
							js.put("data", new JSONObject());
							js.put("error_msg", orderState);
						} catch (JSONException ex) {
							// A failed put is only printed, and the callback still runs with
							// whatever fields were added.
							ex.printStackTrace();
						}

						mCallBack.onFinished(0, js);
					} else if("NOTPAY".equalsIgnoreCase(orderState)){
						AKLogUtil.d("UnifyManager:onResume未支付");
						JSONObject js = new JSONObject();
						try {
							js.put("state", -1);
							js.put("data", new JSONObject());
							js.put("error_msg", orderState);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}

						mCallBack.onFinished(-1, js);					
					} else if("CLOSED".equalsIgnoreCase(orderState)){
						AKLogUtil.d("UnifyManager:onResume已关闭");
						JSONObject js = new JSONObject();
						try {
							js.put("state", -2);
							js.put("data", new JSONObject());
							js.put("error_msg", orderState);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}

						mCallBack.onFinished(-2, js);						
					} else if("PAYERROR".equalsIgnoreCase(orderState)){
						AKLogUtil.d("UnifyManager:onResume支付失败");
						JSONObject js = new JSONObject();
						try {
							js.put("state", -3);
							js.put("data", new JSONObject());
							js.put("error_msg", orderState);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}

						mCallBack.onFinished(-3, js);						
					} else {
						AKLogUtil.d("UnifyManager:onResume支付失败");
						JSONObject js = new JSONObject();
						try {
							js.put("state", -4);
							js.put("data", new JSONObject());
							js.put("error_msg", orderState);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}

						mCallBack.onFinished(-4, js);					
					}
				}
			});

		}		
	}
	
	
	/**
	 * 微信H5支付回调
	 */
	public interface WxZwxh5PayCallBack {
		/**
		 * state carries the same code as the "state" field inside extraData.
		 */
		public void onFinished(int state, JSONObject extraData);
	}
}
