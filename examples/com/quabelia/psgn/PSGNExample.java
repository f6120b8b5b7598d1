package com.quabelia.psgn;

import android.app.Activity;
import android.content.Context;

import com.quabelia.psgn.server.PSGNDownloadHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part: it sets its secret key and starts PSGN, here against the stand-in download host.
 */
@RunWith(RobolectricTestRunner.class)
public class PSGNExample {

    @Test
    public void loadAndCall() throws Exception {
        PSGNDownloadHost host = new PSGNDownloadHost("3", "example implementation".getBytes("UTF-8"));
        // PSGN reads this static host, so it is set before init.
        PSGNConst.PSGN_DL_HOST = host.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The secret key goes first, because PSGNTest shows init without it reports a failure and
        // loads nothing.
        PSGN.setProperty(PSGNConst.PROPERTY_SECRET_KEY, "example-secret", activity);
        PSGN.init(activity, result -> System.out.println("PSGN failed to start"));
        // Loading finishes off this thread, so readiness is polled at most 100 times, 100 ms
        // apart, about ten seconds in all.
        for (int i = 0; i < 100 && !PSGN.isPSGNReady(); i++) {
            Thread.sleep(100);
        }
        System.out.println("PSGN ready: " + PSGN.isPSGNReady());
        System.out.println("stored version: " + activity.getSharedPreferences(PSGNConst.SETTINGS_FILE, Context.MODE_PRIVATE).getInt(PSGNConst.VERSION_KEY, 0));
        // The downloaded library is kept in the app's files under the name PSGN.jar.
        System.out.println("stored PSGN.jar: " + activity.getFileStreamPath("PSGN.jar").length() + " bytes");
        System.out.println("doAction: " + PSGN.doAction("open_leaderboard"));
        PSGN.checkLicense(result -> System.out.println("licence check refused"));
        host.stop();
    }
}
