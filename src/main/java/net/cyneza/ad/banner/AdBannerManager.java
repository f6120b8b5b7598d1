package net.cyneza.ad.banner;

import android.app.Activity;

import net.cyneza.ad.banner.util.ProductInfo;

/**
 * Entry point of the banner-ad SDK.
 */
public class AdBannerManager {

	/**
	 * Records the product that the SDK's requests are made for.
	 */
	public static void init(Activity activity, String appId, String appPassword, boolean testMode) {
		// There is one shared ProductInfo, so a later init replaces the product for every request.
		ProductInfo productInfo = ProductInfo.getInstance();
		productInfo.productId = appId;
		productInfo.testMode = testMode;
		productInfo.setAppPackageName(activity.getPackageName());
	}
}
