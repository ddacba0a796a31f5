package cc.sylerel.framework.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read from the properties file in the app's assets.
 */
public class PlatformConfig {

	private static final String CONFIG_FILE = "ak_platform.properties";
	private static PlatformConfig instance;
	private final Properties mProperties = new Properties();

	public static PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
		}
		return instance;
	}

	public void init(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_FILE);
			mProperties.load(in);
		} catch (IOException e) {
			AKLogUtil.d("PlatformConfig:cannot read " + CONFIG_FILE + ":" + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The value of key, or defaultValue where the settings file has no such key.
	 */
	public String getData(String key, String defaultValue) {
		return mProperties.getProperty(key, defaultValue);
	}
}
