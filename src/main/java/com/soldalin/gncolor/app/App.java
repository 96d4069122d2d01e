package com.soldalin.gncolor.app;

import com.google.firebase.FirebaseApp;
import com.soldalin.gncolor.AdConfigurator;

import adsdk.config.AdConfig2;

/**
 * The Application: starts attribution (AppsFlyerApplication), Firebase and the ad SDK.
 */
public class App extends AppsFlyerApplication {
    /**
     * The market channel: sent to the API server and the ad SDK, and the key of the ad ids.
     */
    public static final String channel = "google";

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        FirebaseApp.initializeApp(this);
        new AdConfigurator().initAds(this, new AdConfig2.Builder());
    }
}
