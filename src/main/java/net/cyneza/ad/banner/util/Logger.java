package net.cyneza.ad.banner.util;

import android.util.Log;

public class Logger {

	/**
	 * Thin wrappers over Log, and the tests read the debug lines back by tag.
	 */
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
