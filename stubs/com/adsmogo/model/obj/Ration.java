package com.adsmogo.model.obj;

/**
 * Stand-in for the mediation SDK's ration: one ad network's entry, with its key.
 */
public class Ration {

	public String name;
	public String key;
	public boolean testmodel;
}
