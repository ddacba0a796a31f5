/*
 * Starts the two WeChat entry activities with an intent shaped like one WeChat sends back, and
 * checks that each finishes and logs exactly one onResp line carrying the response type and error
 * code. An intent without those extras must finish and log nothing.
 */
package com.valsavia.xmb.a.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.openapi.AkSDKTestBase;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends AkSDKTestBase {

	/** The intent that WeChat sends with its answer to the app of the settings file's app id. */
	private static Intent fromWeChat(Class<? extends Activity> activity, BaseResp resp) {
		Bundle extras = new Bundle();
		// toBundle writes the response's fields, errCode among them, into the extras.
		resp.toBundle(extras);
		String content = "weixin://sendresp?appid=wx0123456789abcdef";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
		intent.putExtras(extras);
		intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
		intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
		intent.putExtra("_mmessage_content", content);
		intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		// Its arguments are the same content, SDK version and package put in the intent above, so
		// changing one of those means changing it here too.
		intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"));
		return intent;
	}

	/** Starts the activity with WeChat's answer, checks that it finished, and gives what it logged. */
	private static String answerLogged(Class<? extends Activity> activity, BaseResp resp) {
		// setup runs the activity through create, start and resume; by then it must already be
		// finishing.
		assertTrue(Robolectric.buildActivity(activity, fromWeChat(activity, resp)).setup().get().isFinishing());
		return logged(AKLogUtil.TAG, "BaseWXEntryActivity:onResp").toString();
	}

	@Test
	public void loginAnswerIsLoggedAndTheActivityFinishes() {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		// SendAuth responses carry type 1 and a user cancel is errCode -2, hence the expected
		// line.
		assertEquals("[BaseWXEntryActivity:onResp:type=1:errCode=-2]", answerLogged(WXEntryActivity.class, resp));
	}

	@Test
	public void payAnswerIsLoggedAndTheActivityFinishes() {
		PayResp resp = new PayResp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		// Pay responses carry type 5 and ERR_OK is 0.
		assertEquals("[BaseWXEntryActivity:onResp:type=5:errCode=0]", answerLogged(WXPayEntryActivity.class, resp));
	}

	@Test
	public void plainIntentFinishesWithoutAnAnswer() {
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertTrue(entry.isFinishing());
		assertEquals("[]", logged(AKLogUtil.TAG, "BaseWXEntryActivity:onResp").toString());
	}
}
