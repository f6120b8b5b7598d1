package net.cyneza.ad.banner.config;

/**
 * 广告位配置
 */
public class SlotConfig {
}
