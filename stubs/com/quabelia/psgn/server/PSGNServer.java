package com.quabelia.psgn.server;

import android.app.Activity;

import com.quabelia.psgn.PSGN;
import com.quabelia.psgn.PSGNHandler;

import org.json.JSONObject;

/**
 * Stand-in for the game-services implementation that PSGN downloads and loads; the real one is
 * delivered by the game-services host. It marks itself ready, refuses every licence check, keeps
 * the game player data it is given and inherits the rest.
 */
public class PSGNServer extends PSGN {

    private JSONObject gamePlayerData = new JSONObject();

    @Override
    protected void initImpl(Activity activity) {
        setPSGNReady(true);
    }

    @Override
    protected void checkLicenseImpl(PSGNHandler iab_check_handler) {
        iab_check_handler.onFail(null);
    }

    @Override
    protected JSONObject getGamePlayerDataImpl() {
        return gamePlayerData;
    }

    @Override
    protected void setGamePlayerDataImpl(JSONObject data) {
        gamePlayerData = data;
    }
}
