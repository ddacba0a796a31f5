/*
 * Builds the common request parameters the SDK sends and supplies the device and timing values
 * they carry. creatNewParams is the main path: it stamps the action and a millisecond timestamp
 * and pulls the game and channel ids from DKMConfigManager. It then calls getIp, getNetType,
 * getMacAddress and getDeviceUDID, which read through DeviceUuidUtil and ConnectivityManager.
 * getSign and getCreated work as a pair: the seconds value from getCreated is the "created" part
 * that is hashed together with the game id and SECRECTKEY. All state lives in public static fields
 * that the static block sets and that callers may reassign.
 */
package com.obbenex.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import cc.sylerel.framework.util.MD5Util;

import com.obbenex.sdk.DKMConfigManager;
import com.obbenex.sdk.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.UUID;

/**
 * @ClassName: HttpParamsUtil
 * @Description: 工具类
 * 
 */
public class HttpParamsUtil {
	/**
	 * Codes returned by getNetType and sent as the "nettype" parameter; 0 means there is no active
	 * network.
	 */
	private static final int NET_TYPE_UNKNOW = 0; // 未知
	private static final int NET_TYPE_WIFI = 1; // WIFI
	private static final int NET_TYPE_2G = 2; // 2G
	private static final int NET_TYPE_3G = 3; // 3G
	private static final int NET_TYPE_4G = 4; // 4G
	private static final int NET_TYPE_OTHER = 5; // 其它
	public static final int DEVICE = 1; // android平台

	/**
	 * Public and mutable: getSign reads SECRECTKEY at call time, so a value assigned later changes
	 * every signature made after that.
	 */
	public static String SECRECTKEY;
	public static String PARTNERID;
	public static int SERVERID;
	public static String CLIENTID;
	public static String ADCODE;
	public static String GAMEPKG;

	static {
		SECRECTKEY = "YOUR_SECRET_KEY";
		PARTNERID = "250";
		SERVERID = 102;
		CLIENTID = "YOUR_CLIENT_ID";
		ADCODE = "0";
		GAMEPKG = "";
	}

	/**
	 * 生成基本的请求参数
	 * 
	 * @param context
	 * @param act
	 * @return
	 */
	public static RequestParams creatNewParams(Context context, String act) {
		RequestParams params = new RequestParams();
		params.put("act", act);
		// ts is in milliseconds, unlike getCreated, which gives seconds.
		params.put("ts", System.currentTimeMillis() + "");
		params.put("gid", DKMConfigManager.getGAME_ID());
		// If getCHANNEL_TYPE throws, the exception is printed and both cid and partner are left
		// out, while the remaining parameters are still added.
		try {
			params.put("cid", DKMConfigManager.getCHANNEL_TYPE());
			params.put("partner", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("clientip", getIp(context));
		params.put("type", "1");
		params.put("osver", "android" + Build.VERSION.RELEASE);
		params.put("sdkver", "1.0");
		// The integer code is sent as text, e.g. an LTE connection gives "4".
		params.put("nettype", getNetType(context) + "");
		params.put("mac", getMacAddress(context));
		params.put("imei", getDeviceUDID(context));
		params.put("deviceno", DKMConfigManager.DEVICE_NO);
		return params;
	}

	/**
	 * MD5加密指定参数
	 **/
	public static String getSign(String created) {
		// Example: game id 7 and created "1234" give "gameId=7&created=1234" followed directly by
		// SECRECTKEY with no separator, and that whole string is passed to MD5Util.encode.
		String sign = "gameId=" + DKMConfigManager.getGAME_ID() + "&created="
				+ created + SECRECTKEY;
		return MD5Util.encode(sign);
	}

	/**
	 * 创建时间戳，精确到秒
	 * 
	 * @return
	 */
	public static String getCreated() {
		// Integer division drops the milliseconds, e.g. 1234567 ms becomes "1234".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	@SuppressLint("SimpleDateFormat")
	public static String formateTime() {
		long currTime = System.currentTimeMillis();
		// A new formatter is built on each call and uses the default time zone; the result is 14
		// digits, with the year, month, day, hour, minute and second run together.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = format.format(currTime);
		return time;
	}

	public static String getDeviceUDID(Context context) {
		// getMacAddress also calls getinstance(context) before its static read; keep this call
		// ahead of getDeviceUuid.
		DeviceUuidUtil.getinstance(context);
		UUID uuid = DeviceUuidUtil.getDeviceUuid(context);
		return uuid.toString();
	}

	/**
	 * 获取当前版本号
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String getVersionName(Context context) throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		// Failures from getPackageInfo reach the caller through the declared throws Exception.
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * 广告ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getAdinfoId(Context context) {

		SharedPreferences sp = context.getSharedPreferences("device_id.xml",
				Context.MODE_PRIVATE);
		// Returns "" when nothing is stored under adinfo_id; nothing in this class writes that
		// key.
		String adinfoId = sp.getString("adinfo_id", "");

		return adinfoId;
	}

	/**
	 * 获取MAC地址
	 * 
	 * @param context
	 * @return mac地址
	 */
	public static String getMacAddress(Context context) {
		DeviceUuidUtil.getinstance(context);
		String macAddress = DeviceUuidUtil.getMacAddress();

		return macAddress;
	}

	/**
	 * 获取手机IP地址
	 * 
	 * @return
	 */
	public static String getIp(Context context) {
		String ip = DeviceUuidUtil.getinstance(context).getLocalIPAddress();
		return ip;
	}

	/**
	 * 获取手机号码
	 * 
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		// get the telephone manager
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Stays null when the telephony service is unavailable; getLine1Number can itself return
		// null or an empty string.
		String phoneNumber = null;

		// get the phone number
		if (tManager != null) {
			phoneNumber = tManager.getLine1Number();
		}
		return phoneNumber;
	}

	/**
	 * 获取手机网络类型
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("ServiceCast")
	public static int getNetType(Context context) {
		// Every branch below overwrites this WIFI default, so it never reaches the caller.
		int netType = NET_TYPE_WIFI;
		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = NET_TYPE_WIFI;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subType = networkInfo.getSubtype();
				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN: // api<8 : replace by
															// 11
					netType = NET_TYPE_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B: // api<9 : replace by
															// 14
				case TelephonyManager.NETWORK_TYPE_EHRPD: // api<11 : replace by
															// 12
				case TelephonyManager.NETWORK_TYPE_HSPAP: // api<13 : replace by
															// 15
					netType = NET_TYPE_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE: // api<11 : replace by
														// 13
					netType = NET_TYPE_4G;
					break;
				default:
					// 中国移动 联通 电信 三种3G制式
					String subTypeName = networkInfo.getSubtypeName();
					// Mobile subtypes not listed above are classed by name, ignoring case; only
					// these three names count as 3G (3), and any other name gives OTHER (5).
					if (subTypeName
							.equalsIgnoreCase("TD-SCDMA")
							|| subTypeName.equalsIgnoreCase("WCDMA")
							|| subTypeName
									.equalsIgnoreCase("CDMA2000")) {
						netType = NET_TYPE_3G;
					} else {
						netType = NET_TYPE_OTHER;
					}

					break;
				}
			} else {
				// An active network that is neither Wi-Fi nor mobile is reported as OTHER (5).
				netType = NET_TYPE_OTHER;
			}
		} else {
			// No active network gives UNKNOW (0).
			netType = NET_TYPE_UNKNOW;
		}
		return netType;
	}
}
