/*
 * Helpers for watching and checking app packages. registerInstallReceiver registers a new
 * InstallReceiver, tagged with the given package name, for package added, removed and changed
 * broadcasts. isPackageInstalled scans the installed packages and considers only apps without the
 * system flag.
 */
package net.cyneza.ad.banner.request;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

import net.cyneza.ad.banner.InstallReceiver;
import net.cyneza.ad.banner.util.Logger;

public final class PackageInstallUtils {

	private static final String LOG_TAG = "----->";

	/**
	 * 注册应用安装/删除的广播接收器
	 * 
	 * @param context
	 */
	public static void registerInstallReceiver(Context context,String appPackage) {
		try {
			Logger.debug(LOG_TAG, "[MyEngineUtils]registInstallBoardCast()enter !");
			IntentFilter mFilter = new IntentFilter(
					Intent.ACTION_PACKAGE_ADDED);
			mFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			mFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			// Package broadcasts carry a package: data URI, so the filter needs this scheme to
			// match them.
			mFilter.addDataScheme("package");
			InstallReceiver mReceiver = new InstallReceiver();
			mReceiver.packageName = appPackage;
			// Each call registers a further receiver. A failure is logged and not rethrown.
			context.registerReceiver(mReceiver, mFilter);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(LOG_TAG, "[MyEngineUtils]registInstallBoardCast() failed: "
					+ e);
		}
	}
	
	public static boolean isPackageInstalled(Context context,String appPackageName){
		boolean isInstalled = false;
		List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
		for(PackageInfo pi : installedPackages){
			// A package with FLAG_SYSTEM set is skipped, so a preinstalled system app reports
			// false even when present.
			if((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0){
				if(pi.packageName.equals(appPackageName)){
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}
}
