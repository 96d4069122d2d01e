/*
 * Differs from the real Remote Config in that getAll returns only values fetchAndActivate has
 * activated, without the defaults, so it is empty before that call; setDefaultsAsync parses on the
 * calling thread and returns no Task.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Remote Config: there is no config server, so a fetch activates the
 * defaults read from the app's XML resource (entry/key/value), and the values are handed out
 * after it.
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, FirebaseRemoteConfigValue> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are never read, so the fetch interval has no effect.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Reads the defaults XML. */
    public void setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext()
                .getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key, value == null ? "" : value.trim());
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "defaults not read", e);
            return;
        }
        synchronized (this) {
            defaults.putAll(read);
        }
    }

    /** The result says whether the active values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        boolean changed = false;
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            FirebaseRemoteConfigValue current = active.get(entry.getKey());
            if (current == null || !current.asString().equals(entry.getValue())) {
                active.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
                changed = true;
            }
        }
        return Task.forResult(changed);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(active);
    }
}
