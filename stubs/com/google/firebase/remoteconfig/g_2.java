package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import d.c.b.d.f.i_2;

/**
 * Stand-in for Firebase Remote Config: there is no config server, so a fetch activates the
 * defaults read from the app's XML resource (entry/key/value), and the values are handed out
 * after it.
 */
public class g_2 {
    private static final String TAG = "FirebaseRemoteConfig";
    private static g_2 instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, m> active = new HashMap<>();
    private l settings;

    /** getInstance */
    public static synchronized g_2 f() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    /** setConfigSettingsAsync */
    public void o(l settings) {
        this.settings = settings;
    }

    /** setDefaultsAsync(resourceId): reads the defaults XML. */
    public void p(int resourceId) {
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

    /** fetchAndActivate: the result says whether the active values changed. */
    public synchronized i_2<Boolean> d() {
        boolean changed = false;
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            m current = active.get(entry.getKey());
            if (current == null || !current.a().equals(entry.getValue())) {
                active.put(entry.getKey(), new m(entry.getValue()));
                changed = true;
            }
        }
        return i_2.forResult(changed);
    }

    /** getAll */
    public synchronized Map<String, m> e() {
        return new HashMap<>(active);
    }
}
