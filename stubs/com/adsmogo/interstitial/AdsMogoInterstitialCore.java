package com.adsmogo.interstitial;

import com.adsmogo.model.obj.Ration;

/**
 * Stand-in for the mediation SDK's interstitial core; it counts the clicks it is told of.
 */
public class AdsMogoInterstitialCore {

	public int clicks;

	public void countClick(Ration ration) {
		clicks++;
	}
}
