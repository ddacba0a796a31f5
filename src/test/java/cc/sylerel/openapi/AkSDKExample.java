/*
 * Walks a Robolectric activity through the SDK the way a game would, printing results rather than
 * asserting them: statistics plugins, two floating views, the statistics resend queue, an H5
 * payment and the signed request parameters. AkSDK is initialised on the activity before any later
 * step uses it.
 */
package cc.sylerel.openapi;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.raltato.dkm.plugin.staTrackTalkdata.TrackTalkdataPlugin;
import cc.raltato.dkm.plugin.stareyun.reyunPlugin;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.FloatViewManager;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.db.dbtype.dbStatisticsManager;
import cc.sylerel.framework.db.dbtype.dbStatisticsParent;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.recharge.wxzwx.UnifyManager;

import com.obbenex.sdk.util.HttpParamsUtil;
import com.obbenex.sdk.view.floatview.FloatManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: plays the game's part on each part of the SDK and prints what comes back.
 * Run it with: mvn -B test -Dtest=AkSDKExample
 */
@RunWith(RobolectricTestRunner.class)
public class AkSDKExample {

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output, including the Log.d lines of the tracking and payment
		// classes, to stdout so the logged calls appear beside the println output.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AkSDK.getInstance().init(activity);

		AkPayParam pay = new AkPayParam();
		pay.setProductId("gems60");
		pay.setProductName("60 gems");
		pay.setPrice(6f);
		AkSDKConfig.onEnterRoleInfo = new JSONObject().put("roleId", "r1");
		// Both plugins get the same call sequence with the same pay object, so their logged output
		// can be compared side by side.
		for (IStatistics plugin : new IStatistics[] { new TrackTalkdataPlugin(activity), new reyunPlugin(activity) }) {
			plugin.initWithKeyAndChannelId(activity, "", "");
			plugin.setRegisterWithAccountID("player1");
			plugin.setLoginSuccessBusiness("player1");
			plugin.setPaymentStart("order1", "wxpay", "CNY", 6f);
			plugin.setGamePayment(new AkRoleParam(), pay, "order1", "wxpay", "CNY", 6f, 60f, "60 gems", 1);
			plugin.setEvent("createRole");
		}

		FloatViewManager.createFloatView(activity);
		FloatViewManager.showFloatView(activity);
		// Runs whatever is queued on the main looper, so any work posted by create or show has run
		// before isWorked is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("sidebar float created: " + FloatViewManager.isWorked(activity));

		FloatManager.getInstance().showFloat(activity);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Assumes showFloat appended its icon as the decor view's last child; if another view is
		// added after it, this picks the wrong one.
		View icon = decor.getChildAt(decor.getChildCount() - 1);
		System.out.println("game float shown: " + (icon instanceof ImageView && icon.getVisibility() == View.VISIBLE)
				+ " at " + icon.getX() + "," + icon.getY());

		dbStatisticsManager.add("http://127.0.0.1:9/statistics?type=login", "login");
		// The fixed sleeps give any background sending time to finish; on a slow machine the
		// printed queue and try counts can differ.
		Thread.sleep(500);
		dbStatisticsManager.resendStatistics();
		Thread.sleep(1000);
		for (dbStatisticsParent row : dbStatisticsManager.search()) {
			System.out.println("resend queue: " + row.getType() + " " + row.getUrl() + " tries " + row.getCount());
		}

		UnifyManager unifyManager = new UnifyManager();
		unifyManager.Pay(activity, pay, "order1", "https://pay.invalid/h5?order=order1",
				new UnifyManager.WxZwxh5PayCallBack() {
					@Override
					public void onFinished(int state, JSONObject extraData) {
						System.out.println("H5 pay: " + state + " " + extraData);
					}
				});
		// One onResume after Pay brings the order answer; CheckOderManager gives NOTPAY unless
		// sPayState was changed, which UnifyManagerTest expects to be reported as -1.
		unifyManager.onResume();

		// The timestamp is read once and reused, so the printed sign belongs to the printed
		// created value.
		String created = HttpParamsUtil.getCreated();
		System.out.println("request params: " + HttpParamsUtil.creatNewParams(activity, "login"));
		System.out.println("sign for " + created + ": " + HttpParamsUtil.getSign(created));
	}
}
