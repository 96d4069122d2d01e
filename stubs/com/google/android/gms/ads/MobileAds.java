/* Stand-in for the Google Mobile Ads SDK: only the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Reports every adapter of this stand-in as ready, on the main looper.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        final Map<String, AdapterStatus> statuses = new LinkedHashMap<>();
        statuses.put(MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY, "stand-in ready", 0));
        statuses.put(com.google.ads.mediation.admob.AdMobAdapter.class.getName(), new AdapterStatus(AdapterStatus.State.READY, "stand-in ready", 0));
        if (listener != null) {
            AdRequest.post(() -> listener.onInitializationComplete(new InitializationStatus(statuses)));
        }
    }

    public static String getVersionString() {
        return "stand-in-1.0";
    }
}
