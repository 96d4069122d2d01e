/*
 * Wraps the app-wide "app" SharedPreferences file as a lazily created singleton that stores
 * strings and booleans and saves objects as Gson JSON strings.
 */
package com.soldalin.gncolor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.soldalin.gncolor.app.App;

public class PrefsHelper {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built helper.
     */
    private volatile static PrefsHelper instance;

    private SharedPreferences prefs;
    /**
     * All writes share this one editor, and each put applies at once.
     */
    private SharedPreferences.Editor editor;

    private PrefsHelper(final String filename) {
        prefs = App.getInstance().getApplicationContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    public static PrefsHelper getInstance() {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper("app");
                }
            }
        }
        return instance;
    }

    /**
     * A missing or empty entry gives null; JSON that Gson cannot parse into classOfT clears the
     * entry and also gives null.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        String json = getStringWithDefault(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new com.google.gson.Gson().fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            putString(key, null);
            return null;
        }
    }

    public <T> void putObject(String key, T object) {
        // A null object stores null, which SharedPreferences treats as removing the key.
        putString(key, object == null ? null : new com.google.gson.Gson().toJson(object));
    }

    public String getString(String name) {
        return getStringWithDefault(name, null);
    }

    public String getStringWithDefault(String name, String defaultVal) {
        return prefs.getString(name, defaultVal);
    }

    public void putString(String name, String value) {
        // apply updates memory at once and writes to disk in the background.
        editor.putString(name, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }
}
