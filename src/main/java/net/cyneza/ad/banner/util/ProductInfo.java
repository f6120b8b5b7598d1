package net.cyneza.ad.banner.util;

/**
 * The product that the SDK's requests are made for; AdBannerManager.init fills it.
 */
public class ProductInfo {

	private static ProductInfo instance;

	public String productId;
	public boolean testMode;
	/**
	 * init does not set this, so it stays 0 and requests send channelId=0.
	 */
	public int channelId;
	private String appPackageName;

	public static synchronized ProductInfo getInstance() {
		if (instance == null) {
			instance = new ProductInfo();
		}
		return instance;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
}
