package net.cyneza.ad.banner.slot;

/**
 * Creates and owns the banner slots.
 */
public class SlotManager {
}
