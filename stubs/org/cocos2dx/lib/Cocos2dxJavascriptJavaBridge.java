package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x script bridge: there is no script engine, so each script the app
 * hands to the game is written to the log under the tag {@link #TAG}, where a run can read it.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
