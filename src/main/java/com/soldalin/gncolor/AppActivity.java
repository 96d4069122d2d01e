/*
 * Hosts the Cocos2dx GL view and forwards its lifecycle events, activity results, back presses and
 * configuration changes to LifecycleDispatcher. Download callbacks arrive through the generated
 * proxy and are passed to the base activity's task handlers. onCreate finishes setup only for the
 * task root: it registers Aria, builds the layout, starts a deep-link lookup, creates analytics
 * loggers and starts a Remote Config fetch. When that fetch completes, the static parameter map
 * read by getRemoteFlag is replaced. The "cv" value is persisted to preferences and may also be
 * handed to AppNative.
 */
package com.soldalin.gncolor;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.norrovex.color.R;
import com.soldalin.gncolor.util.PrefsHelper;
import com.soldalin.gncolor.util.log.Logger;
import com.soldalin.gncolor.model.FirebaseRemoteData;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends BaseVersionActivity {

    /**
     * Returns false for any key not in the map, which includes every key until a fetch succeeds,
     * because the map starts empty.
     */
    public static boolean getRemoteFlag(String name) {
        if (AppActivity.remoteParams.containsKey(name)) {
            FirebaseRemoteConfigValue configValue = AppActivity.remoteParams.get(name);
            return configValue.asBoolean();
        } else {
            return false;
        }
    }

    /**
     * Set at the start of every onCreate, including instances that stop early because they are not
     * the task root.
     */
    public static AppActivity current;
    /**
     * Static so getRemoteFlag can be read without an instance; it is replaced as a whole when a
     * fetch succeeds, not merged.
     */
    private static Map<String, FirebaseRemoteConfigValue> remoteParams = new HashMap<>();
    public FirebaseAnalytics firebaseAnalytics;
    public AppEventsLogger appEventsLogger;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Stays null until the lookup started in onCreate answers; an empty result is stored as "".
     */
    private String deepLink = null;

    public interface DeepLinkCallback {
        void onDeepLink(String deepLink);
    }

    public void fetchDeepLink(DeepLinkCallback callback) {
        // Only a non-empty cached link short-circuits, so a cached "" triggers a fresh lookup on
        // the next call.
        if (!TextUtils.isEmpty(deepLink)) {
            callback.onDeepLink(deepLink);
            return;
        }
        // Any status other than success (0) answers at once with an empty string and skips
        // Firebase.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
            callback.onDeepLink("");
            return;
        }
        Logger.log("FFFFF getDeepLink");
        // Listeners registered with this activity are scoped to it and are removed when the
        // activity stops.
        FirebaseDynamicLinks
                .getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        // The data is null when the intent carries no dynamic link.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        if (deepLink != null) {
                            Logger.log("JS dp str: " + deepLink.toString());
                            // The sfrom and id parameters are only logged; the callback receives
                            // the whole link string.
                            Logger.log("JS dp linkUrl: " + deepLink.getPath() + ", sfrom: " + deepLink.getQueryParameter("sfrom") + ", id: " + deepLink.getQueryParameter("id"));
                            callback.onDeepLink(deepLink.toString());
                        } else {
                            Logger.log("JS dp linkUrl null ");
                            callback.onDeepLink("");
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.log("getDynamicLink:onFailure");
                        Logger.logError(e);
                        // A failure delivers "", the same value as "no link", so callers cannot
                        // tell the two cases apart.
                        callback.onDeepLink("");
                    }
                });
    }

    /**
     * Called by the generated proxy; the fail path maps to onTaskFailed without the exception.
     */
    public void onDownloadRunning(DownloadTask task) {
        super.onTaskRunning(task);
    }

    public void onDownloadComplete(DownloadTask task) {
        super.onTaskComplete(task);
    }

    public void onDownloadFail(DownloadTask task) {
        super.onTaskFailed(task);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifecycleDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If native code reports the press as handled, neither the dispatcher nor the default back
        // action runs.
        if (!AppNative.onBackPress()) {
            LifecycleDispatcher.getInstance().onBackPressed();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LifecycleDispatcher.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that code running during base setup already sees this
        // instance.
        current = this;
        super.onCreate(savedInstanceState);
        // When other activities are below this one in its task, nothing after this point is set
        // up.
        if (!isTaskRoot()) {
            return;
        }
        LifecycleDispatcher.getInstance().onCreate(this);
        // Registration lets Aria deliver task events through the proxy; onDestroy unregisters it.
        Aria.download(this).register();
        super.createVersionLayout(savedInstanceState);

        // Caches the answer so later fetchDeepLink calls can reuse a non-empty link.
        fetchDeepLink(new DeepLinkCallback() {
            @Override
            public void onDeepLink(String deepLink) {
                AppActivity.this.deepLink = deepLink;
            }
        });
        // Obtain the FirebaseAnalytics instance.
        //  调用 FirebaseAnalytics.getInstance 方法时使用 Activity(this) 参数
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        appEventsLogger = AppEventsLogger.newLogger(current);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Cached values are reused for up to 3600 s (one hour) before fetchAndActivate contacts
        // the server again.
        builder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings cfgSettings = builder.build();
        remoteConfig.setConfigSettingsAsync(cfgSettings);
        // The XML defaults supply values for keys the server does not provide.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        Log.d("FirebaseConfig", "start call");

        // The failure and cancel listeners only log; the completion listener, scoped to this
        // activity, handles both outcomes.
        remoteConfig.fetchAndActivate()
                .addOnFailureListener(e -> {
                    e.printStackTrace();
                    Log.e("FirebaseConfig", "onFailure: " + e.getMessage());
                })
                .addOnCanceledListener(() -> {
                    Log.e("FirebaseConfig", "onCanceled");
                })
                .addOnCompleteListener(this, task -> onRemoteConfigFetched(task));
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB_565 color buffer with 16-bit depth and 8-bit stencil
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        // The dispatcher receives the view before it is returned to the engine.
        LifecycleDispatcher.getInstance().onCreateView(glSurfaceView, this);

        return glSurfaceView;
    }

    /**
     * An unsuccessful task leaves remoteParams unchanged, so on a first launch every flag still
     * reads false.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        Log.d("FirebaseConfig", "onComplete: " + task.isSuccessful());
        if (task.isSuccessful()) {
            // After this assignment getRemoteFlag sees the newly activated values.
            remoteParams = remoteConfig.getAll();
            Log.i("FirebaseConfig", "key size : " + remoteParams.keySet());

            // Each lookup sits in its own try block, so a value that cannot convert, such as a
            // non-boolean string passed to asBoolean, only logs a stack trace and the remaining
            // keys are still processed.
            for (String key : remoteParams.keySet()) {
                FirebaseRemoteConfigValue configValue = remoteParams.get(key);
                if (configValue != null) {
                    try {
                        if (TextUtils.equals("adTankuang", key))
                            Log.d("FirebaseConfig", "key : " + key + ": " + configValue.asBoolean());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (configValue != null) {
                        if (TextUtils.equals("adChaping", key))
                            Log.d("FirebaseConfig", "key : " + key + ": " + configValue.asBoolean());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (configValue != null) {
                        if (TextUtils.equals("adChapingBackShow", key))
                            Log.d("FirebaseConfig", "key : " + key + ": " + configValue.asBoolean());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (configValue != null) {
                        // The "cv" string is wrapped in FirebaseRemoteData and saved as JSON under
                        // "firebase_remote_data" on every successful fetch.
                        if (TextUtils.equals("cv", key)) {
                            Log.d("FirebaseConfig", "key : " + key + ": " + configValue.asString());
                            FirebaseRemoteData remoteData = new FirebaseRemoteData();
                            remoteData.cv = configValue.asString();
                            // If native code has not yet asked for device info, the value reaches
                            // it only through the saved preference copy.
                            if (AppNative.deviceInfoRequested) {
                                AppNative.setFirebaseRemoteData(remoteData);
                            }
                            PrefsHelper.getInstance().putString("firebase_remote_data", new Gson().toJson(remoteData));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in onCreate.
        Aria.download(this).unRegister();
        super.onDestroy();
        // The dispatcher is told about destruction only after the base activity has torn down.
        LifecycleDispatcher.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LifecycleDispatcher.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleDispatcher.getInstance().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LifecycleDispatcher.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The dispatcher restores its state before the base class does; onSaveInstanceState keeps
        // the same order.
        LifecycleDispatcher.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleDispatcher.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LifecycleDispatcher.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // The dispatcher is notified before super.onStart here, but after the super call in
        // onStop, onPause and onResume.
        LifecycleDispatcher.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleDispatcher.getInstance().onStop();
    }
}
