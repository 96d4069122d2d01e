/*
 * Starts AppsFlyer attribution when the application is created and forwards each attribution
 * result to a ConversionCallback the game registers later. Each listener method wraps its result
 * in a Consumer and hands it to deliver. deliver keeps it as the latest result and calls the
 * callback if one is set. setConversionCallback replays that latest result, so a callback set late
 * gets only the most recent outcome, not the earlier ones.
 */
package com.soldalin.gncolor.app;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Application that starts AppsFlyer attribution and hands its results to the callback the game
 * sets. A result that arrives before the callback is set is kept and handed on when it is set.
 */
public class AppsFlyerApplication extends Application implements AppsFlyerConversionListener {
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";// 请设置真实的 AppsFlyer dev key

    public interface ConversionCallback {
        void onConversionDataSuccess(Map<String, Object> conversionData);

        void onConversionDataFail(String errorMessage);

        void onAppOpenAttribution(Map<String, String> conversionData);

        void onAttributionFailure(String errorMessage);
    }

    private ConversionCallback conversionCallback;
    private Consumer<ConversionCallback> lastResult;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application passes itself as the conversion listener, so results arrive through the
        // four overrides below.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, this, this).start(this);
    }

    public void setConversionCallback(ConversionCallback callback) {
        conversionCallback = callback;
        // Passing null clears the callback but keeps the stored result, so a later non-null
        // callback still receives it.
        if (callback != null && lastResult != null) {
            lastResult.accept(callback);
        }
    }

    private void deliver(Consumer<ConversionCallback> result) {
        // The result is kept even when a callback is already set, so a replacement callback set
        // later is handed the same result again.
        lastResult = result;
        if (conversionCallback != null) {
            result.accept(conversionCallback);
        }
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        deliver(callback -> callback.onConversionDataSuccess(conversionData));
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        deliver(callback -> callback.onConversionDataFail(errorMessage));
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        deliver(callback -> callback.onAppOpenAttribution(attributionData));
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        deliver(callback -> callback.onAttributionFailure(errorMessage));
    }
}
