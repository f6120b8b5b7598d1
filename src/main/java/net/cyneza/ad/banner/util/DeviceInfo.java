package net.cyneza.ad.banner.util;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * The device that the SDK's requests come from.
 */
public class DeviceInfo {

	private static DeviceInfo instance;

	/**
	 * Both build values are read once, when the single instance is made.
	 */
	public String model = Build.MODEL;
	public int sysVer = Build.VERSION.SDK_INT;
	/**
	 * Null unless set, and requests then send them as the text "null".
	 */
	public String imei;
	public String imsi;
	/** Stays null until a location is known. */
	public Location location;

	/**
	 * Synchronized, so threads racing on the first call still share one instance.
	 */
	public static synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	/**
	 * The type of the active network, -1 with none.
	 */
	@SuppressWarnings("deprecation")
	public int getNetChannel(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}
}
