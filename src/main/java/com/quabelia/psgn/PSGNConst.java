package com.quabelia.psgn;

public class PSGNConst {

    public static final String PROPERTY_SECRET_KEY = "secret_key";
    public static final String SETTINGS_FILE = "psgn_settings";
    public static final String PROPERTIES = "properties";
    public static final String PLATFORM_ID = "platform_id";
    /**
     * The stored version is an int, so PSGNTest shows a dotted host version such as "1.2" stored
     * as 12.
     */
    public static final String VERSION_KEY = "version";
    public static final String VERSION_URL = "url";
    public static final int CURRENT_VERSION = 1;
    public static final String PSGN_DOWNLOAD_URL = "/psgn/version?platform=android";

    /**
     * The download host; it defaults to this machine and can be set before PSGN starts.
     */
    public static String PSGN_DL_HOST = "http://localhost:8080";
}
