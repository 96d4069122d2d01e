/* Stand-in for the ad reporting helper: keeps what it is sent, and writes it to the log. */
package com.norrovex.ad.helper;

import android.content.Context;
import android.media.RemoteControlClient;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADHelper {

    /**
     * Every reported event, as "action detail", in order.
     */
    public static final List<String> REPORTED = new ArrayList<>();

    private final HashMap<String, String> params = new HashMap<>();

    public void initSDK(Context context, HashMap<String, String> initParams) {
        if (initParams != null) params.putAll(initParams);
        Log.i("ADHelper", "init " + params);
    }

    public void starryLog(String action, String detail, HashMap<String, String> extra, RemoteControlClient.OnMetadataUpdateListener listener) {
        synchronized (REPORTED) {
            REPORTED.add(action + " " + detail);
        }
        Log.i("ADHelper", "log " + action + " " + detail + (extra == null || extra.isEmpty() ? "" : " " + extra));
    }

    public void submit(HashMap<String, String> values) {
        Log.i("ADHelper", "submit " + values);
    }

    public void addExtraData(HashMap<String, String> extra) {
        if (extra != null) params.putAll(extra);
    }

    public void auth(String key, HashMap<String, String> extra) {
        Log.i("ADHelper", "auth " + key);
    }
}
