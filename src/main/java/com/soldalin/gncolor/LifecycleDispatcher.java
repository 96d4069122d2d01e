package com.soldalin.gncolor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the game activity's lifecycle on to each registered listener, in registration order.
 */
public class LifecycleDispatcher {

    public interface LifecycleListener {
        default void onCreate(Activity activity) {}

        default void onCreateView(Cocos2dxGLSurfaceView view, Activity activity) {}

        default void onActivityResult(int requestCode, int resultCode, Intent data) {}

        default void onBackPressed() {}

        default void onConfigurationChanged(Configuration newConfig) {}

        default void onDestroy() {}

        default void onNewIntent(Intent intent) {}

        default void onPause() {}

        default void onRestart() {}

        default void onRestoreInstanceState(Bundle savedInstanceState) {}

        default void onResume() {}

        default void onSaveInstanceState(Bundle outState) {}

        default void onStart() {}

        default void onStop() {}
    }

    private static final LifecycleDispatcher INSTANCE = new LifecycleDispatcher();
    private final List<LifecycleListener> listeners = new ArrayList<>();

    public static LifecycleDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void onCreate(Activity activity) {
        for (LifecycleListener l : listeners) l.onCreate(activity);
    }

    public void onCreateView(Cocos2dxGLSurfaceView view, Activity activity) {
        for (LifecycleListener l : listeners) l.onCreateView(view, activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleListener l : listeners) l.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        for (LifecycleListener l : listeners) l.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (LifecycleListener l : listeners) l.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        for (LifecycleListener l : listeners) l.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (LifecycleListener l : listeners) l.onNewIntent(intent);
    }

    public void onPause() {
        for (LifecycleListener l : listeners) l.onPause();
    }

    public void onRestart() {
        for (LifecycleListener l : listeners) l.onRestart();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (LifecycleListener l : listeners) l.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        for (LifecycleListener l : listeners) l.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        for (LifecycleListener l : listeners) l.onSaveInstanceState(outState);
    }

    public void onStart() {
        for (LifecycleListener l : listeners) l.onStart();
    }

    public void onStop() {
        for (LifecycleListener l : listeners) l.onStop();
    }
}
