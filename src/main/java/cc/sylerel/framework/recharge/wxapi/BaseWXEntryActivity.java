package cc.sylerel.framework.recharge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Takes WeChat's answers (login, share, payment): it logs each and finishes. The activities in the
 * app's wxapi package, which WeChat finds by name, extend it.
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// WeChat may start this activity before the game has started the SDK.
		PlatformConfig.getInstance().init(this);
		api = WXAPIFactory.createWXAPI(this, PlatformConfig.getInstance().getData("AK_WX_APPID", ""), false);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (!api.handleIntent(intent, this)) {
			AKLogUtil.d("BaseWXEntryActivity:not a WeChat intent");
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		AKLogUtil.d("BaseWXEntryActivity:onResp:type=" + resp.getType() + ":errCode=" + resp.errCode);
		finish();
	}
}
