package com.quabelia.psgn;

import org.json.JSONObject;

/**
 * Callback that the game hands to PSGN.
 */
public interface PSGNHandler {

    /**
     * Called when init finds no secret key or a licence check fails, and the tests only count the
     * calls.
     */
    void onFail(JSONObject result);
}
