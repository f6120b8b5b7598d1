package com.quabelia.psgn;

/**
 * Billing that the game hands to PSGN through setBilling and PSGN passes on to its implementation.
 */
public interface PSGNBillingInterface {
}
