package com.quabelia.psgn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PSGN {

    private static PSGN instance = null;

    private int activity_count = 0;
    private PSGN currentServer = null;
    protected Activity currentActivity;
    private Context applicationContext = null;
    private PSGNHandler readyHandler = null;
    private PSGNHandler serviceReadyHandler = null;
    protected boolean psgn_ready = false;
    private PSGNHandler userChangeHandler = null;
    private PSGNHandler dialogOpenedHandler = null;
    private PSGNHandler dialogClosedHandler = null;

    private PSGNBillingInterface billingInterface;

    protected PSGN() {
    }

    protected static PSGN getInstance() {
        if (instance == null) {
            instance = new PSGN();
        }
        return instance;
    }

    public static void init(Activity activity) {
        PSGN.init(activity, null);
    }

    public static void init(Activity activity, PSGNHandler ready_handler) {
        PSGN.getInstance().setCurrentActivity(activity);
        PSGN.getInstance().setApplicationContext(activity.getApplicationContext());
        if (ready_handler != null) {
            PSGN.getInstance().setReadyHandler(ready_handler);
        }
        if (!PSGN.getProperties().has(PSGNConst.PROPERTY_SECRET_KEY) || PSGN.getProperties().optString(PSGNConst.PROPERTY_SECRET_KEY, "").equalsIgnoreCase("")) {
            Log.e("PSGN", "You must have a secret key");
            if (PSGN.getInstance().getReadyHandler() != null) {
                PSGN.getInstance().getReadyHandler().onFail(null);
            }

            return;
        }

        PSGN.getInstance().startPSGN();

    }

    public static void initService(final Context context, PSGNHandler ready_handler) {
        PSGN.getInstance().setApplicationContext(context.getApplicationContext());
        if (ready_handler != null) {
            PSGN.getInstance().setServiceReadyHandler(ready_handler);
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (PSGN.getInstance().checkVersion() && PSGN.getInstance().getCurrentServer() != null) {
                    PSGN.getInstance().getCurrentServer().initServiceImpl(PSGN.getInstance().getApplicationContext());
                }
            }

        }).start();

    }

    public static boolean doAction(String action) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            Log.d("callFunction", "no serv");
            PSGN.getInstance().startPSGN();
            return false;
        }
        PSGN.getInstance().getCurrentServer().doActionImpl(action);
        return true;
    }

    public static boolean doAction(String action, HashMap<String, Object> params) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            Log.d("callFunction", "no serv");
            PSGN.getInstance().startPSGN();
            return false;
        }
        PSGN.getInstance().getCurrentServer().doActionImpl(action, params);
        return true;
    }

    public static boolean doAction(String action, HashMap<String, Object> params, String after) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            Log.d("callFunction", "no serv");
            PSGN.getInstance().startPSGN();
            return false;
        }
        PSGN.getInstance().getCurrentServer().doActionImpl(action, params, after);
        return true;
    }

    public static void getData(String type, PSGNHandler handler) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            Log.d("callFunction", "no serv");
            PSGN.getInstance().startPSGN();
        } else {
            PSGN.getInstance().getCurrentServer().getDataImpl(type, handler);
        }
    }

    public static boolean fbConnected() {
        if (PSGN.getInstance().getCurrentServer() == null) {
            Log.d("callFunction", "no serv");
            PSGN.getInstance().startPSGN();
            return false;
        }
        return PSGN.getInstance().getCurrentServer().fbConnectedImpl();
    }

    public static void getData(String type, HashMap<String, Object> params, PSGNHandler handler) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            Log.d("callFunction", "no serv");
            PSGN.getInstance().startPSGN();
        } else {
            PSGN.getInstance().getCurrentServer().getDataImpl(type, params, handler);
        }
    }

    public static boolean systemAction(String action, HashMap<String, Object> params) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            Log.d("callFunction", "no serv");
            PSGN.getInstance().startPSGN();
            return false;
        }
        PSGN.getInstance().getCurrentServer().systemActionImpl(action, params);
        return true;
    }

    public static boolean systemAction(String action, HashMap<String, Object> params, String after) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            Log.d("callFunction", "no  serv");
            PSGN.getInstance().startPSGN();
            return false;
        }
        PSGN.getInstance().getCurrentServer().systemActionImpl(action, params, after);
        return true;
    }

    public static boolean trackAction(String path) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            Log.d("callFunction", "no serv");
            PSGN.getInstance().startPSGN();
            return false;
        }
        PSGN.getInstance().getCurrentServer().trackActionImpl(path);
        return true;
    }

    /*
     * Shouldn't call this if you don't know what you are doing
     */
    public synchronized boolean getPSGNReady() {
        return this.psgn_ready;
    }

    public synchronized void setPSGNReady(boolean value) {
        this.psgn_ready = value;
    }

    public static JSONObject getProperties() {
        if (PSGN.getInstance().getApplicationContext() == null) {
            Log.d("PSGN", "Load PSGN before getting properties or use the context based properties");
            return new JSONObject();
        }
        return PSGN.getProperties(PSGN.getInstance().getApplicationContext());
    }

    public static JSONObject getProperties(Context context) {
        try {
            SharedPreferences settings = context.getSharedPreferences(PSGNConst.SETTINGS_FILE, Context.MODE_PRIVATE);
            String properties = settings.getString(PSGNConst.PROPERTIES, "{}");
            return new JSONObject(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public static JSONObject getGamePlayerData() {
        if (PSGN.getInstance().getCurrentServer() == null) {
            PSGN.getInstance().startPSGN();
            return new JSONObject();
        } else {
            return PSGN.getInstance().getCurrentServer().getGamePlayerDataImpl();
        }

    }

    public static void getRemoteGamePlayerData(PSGNHandler psgnHandler) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            PSGN.getInstance().startPSGN();
        } else {
            PSGN.getInstance().getCurrentServer().getRemoteGamePlayerDataImpl(psgnHandler);
        }

    }

    public static void setGamePlayerData(JSONObject data) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            PSGN.getInstance().startPSGN();
        } else {
            PSGN.getInstance().getCurrentServer().setGamePlayerDataImpl(data);
        }

    }

    public PSGNBillingInterface getBillingInterface() {
        return this.billingInterface;
    }

    public void setBillingInterface(PSGNBillingInterface billingInterface) {
        this.billingInterface = billingInterface;
    }

    public static void setBilling(PSGNBillingInterface billingInterface) {
        PSGN.getInstance().setBillingInterface(billingInterface);
        if (PSGN.getInstance().getCurrentServer() != null) {
            PSGN.getInstance().getCurrentServer().setBillingInterface(billingInterface);
        }
    }

    public static String getPlatform() {
        return PSGN.getProperties().optString(PSGNConst.PLATFORM_ID, "1");
    }

    public static void setProperty(String property, String value, Context context) {
        try {
            JSONObject properties = PSGN.getProperties(context);
            SharedPreferences settings = context.getSharedPreferences(PSGNConst.SETTINGS_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            properties.put(property, value);
            editor.putString(PSGNConst.PROPERTIES, properties.toString());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkLicense(PSGNHandler iab_check_handler) {
        if (PSGN.getInstance().getCurrentServer() == null) {
            PSGN.getInstance().startPSGN();
        } else {
            PSGN.getInstance().getCurrentServer().checkLicenseImpl(iab_check_handler);
        }

    }

    protected void appCloseImpl() {
    }

    protected void initImpl(Activity activity) {
    }

    protected void initServiceImpl(Context context) {
    }

    protected boolean doActionImpl(String action) {
        return true;
    }

    protected boolean doActionImpl(String action, HashMap<String, Object> params) {
        return true;
    }

    protected boolean doActionImpl(String action, HashMap<String, Object> params, String after) {
        return true;
    }

    protected void getDataImpl(String type, PSGNHandler handler) {
    }

    protected void getDataImpl(String type, HashMap<String, Object> params, PSGNHandler handler) {
    }

    protected boolean fbConnectedImpl() {
        return false;
    }

    protected boolean systemActionImpl(String action, HashMap<String, Object> params) {
        return true;
    }

    protected boolean systemActionImpl(String action, HashMap<String, Object> params, String after) {
        return true;
    }

    protected boolean trackActionImpl(String path) {
        return true;
    }

    protected void activityPausedImpl(Activity activity) {
    }

    protected void activityStartedImpl(Activity activity, boolean checked_version) {
    }

    protected JSONObject getGamePlayerDataImpl() {
        return null;
    }

    protected void setGamePlayerDataImpl(JSONObject data) {
    }

    protected void getRemoteGamePlayerDataImpl(PSGNHandler psgnHandler) {
    }

    protected void checkLicenseImpl(final PSGNHandler iab_check_handler) {
    }

    private void startPSGN() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (PSGN.getInstance().checkVersion()) {
                    if (PSGN.getInstance().getCurrentServer() != null) {
                        PSGN.getInstance().getCurrentServer().setPSGNReady(false);
                        PSGN.getInstance().getCurrentServer().initImpl(PSGN.getInstance().getCurrentActivity());
                    } else {
                        Utils.log("Server not loaded");
                        if (PSGN.getInstance().getReadyHandler() != null) {
                            PSGN.getInstance().getReadyHandler().onFail(null);
                        }
                    }
                } else {
                    Utils.log("Could not load version");
                    if (PSGN.getInstance().getReadyHandler() != null) {
                        PSGN.getInstance().getReadyHandler().onFail(null);
                    }
                }
            }

        }).start();
    }

    private synchronized boolean checkVersion() {
        boolean load_success = false;
        if (!Utils.isNetworkAvailable(this.getApplicationContext())) {
            load_success = this.loadPSGN();
        } else {
            SharedPreferences settings = this.getApplicationContext().getSharedPreferences(PSGNConst.SETTINGS_FILE, Context.MODE_PRIVATE);
            try {
                String version_url = PSGNConst.PSGN_DL_HOST + PSGNConst.PSGN_DOWNLOAD_URL;
                Integer cur_version = settings.getInt(PSGNConst.VERSION_KEY, PSGNConst.CURRENT_VERSION);
                String json_string = Utils.curl(version_url + "&v=" + cur_version);
                JSONObject json;
                try {
                    json = new JSONObject(json_string);
                } catch (JSONException ignored) {
                    json = new JSONObject("{}");
                }
                if (!json.isNull(PSGNConst.VERSION_URL) && (Integer.parseInt(json.getString(PSGNConst.VERSION_KEY).replace(".", "")) > settings.getInt(PSGNConst.VERSION_KEY, 0))) {

                    SharedPreferences.Editor edit = settings.edit();
                    if (updatePSGN(json.getString(PSGNConst.VERSION_URL))) {
                        // Strip the (.) from the version before storing it as a number
                        String new_version = json.getString(PSGNConst.VERSION_KEY).replace(".", "");
                        edit.putInt(PSGNConst.VERSION_KEY, Integer.parseInt(new_version));
                        edit.commit();
                    }
                    load_success = loadPSGN();

                } else {
                    load_success = this.loadPSGN();
                }
            } catch (Exception e) {
                if (this.getProperties().has("GXDEBUG")) {
                    e.printStackTrace();
                }
                load_success = loadPSGN();
            }
        }
        return load_success;
    }

    private boolean updatePSGN(String version_url) {
        boolean result = false;
        try {
            Utils.log("Update PSGN");
            String test_param = "";
            if (this.getProperties().has("GXDEX_VERSION")) {
                test_param = "?test_v=" + this.getProperties().optString("GXDEX_VERSION");
            }

            String base64lib = Utils.curl(version_url + test_param);
            if (!base64lib.equals("")) {
                String fname = "PSGN.jar";
                byte[] lib = Base64Coder.decode(base64lib);
                this.getApplicationContext().deleteFile(fname);

                try (FileOutputStream fos = this.getApplicationContext().openFileOutput(fname, Context.MODE_PRIVATE)) {
                    fos.write(lib);
                }
                if (this.loadPSGN()) {
                    result = true;
                }
            }
        } catch (Exception e) {
            if (this.getProperties().has("GXDEBUG")) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    private boolean loadPSGN() {
        if (this.currentServer != null) {
            return true;
        }

        String fname = "PSGN.jar";

        DexClassLoader cLoader;
        try {
            cLoader = new DexClassLoader(this.getApplicationContext().getFilesDir() + "/" + fname, this.getApplicationContext().getFilesDir() + "/", null, this.getClass().getClassLoader());
            Class<PSGN> mainPSGN = (Class<PSGN>) cLoader.loadClass("com.quabelia.psgn.server.PSGNServer");
            this.setCurrentServer(mainPSGN.newInstance());
            Utils.log("Loaded Successfully");
        } catch (Exception e) {
            if (this.getProperties().has("GXDEBUG")) {
                e.printStackTrace();
            }
            return false;
        }
        this.getCurrentServer().setCurrentActivity(this.getCurrentActivity());
        this.getCurrentServer().setApplicationContext(this.getApplicationContext());
        this.getCurrentServer().setBillingInterface(this.getBillingInterface());

        return true;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public PSGN getCurrentServer() {
        return currentServer;
    }

    public void setCurrentServer(PSGN currentServer) {
        this.currentServer = currentServer;
    }

    public static void activityStarted(Activity activity) {
        if (PSGN.getInstance().getCurrentServer() != null) {
            PSGN.getInstance().getCurrentServer().activityStartedImpl(activity, false);
        }
    }

    public static void incrementActivity(Activity activity) {
        PSGN.getInstance().setCurrentActivity(activity);
        PSGN.getInstance().activity_count++;
        if (PSGN.getInstance().getCurrentServer() != null) {
            PSGN.getInstance().getCurrentServer().activityStartedImpl(activity, true);
        }
    }

    public static void decrementActivity(Activity activity) {
        PSGN.getInstance().activity_count--;
        if (PSGN.getInstance().getCurrentServer() != null) {
            PSGN.getInstance().getCurrentServer().activityPausedImpl(activity);
        }
    }

    public static int getActivityCount() {
        return PSGN.getInstance().activity_count;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static boolean isPSGNReady() {
        if (PSGN.getInstance().getCurrentServer() == null) {
            return false;
        }
        return PSGN.getInstance().getCurrentServer().getPSGNReady();
    }

    public PSGNHandler getReadyHandler() {
        return this.readyHandler;
    }

    public void setReadyHandler(PSGNHandler readyHandler) {
        this.readyHandler = readyHandler;
    }

    public PSGNHandler getServiceReadyHandler() {
        return this.serviceReadyHandler;
    }

    public void setServiceReadyHandler(PSGNHandler serviceReadyHandler) {
        this.serviceReadyHandler = serviceReadyHandler;
    }

    public static Context getAppContext() {
        return PSGN.getInstance().getApplicationContext();
    }

    public static PSGNHandler getUserChangeHandler() {
        return PSGN.getInstance().userChangeHandler;
    }

    public static void setUserChangeHandler(PSGNHandler userChangeHandler) {
        PSGN.getInstance().userChangeHandler = userChangeHandler;
    }

    public static PSGNHandler getDialogOpenedHandler() {
        return PSGN.getInstance().dialogOpenedHandler;
    }

    public static void setDialogOpenedHandler(PSGNHandler dialog_handler) {
        PSGN.getInstance().dialogOpenedHandler = dialog_handler;
    }

    public static PSGNHandler getDialogClosedHandler() {
        return PSGN.getInstance().dialogClosedHandler;
    }

    public static void setDialogClosedHandler(PSGNHandler dialog_handler) {
        PSGN.getInstance().dialogClosedHandler = dialog_handler;
    }

}
