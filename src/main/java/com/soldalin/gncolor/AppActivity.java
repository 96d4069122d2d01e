package com.soldalin.gncolor;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.facebook.appevents.g_2;
import com.google.gson.Gson;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.l;
import com.google.firebase.remoteconfig.m;
import com.norrovex.color.R;
import com.soldalin.gncolor.util.PrefsHelper;
import com.soldalin.gncolor.util.log.Logger;
import com.soldalin.gncolor.model.FirebaseRemoteData;

import d.c.b.d.f.e_2;
import d.c.b.d.f.i_2;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends BaseVersionActivity {

    /**
     * Returns false for any name not in the map, including every name before the first successful
     * fetch replaces the empty map.
     */
    public static boolean getRemoteFlag(String name) {
        if (AppActivity.remoteParams.containsKey(name)) {
            m mConfig = AppActivity.remoteParams.get(name);
            return mConfig.b();
        } else {
            return false;
        }
    }

    /**
     * Set at the start of onCreate, before the task-root check, so every created instance
     * overwrites it.
     */
    public static AppActivity current;
    private static Map<String, m> remoteParams = new HashMap<>();
    public FirebaseAnalytics firebaseAnalytics;
    public g_2 appEventsLogger;
    private com.google.firebase.remoteconfig.g_2 remoteConfig;

    private String deepLink = null;

    public interface DeepLinkCallback {
        void onDeepLink(String deepLink);
    }

    /**
     * A non-empty cached link is returned at once. An empty string means no link, and it is not
     * cached as a hit, so the next call looks again. Each path calls the callback once.
     */
    public void fetchDeepLink(DeepLinkCallback callback) {
        if (!TextUtils.isEmpty(deepLink)) {
            callback.onDeepLink(deepLink);
            return;
        }
        // Any nonzero result skips the lookup and reports an empty link.
        if (com.google.android.gms.common.b_2.n().g(this) != 0) {
            callback.onDeepLink("");
            return;
        }
        Logger.log("FFFFF getDeepLink");
        com.google.firebase.k.a_2
                .b()
                .a(getIntent())
                .i(this, new d.c.b.d.f.f_2<com.google.firebase.k.b_2>() {
                    @Override
                    public void c(com.google.firebase.k.b_2 pendingDynamicLinkData) {
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.a();
                        }

                        // A null result and a null link both reach the callback as an empty
                        // string, the same as a failure.
                        if (deepLink != null) {
                            Logger.log("JS dp str: " + deepLink.toString());
                            Logger.log("JS dp linkUrl: " + deepLink.getPath() + ", sfrom: " + deepLink.getQueryParameter("sfrom") + ", id: " + deepLink.getQueryParameter("id"));
                            callback.onDeepLink(deepLink.toString());
                        } else {
                            Logger.log("JS dp linkUrl null ");
                            callback.onDeepLink("");
                        }
                    }
                })
                .f(this, new e_2() {
                    @Override
                    public void d(Exception e) {
                        Logger.log("getDynamicLink:onFailure");
                        Logger.logError(e);
                        callback.onDeepLink("");
                    }
                });
    }

    /**
     * These three methods are reached through the generated download listener proxy and forward to
     * the base class handlers.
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
        // A true result means the native side handled the key, so neither the dispatcher nor the
        // default back action runs.
        if (!AppNative.onBackPress()) {
            LifecycleDispatcher.getInstance().onBackPressed();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The dispatcher runs before the base class here and in onStart, onSaveInstanceState and
        // onRestoreInstanceState. Elsewhere it runs after.
        LifecycleDispatcher.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that code run from the base class already finds this
        // instance.
        current = this;
        super.onCreate(savedInstanceState);
        // An instance that is not the task root returns here and skips all setup below. Its
        // onDestroy still unregisters downloads and notifies the dispatcher.
        if (!isTaskRoot()) {
            return;
        }
        LifecycleDispatcher.getInstance().onCreate(this);
        Aria.download(this).register();
        super.createVersionLayout(savedInstanceState);

        fetchDeepLink(new DeepLinkCallback() {
            @Override
            public void onDeepLink(String deepLink) {
                // Caches the result. An empty string leaves later fetchDeepLink calls free to
                // retry.
                AppActivity.this.deepLink = deepLink;
            }
        });
        // Obtain the FirebaseAnalytics instance.
        //  调用 FirebaseAnalytics.getInstance 方法时使用 Activity(this) 参数
        firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);

        appEventsLogger = g_2.h(current);

        remoteConfig = com.google.firebase.remoteconfig.g_2.f();
        l.b_2 builder = new l.b_2();
        builder.d(3600L);
        l cfgSettings = builder.c();
        remoteConfig.o(cfgSettings);
        remoteConfig.p(R.xml.remote_config_defaults);
        Log.d("FirebaseConfig", "start call");

        remoteConfig.d()
                .g(e -> {
                    e.printStackTrace();
                    Log.e("FirebaseConfig", "onFailure: " + e.getMessage());
                })
                .a(() -> {
                    Log.e("FirebaseConfig", "onCanceled");
                })
                .c(this, task -> onRemoteConfigFetched(task));
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB_565 color buffer with 16-bit depth and 8-bit stencil
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        LifecycleDispatcher.getInstance().onCreateView(glSurfaceView, this);

        return glSurfaceView;
    }

    /**
     * On a failed task the previous map stays in place. On success it is replaced as a whole.
     */
    private void onRemoteConfigFetched(i_2<Boolean> task) {
        Log.d("FirebaseConfig", "onComplete: " + task.t());
        if (task.t()) {
            remoteParams = remoteConfig.e();
            Log.i("FirebaseConfig", "key size : " + remoteParams.keySet());

            for (String key : remoteParams.keySet()) {
                m mConfig = remoteParams.get(key);
                if (mConfig != null) {
                    // Each key is checked in its own try block, so one failing read does not stop
                    // the loop. Only "cv" changes state. The other keys are only logged.
                    try {
                        if (TextUtils.equals("adTankuang", key))
                            Log.d("FirebaseConfig", "key : " + key + ": " + mConfig.b());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (mConfig != null) {
                        if (TextUtils.equals("adChaping", key))
                            Log.d("FirebaseConfig", "key : " + key + ": " + mConfig.b());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (mConfig != null) {
                        if (TextUtils.equals("adChapingBackShow", key))
                            Log.d("FirebaseConfig", "key : " + key + ": " + mConfig.b());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (mConfig != null) {
                        if (TextUtils.equals("cv", key)) {
                            Log.d("FirebaseConfig", "key : " + key + ": " + mConfig.a());
                            FirebaseRemoteData remoteData = new FirebaseRemoteData();
                            remoteData.cv = mConfig.a();
                            // The value reaches native code only after device info was requested.
                            // It is stored in preferences either way, so it can be read later.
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
        // Unregistered before the base class is destroyed. The dispatcher is notified last.
        Aria.download(this).unRegister();
        super.onDestroy();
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
        LifecycleDispatcher.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleDispatcher.getInstance().onStop();
    }
}
