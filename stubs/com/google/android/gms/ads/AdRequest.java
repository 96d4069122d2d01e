/* Stand-in for the Google Mobile Ads SDK: only the members this app calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * An ad request. The stand-in serves ads only for well-formed ad unit ids
 * ("ca-app-pub-" + 16 digits + "/" + 10 digits); any other id fails to load.
 */
public class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private AdRequest() {
    }

    /**
     * Returns null when the ad unit id is well-formed, else the error to report.
     */
    public static LoadAdError check(String adUnitId) {
        if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d{16}/\\d{10}")) {
            return null;
        }
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID: " + adUnitId, ERROR_DOMAIN);
    }

    /**
     * Runs the task on the main looper, as the SDK delivers its callbacks there.
     */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
