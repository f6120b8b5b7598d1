package net.cyneza.ad.banner.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PackageInstallUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void broadcast(String action, String pkg) {
		// The package name travels as a package: URI, which the receiver compares with its own
		// package.
		context.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
		// Idling the main looper delivers the broadcast before the logs are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void install(Context context, String pkg, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// These flags decide whether the package counts as a system one.
		info.applicationInfo.flags = flags;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	@Test
	public void receiverActsOnItsOwnPackageOnly() {
		PackageInstallUtils.registerInstallReceiver(context, "com.example.game");
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.other");
		broadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.game");
		// Only broadcasts for the registered package are logged under the InstallReceiver tag,
		// whatever their action.
		List<String> heard = ShadowLog.getLogsForTag("InstallReceiver").stream().map(log -> log.msg).collect(Collectors.toList());
		assertEquals(List.of(Intent.ACTION_PACKAGE_ADDED + " com.example.game", Intent.ACTION_PACKAGE_CHANGED + " com.example.game"), heard);
	}

	@Test
	public void installedMeansPresentAndNotSystem() {
		install(context, "com.example.game", 0);
		// A package with FLAG_SYSTEM counts as not installed, and so does an absent one.
		install(context, "com.example.preinstalled", ApplicationInfo.FLAG_SYSTEM);
		assertTrue(PackageInstallUtils.isPackageInstalled(context, "com.example.game"));
		assertFalse(PackageInstallUtils.isPackageInstalled(context, "com.example.preinstalled"));
		assertFalse(PackageInstallUtils.isPackageInstalled(context, "com.example.absent"));
	}
}
