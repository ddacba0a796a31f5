/*
 * Drives the two statistics plugins through IStatistics calls and compares what logged returns for
 * each plugin's tag with an expected list. Both expect the keys and channel from the settings, not
 * the "unused" arguments passed to init.
 */
package cc.raltato.dkm.plugin;

import cc.raltato.dkm.plugin.staTrackTalkdata.TrackTalkdataPlugin;
import cc.raltato.dkm.plugin.stareyun.reyunPlugin;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.openapi.AkSDKTestBase;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StatisticsPluginsTest extends AkSDKTestBase {

	@After
	public void tearDown() {
		// onEnterRoleInfo is static, so it is reset to keep one test's role out of the next.
		AkSDKConfig.onEnterRoleInfo = null;
	}

	@Test
	public void talkingDataGetsHundredthsTheOrderAndTheLastLogin() throws Exception {
		IStatistics plugin = new TrackTalkdataPlugin(activity);
		plugin.initWithKeyAndChannelId(activity, "unused", "unused");
		plugin.setRegisterWithAccountID("u1");
		plugin.setLoginSuccessBusiness("u1");
		plugin.setLoginSuccessBusiness("u2");
		AkPayParam pay = new AkPayParam();
		pay.setProductId("p1");
		pay.setProductName("Gems");
		pay.setPrice(19.99f);
		plugin.setGamePayment(new AkRoleParam(), pay, "o1", "wx", "CNY", 19.99f, 0f, "Gems", 2);
		plugin.setEvent("createRole");
		// The first createRole, sent with no role info, is expected to log nothing; after the role
		// is set, the second logs it, and enterGame logs nothing.
		AkSDKConfig.onEnterRoleInfo = new JSONObject().put("roleId", "r1");
		plugin.setEvent("createRole");
		plugin.setEvent("enterGame");

		// Amounts are expected in hundredths, 19.99 as 1999; the payment carries the last login,
		// u2, and an item with the product's id, name and a quantity of 2.
		assertEquals(Arrays.asList("init:demo_talkingdata_id:demo_channel", "onRegister:u1", "onLogin:u1", "onLogin:u2",
				"onPay:u2:o1:1999:CNY:wx:order[o1,1999,CNY,item[p1,Product,Gems,1999,2]]",
				"onCreateRole:{\"roleId\":\"r1\"}"), logged("TalkingDataAppCpa", ""));
	}

	@Test
	public void reYunGetsAccountsPaymentsAndNumberedEvents() {
		IStatistics plugin = new reyunPlugin(activity);
		plugin.initWithKeyAndChannelId(activity, "unused", "unused");
		plugin.setRegisterWithAccountID("u1");
		plugin.setLoginSuccessBusiness("u1");
		plugin.setPaymentStart("o1", "wx", "CNY", 6.5f);
		plugin.setPayment("o1", "wx", "CNY", 6.5f);
		for (String event : new String[] { "createRole", "enterGame", "roleUpLevel", "openShop" }) {
			plugin.setEvent(event);
		}
		plugin.exitSdk();

		// Here amounts stay as floats, 6.5, and the four events are expected as event_1 to event_4
		// in the order sent.
		assertEquals(Arrays.asList("initWithKeyAndChannelId:demo_reyun_appkey:demo_channel", "setRegisterWithAccountID:u1",
				"setLoginSuccessBusiness:u1", "setPaymentStart:o1:wx:CNY:6.5", "setPayment:o1:wx:CNY:6.5",
				"setEvent:event_1", "setEvent:event_2", "setEvent:event_3", "setEvent:event_4", "exitSdk"),
				logged("ReYunTrack", ""));
	}
}
