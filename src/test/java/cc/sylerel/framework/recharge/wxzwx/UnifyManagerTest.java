/*
 * Drives UnifyManager's H5 pay flow against CheckOderManager, forcing each order state by writing
 * its private static sPayState through reflection, and records every callback in results as
 * "state:extraData.state:error_msg". That field is static and shared by every test in the JVM, so
 * tearDown puts NOTPAY back.
 */
package cc.sylerel.framework.recharge.wxzwx;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.openapi.AkSDKTestBase;

import com.zwxpay.android.h5_library.manager.CheckOderManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UnifyManagerTest extends AkSDKTestBase {

	private final List<String> results = new ArrayList<>();
	private final UnifyManager.WxZwxh5PayCallBack callBack = new UnifyManager.WxZwxh5PayCallBack() {
		@Override
		public void onFinished(int state, JSONObject extraData) {
			// optString falls back to "none" when extraData has no error_msg, which is what the
			// null answer below is expected to give.
			results.add(state + ":" + extraData.optInt("state") + ":" + extraData.optString("error_msg", "none"));
		}
	};

	@After
	public void tearDown() throws Exception {
		setPayState(CheckOderManager.NOTPAY);
	}

	/** Gives the pay stand-in another answer, from the test alone. */
	private static void setPayState(String payState) throws Exception {
		Field field = CheckOderManager.class.getDeclaredField("sPayState");
		field.setAccessible(true);
		field.set(null, payState);
	}

	@Test
	public void eachOrderStateIsReportedOnceOnTheResumeAfterPay() throws Exception {
		String[] answers = { "success", "NOTPAY", "CLOSED", "PAYERROR", "REFUND", null };
		for (String answer : answers) {
			setPayState(answer);
			UnifyManager manager = new UnifyManager();
			manager.Pay(activity, new AkPayParam(), "o1", "https://pay.invalid/h5?o=o1", callBack);
			// The second onResume must report nothing more: six answers are expected to yield
			// exactly six entries, one per Pay.
			manager.onResume();
			manager.onResume();
		}
		// Worked case: a null answer is expected as -4 with no error_msg, the same code as REFUND
		// but printed with "none".
		assertEquals("[0:0:success, -1:-1:NOTPAY, -2:-2:CLOSED, -3:-3:PAYERROR, -4:-4:REFUND, -4:-4:none]",
				results.toString());
	}

	@Test
	public void resumeWithoutPayCallsNothing() {
		new UnifyManager().onResume();
		assertTrue(results.isEmpty());
	}
}
