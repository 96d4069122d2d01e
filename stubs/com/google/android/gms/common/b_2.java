package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Play services availability check: the host stands for a device with Play
 * services, so the check reports 0 (available).
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** getInstance */
    public static b_2 n() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable */
    public int g(Context context) {
        return 0;
    }
}
