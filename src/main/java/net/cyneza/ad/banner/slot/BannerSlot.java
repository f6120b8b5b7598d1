/*
 * Holds one ad slot: its owning SlotManager, context, slot configuration and visibility, all set
 * by the constructor.
 */
package net.cyneza.ad.banner.slot;

import android.content.Context;

/**
 * 广告位对象
 * 
 */
public class BannerSlot {

	final SlotManager owner;

	public Context context;

	/** 广告位配置 */
	public net.cyneza.ad.banner.config.SlotConfig config;

	public boolean visible;

	public BannerSlot(SlotManager owner, Context context, net.cyneza.ad.banner.config.SlotConfig config,
			boolean visible) {
		super();
		this.owner = owner;
		this.context = context;
		this.config = config;
		this.visible = visible;
	}

}
