package com.adsmogo.controller.adsmogoconfigsource;

/**
 * Stand-in for the mediation SDK's configuration: the type of ad being requested
 * (2 banner, 16 and 128 full screen).
 */
public class AdsMogoConfigCenter {

	private final int adType;

	public AdsMogoConfigCenter(int adType) {
		this.adType = adType;
	}

	public int getAdType() {
		return adType;
	}
}
