/*
 * Supplies device ids for request parameters: a UUID made from ANDROID_ID, or at random, and
 * stored so it stays the same; the Wi-Fi MAC address; and the first non-loopback IPv4 address.
 * getinstance must run before getMacAddress, because it sets the static context that the MAC
 * lookup reads, while getDeviceUuid takes its own context.
 */
package com.obbenex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import cc.sylerel.framework.util.AKLogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

/**
 * The device's ids and addresses for request parameters.
 */
public class DeviceUuidUtil {

	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	private static DeviceUuidUtil instance;
	/**
	 * Static and replaced on every getinstance call with the application context, so no activity
	 * is held here.
	 */
	private static Context mContext;

	public static DeviceUuidUtil getinstance(Context context) {
		if (instance == null) {
			instance = new DeviceUuidUtil();
		}
		mContext = context.getApplicationContext();
		return instance;
	}

	/**
	 * Made once, from ANDROID_ID or at random where there is none, and kept in the preferences.
	 */
	public static UUID getDeviceUuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id != null) {
			// A stored id is returned as it is, so the UUID stays the same across runs.
			return UUID.fromString(id);
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// nameUUIDFromBytes gives the same UUID for the same ANDROID_ID, so clearing the
		// preferences gives the same value back; only the random branch would change it.
		UUID uuid = androidId == null || androidId.isEmpty() ? UUID.randomUUID()
				: UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
		prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
		return uuid;
	}

	public static String getMacAddress() {
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		// "" when there is no Wi-Fi service or no connection info.
		return info == null ? "" : info.getMacAddress();
	}

	/** The first non-loopback IPv4 address of the device's interfaces, "" when there is none. */
	public String getLocalIPAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						// Returns at the first match in enumeration order, so with several
						// interfaces that order decides.
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			AKLogUtil.d("DeviceUuidUtil:getLocalIPAddress:" + e);
		}
		return "";
	}
}
