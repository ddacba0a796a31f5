/*
 * Checks how HttpParamsUtil builds requests: the order and values of the form parameters, the
 * sign, the nettype code for each kind of network, and the stored device id. netType installs a
 * connected NetworkInfo as the active network in Robolectric's ConnectivityManager shadow and
 * reads getNetType back. tearDown clears the static DEVICE_NO so one test's value does not leak
 * into the next.
 */
package com.obbenex.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import cc.sylerel.openapi.AkSDKTestBase;

import com.obbenex.sdk.DKMConfigManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpParamsUtilTest extends AkSDKTestBase {

	private ShadowConnectivityManager connectivity;

	@Before
	public void setUp() {
		// JUnit runs the base class's @Before first, so activity is already the freshly started
		// one whose connectivity service is shadowed here.
		connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	@After
	public void tearDown() {
		DKMConfigManager.DEVICE_NO = "";
	}

	private int netType(int type, int subtype, String subtypeName) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
				NetworkInfo.State.CONNECTED);
		info.setSubtype(subtype, subtypeName);
		connectivity.setActiveNetworkInfo(info);
		return HttpParamsUtil.getNetType(activity);
	}

	@Test
	public void newParamsCarryTheSettingsAndTheDeviceInPutOrder() throws Exception {
		DKMConfigManager.DEVICE_NO = "dev 7";
		netType(ConnectivityManager.TYPE_WIFI, 0, "");
		String form = HttpParamsUtil.creatNewParams(activity, "login").toString();

		// A LinkedHashMap keeps insertion order, so the keySet check below tests the order of the
		// pairs in the form, not just their presence.
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : form.split("&")) {
			// The -1 limit keeps a trailing empty value: "mac=" splits to ["mac", ""], whereas the
			// default split drops it and kv[1] would throw.
			String[] kv = pair.split("=", -1);
			// Decoding restores the space in "dev 7", so it can be compared with the value as it
			// was set.
			params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		assertEquals("[act, ts, gid, cid, partner, clientip, type, osver, sdkver, nettype, mac, imei, deviceno]",
				new ArrayList<>(params.keySet()).toString());
		assertEquals("login", params.get("act"));
		// ts is read as epoch milliseconds and must be within one minute of the test's clock.
		assertTrue(Math.abs(Long.parseLong(params.get("ts")) - System.currentTimeMillis()) < 60000);
		assertEquals("1001", params.get("gid"));
		assertEquals("demo_channel", params.get("cid"));
		assertEquals("1", params.get("partner"));
		assertEquals("android" + Build.VERSION.RELEASE, params.get("osver"));
		assertEquals("1", params.get("nettype"));
		assertEquals(HttpParamsUtil.getDeviceUDID(activity), params.get("imei"));
		assertEquals("dev 7", params.get("deviceno"));
	}

	@Test
	public void signIsTheMd5OfGameIdCreatedAndKey() {
		// md5("gameId=1001&created=1700000000YOUR_SECRET_KEY"), worked out apart from MD5Util
		assertEquals("77449981637d2b5acd43060427f96681", HttpParamsUtil.getSign("1700000000"));
	}

	@Test
	public void netTypeByNetworkAndSubtype() {
		assertEquals(1, netType(ConnectivityManager.TYPE_WIFI, 0, ""));
		assertEquals(2, netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "EDGE"));
		assertEquals(3, netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP"));
		assertEquals(4, netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE"));
		// The TD-SCDMA case passes a lower-case subtype name and is expected as 3, like HSPAP.
		assertEquals(3, netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_TD_SCDMA, "td-scdma"));
		assertEquals(5, netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NR"));
		assertEquals(5, netType(ConnectivityManager.TYPE_ETHERNET, 0, ""));
		// With no active network at all, the code is expected to be 0.
		connectivity.setActiveNetworkInfo(null);
		assertEquals(0, HttpParamsUtil.getNetType(activity));
	}

	@Test
	public void deviceIdIsMadeOnceAndKept() {
		String first = HttpParamsUtil.getDeviceUDID(activity);
		assertEquals(first, HttpParamsUtil.getDeviceUDID(activity));
		// The id must also be stored under key device_id in the device_id.xml preferences.
		assertEquals(first, activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).getString("device_id", null));
	}
}
