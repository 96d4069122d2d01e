package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook's app events logger: there is no events service, so each event is
 * written to the log under the tag {@link #TAG}.
 */
public class g_2 {
    public static final String TAG = "AppEventsLogger";

    /** newLogger */
    public static g_2 h(Context context) {
        return new g_2();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + " " + parameters);
    }
}
