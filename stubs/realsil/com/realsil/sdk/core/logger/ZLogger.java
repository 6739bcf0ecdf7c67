// Stand-in for the ZLogger class of the com.realsil.sdk.core library, which no registry serves.
package com.realsil.sdk.core.logger;

import android.util.Log;

/**
 * Logs through android.util.Log. The boolean overloads log only when the flag is true.
 */
public final class ZLogger {
    public static final String TAG = "ZLogger";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(boolean enabled, String msg) {
        if (enabled) {
            v(msg);
        }
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(boolean enabled, String msg) {
        if (enabled) {
            d(msg);
        }
    }

    public static void i(boolean enabled, String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(boolean enabled, String msg) {
        if (enabled) {
            w(msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
