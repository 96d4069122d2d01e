/*
 * Process-wide wrapper over a private SharedPreferences file that stores strings and
 * Gson-serialized objects. getInstance creates the single instance lazily with double-checked
 * locking, so the Context passed on the first call is the one used and later contexts are ignored.
 * All writes go through one shared Editor with apply, which updates memory at once and writes to
 * disk in the background.
 */
package app.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Shared preference encapsulation
 */
public class PrefsCache {

    private static volatile PrefsCache instance;

    private final SharedPreferences prefs;

    private final SharedPreferences.Editor editor;

    private PrefsCache(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    public static PrefsCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache(context, "AD_SDK");
                }
            }
        }
        return instance;
    }

    /**
     * A null value stores a null string, which getObject then treats as absent.
     */
    public <T> void putObject(String key, T value) {
        String json = null;
        if (value != null) {
            json = new Gson().toJson(value);
        }
        putString(key, json);
    }

    public <T> T getObject(String key, Class<T> type) {
        T value = null;
        String json = getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed JSON, or JSON that does not fit type, makes this overwrite the entry
                // with null and return null, so the next read finds nothing stored.
                value = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
                putString(key, null);
            }
        }
        return value;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }
}
