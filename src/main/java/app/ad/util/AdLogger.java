/*
 * Static logging front end for Android Log at five levels, all under one fixed tag. Each call
 * writes only while the shared enabled flag is true; the flag starts true and setEnabled can
 * switch it at any time.
 */
package app.ad.util;

import android.util.Log;

public class AdLogger {

    /**
     * 控制是否输出日志
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        AdLogger.enabled = enabled;
    }

    public static void debug(final String msg) {
        if (enabled) {
            Log.d("ACME-AD-NEW", msg);
        }
    }

    public static void error(final String msg) {
        if (enabled) {
            Log.e("ACME-AD-NEW", msg);
        }
    }

    public static void info(final String msg) {
        if (enabled) {
            Log.i("ACME-AD-NEW", msg);
        }
    }

    public static void verbose(final String msg) {
        if (enabled) {
            Log.v("ACME-AD-NEW", msg);
        }
    }

    public static void warn(final String msg) {
        if (enabled) {
            Log.w("ACME-AD-NEW", msg);
        }
    }
}
