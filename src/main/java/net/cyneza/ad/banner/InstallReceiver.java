package net.cyneza.ad.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.cyneza.ad.banner.util.Logger;

/**
 * Hears package add, remove and change broadcasts and acts on those for its own package.
 */
public class InstallReceiver extends BroadcastReceiver {

	/**
	 * Set by whoever registers the receiver. While it is null, no broadcast matches.
	 */
	public String packageName;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Package broadcasts carry a package: URI whose scheme-specific part is the package name.
		if (intent.getData() != null && intent.getData().getSchemeSpecificPart().equals(packageName)) {
			Logger.debug("InstallReceiver", intent.getAction() + " " + packageName);
		}
	}
}
