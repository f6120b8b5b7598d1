package com.quabelia.psgn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.quabelia.psgn.server.PSGNDownloadHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PSGNTest {

    /**
     * Only these bytes matter, since the tests compare the stored file with them.
     */
    private static final byte[] JAR = "PK psgn implementation".getBytes(StandardCharsets.UTF_8);

    /**
     * Synchronized because loading runs in the background and can report failures there.
     */
    private final List<String> fails = Collections.synchronizedList(new ArrayList<>());
    private final PSGNHandler handler = result -> fails.add("fail");
    private Activity activity;
    private PSGNDownloadHost host;

    /**
     * PSGN is a singleton, so each test unloads it, clears handler and billing, and starts a fresh
     * host at version 2.
     */
    @Before
    public void resetPSGN() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        unload();
        PSGN.getInstance().setReadyHandler(null);
        PSGN.getInstance().setBillingInterface(null);
        startHost("2", JAR);
    }

    private void startHost(String version, byte[] jar) throws Exception {
        host = new PSGNDownloadHost(version, jar);
        // PSGN reads the host from this static field, so it is set before each init.
        PSGNConst.PSGN_DL_HOST = host.url();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    private void unload() {
        // Clears the loaded implementation, the stored settings and the jar, so the next init
        // starts from nothing.
        PSGN.getInstance().setCurrentServer(null);
        PSGN.getInstance().setApplicationContext(activity.getApplicationContext());
        settings().edit().clear().commit();
        jar().delete();
    }

    private SharedPreferences settings() {
        return activity.getSharedPreferences(PSGNConst.SETTINGS_FILE, Context.MODE_PRIVATE);
    }

    private File jar() {
        return activity.getFileStreamPath("PSGN.jar");
    }

    /**
     * Polls up to 200 times, 50 ms apart, about ten seconds, then asserts the condition.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void initWithKey() throws Exception {
        // The secret key has to be stored first, or init fails.
        PSGN.setProperty(PSGNConst.PROPERTY_SECRET_KEY, "secret", activity);
        PSGN.init(activity, handler);
        await(PSGN::isPSGNReady);
    }

    @Test
    public void initDownloadsStoresAndLoadsNewerVersion() throws Exception {
        initWithKey();
        assertArrayEquals(JAR, Files.readAllBytes(jar().toPath()));
        // Host version "2" is stored as the int 2.
        assertEquals(2, settings().getInt(PSGNConst.VERSION_KEY, 0));
        assertTrue(fails.isEmpty());
    }

    @Test
    public void initWithoutSecretKeyFailsAndStartsNothing() {
        // Without a secret key, the handler is called once and nothing is loaded.
        PSGN.init(activity, handler);
        assertEquals(List.of("fail"), fails);
        assertNull(PSGN.getInstance().getCurrentServer());
    }

    @Test
    public void loadsWithoutDownloadWhenNotNewerOfflineOrHostDown() throws Exception {
        // initService needs no secret key and still downloads when no version is stored.
        PSGN.initService(activity, handler);
        await(() -> PSGN.getInstance().getCurrentServer() != null);
        assertTrue(jar().exists());

        unload();
        // A stored version equal to the host's means PSGN is readied without fetching the jar.
        settings().edit().putInt(PSGNConst.VERSION_KEY, 2).commit();
        initWithKey();
        assertFalse(jar().exists());

        unload();
        // With the host down, and below with no active network, init still readies PSGN and stores
        // no jar.
        host.stop();
        initWithKey();
        assertFalse(jar().exists());

        unload();
        startHost("2", JAR);
        ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        initWithKey();
        assertFalse(jar().exists());
    }

    @Test
    public void updatesToNewerDottedVersionsAndKeepsTheLibraryOnAnEmptyDownload() throws Exception {
        host.stop();
        startHost("1.2", JAR);
        initWithKey();
        // "1.2" is stored as 12 and then "1.3" as 13, and the newer download replaces the jar.
        assertEquals(12, settings().getInt(PSGNConst.VERSION_KEY, 0));

        byte[] newer = "PK newer implementation".getBytes(StandardCharsets.UTF_8);
        // Clearing only the current server makes init load again while the stored version and jar
        // stay.
        PSGN.getInstance().setCurrentServer(null);
        host.stop();
        startHost("1.3", newer);
        initWithKey();
        assertEquals(13, settings().getInt(PSGNConst.VERSION_KEY, 0));
        assertArrayEquals(newer, Files.readAllBytes(jar().toPath()));

        PSGN.getInstance().setCurrentServer(null);
        host.stop();
        // An empty download leaves the version at 13 and the earlier jar in place.
        startHost("1.4", new byte[0]);
        initWithKey();
        assertEquals(13, settings().getInt(PSGNConst.VERSION_KEY, 0));
        assertArrayEquals(newer, Files.readAllBytes(jar().toPath()));
    }

    @Test
    public void callsReachTheLoadedImplementation() throws Exception {
        initWithKey();
        PSGNBillingInterface billing = new PSGNBillingInterface() { };
        PSGN.setBilling(billing);
        // setBilling passes the billing object on to the loaded implementation.
        assertSame(billing, PSGN.getInstance().getCurrentServer().getBillingInterface());
        assertTrue(PSGN.doAction("open", new HashMap<>(), "after"));
        assertTrue(PSGN.systemAction("exit", new HashMap<>()));
        assertTrue(PSGN.trackAction("/level/1"));
        JSONObject data = new JSONObject().put("level", 3);
        PSGN.setGamePlayerData(data);
        assertSame(data, PSGN.getGamePlayerData());
        int count = PSGN.getActivityCount();
        PSGN.incrementActivity(activity);
        assertEquals(count + 1, PSGN.getActivityCount());
        PSGN.decrementActivity(activity);
        assertEquals(count, PSGN.getActivityCount());
        PSGN.checkLicense(handler);
        // checkLicense reports one failure through the handler here.
        assertEquals(List.of("fail"), fails);
    }

    @Test
    public void callsWithNothingLoadedAnswerEmptyAndStartPSGN() throws Exception {
        PSGNBillingInterface billing = new PSGNBillingInterface() { };
        PSGN.setBilling(billing);
        // With nothing loaded these calls answer false and empty data, and they start PSGN.
        // Billing set earlier reaches the implementation once it loads.
        assertFalse(PSGN.doAction("open"));
        assertEquals(0, PSGN.getGamePlayerData().length());
        await(PSGN::isPSGNReady);
        assertSame(billing, PSGN.getInstance().getCurrentServer().getBillingInterface());
    }

    @Test
    public void propertiesAreStoredAndReadBack() {
        // The platform is "1" until a platform_id property is stored.
        assertEquals("1", PSGN.getPlatform());
        PSGN.setProperty(PSGNConst.PLATFORM_ID, "7", activity);
        assertEquals("7", PSGN.getProperties(activity).optString(PSGNConst.PLATFORM_ID));
        assertEquals("7", PSGN.getPlatform());
    }
}
