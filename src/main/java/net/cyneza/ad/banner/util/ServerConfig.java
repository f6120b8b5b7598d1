package net.cyneza.ad.banner.util;

import android.content.Context;

/**
 * The settings that the server sends; ApiRequest.applyConfig sets them.
 */
public class ServerConfig {

	private static final String PREFS = "ad_banner_config";

	private static ServerConfig instance;

	/**
	 * Defaults hold until the server sends values. The fields are static and shared by every
	 * instance.
	 */
	public static int logWindow = 3;
	public static int adkViewInterval = 30;
	public static int eraseAd = 100;
	public static boolean eraseAdSwitch = false;

	public static synchronized ServerConfig getInstance() {
		if (instance == null) {
			instance = new ServerConfig();
		}
		return instance;
	}

	/**
	 * Saves all four values, including defaults the server did not send.
	 */
	public void save(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt("logWindow", logWindow)
				.putInt("adkViewInterval", adkViewInterval)
				.putInt("eraseAd", eraseAd)
				.putBoolean("eraseAdSwitch", eraseAdSwitch)
				.commit();
	}
}
