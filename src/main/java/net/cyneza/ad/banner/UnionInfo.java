package net.cyneza.ad.banner;

public class UnionInfo {
	/**
	 * Shared by every caller, and it stays 0 unless something sets it.
	 */
	public static int unionId = 0;
}
