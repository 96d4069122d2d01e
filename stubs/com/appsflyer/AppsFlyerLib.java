package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK: there is no attribution service, so every install
 * is organic. start() reports that install's conversion data (first launch or not, kept on the
 * device) to the listener on the main looper; events are written to the log under {@link #TAG}.
 */
public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            Log.e(TAG, "start without a dev key");
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("af_message", "organic install");
        data.put("is_first_launch", firstLaunch);
        AppsFlyerConversionListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onConversionDataSuccess(data));
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, eventName + " " + eventValues);
    }
}
