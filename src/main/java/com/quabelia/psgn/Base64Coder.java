package com.quabelia.psgn;

import android.util.Base64;

public class Base64Coder {

    /**
     * Uses Android's DEFAULT flags, and input that is not Base64 makes decode throw
     * IllegalArgumentException.
     */
    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
