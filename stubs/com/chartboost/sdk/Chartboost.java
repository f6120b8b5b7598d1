package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost SDK, which serves no ads here: it answers from its own state.
 * A started session caches an interstitial, a cached one shows, and anything else fails to load.
 * It keeps the delegate, through which the host plays a user's click and close.
 */
public class Chartboost {

	public static final String LOCATION = "Default";

	private static Chartboost instance;

	private ChartboostDelegate delegate;
	private boolean session;
	private boolean cached;

	public static synchronized Chartboost sharedChartboost() {
		if (instance == null) {
			instance = new Chartboost();
		}
		return instance;
	}

	/**
	 * appId and appSignature go unused here; Chartboost sends them to identify the app.
	 */
	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
		session = false;
		cached = false;
	}

	public void onStart(Activity activity) {
	}

	public void startSession() {
		session = true;
	}

	public ChartboostDelegate getDelegate() {
		return delegate;
	}

	public void cacheInterstitial() {
		if (session && delegate.shouldRequestInterstitial(LOCATION)) {
			cached = true;
			delegate.didCacheInterstitial(LOCATION);
		} else {
			delegate.didFailToLoadInterstitial(LOCATION);
		}
	}

	public void showInterstitial() {
		if (cached && delegate.shouldDisplayInterstitial(LOCATION)) {
			cached = false;
			delegate.didShowInterstitial(LOCATION);
		} else {
			delegate.didFailToLoadInterstitial(LOCATION);
		}
	}
}
