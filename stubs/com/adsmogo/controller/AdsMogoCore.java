package com.adsmogo.controller;

import com.adsmogo.model.obj.Ration;

/**
 * Stand-in for the mediation SDK's banner core; it counts the clicks it is told of.
 */
public class AdsMogoCore {

	public int clicks;

	public void countClick(Ration ration) {
		clicks++;
	}
}
