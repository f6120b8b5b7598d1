package com.adsmogo.util;

import android.util.Log;

/**
 * Stand-in for the mediation SDK's logger.
 */
public class L {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
