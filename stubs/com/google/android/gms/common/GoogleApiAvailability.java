package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Play services availability check: the host stands for a device with Play
 * services, so the check reports 0 (available).
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
