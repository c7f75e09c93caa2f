/*
 * Info-level wrappers over android.util.Log; the one-argument form uses the tag "KLog".
 */
package com.prirotec.common.utils;

import android.util.Log;

public class KLog {
    private static final String TAG = "KLog";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
