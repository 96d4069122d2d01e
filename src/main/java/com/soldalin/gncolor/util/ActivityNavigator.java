/*
 * Launches app screens by passing every overload down a chain to startActivityWithAnimation. That
 * method builds an explicit Intent for a BaseActivity subclass, adds optional flags and extras,
 * then starts the screen either normally or for a result and can override the transition. The
 * shorter overloads pass values that mean "not set": null extras, flags of -1, request code 0 and
 * animation ids of 0.
 */
package com.soldalin.gncolor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldalin.gncolor.ui.base.BaseActivity;

public class ActivityNavigator {

    /**
     * Goes through startActivityWithBundle, startActivityForResult and startActivityWithFlags with
     * null extras, -1 flags and request code 0, so it ends as a plain startActivity with no
     * transition override.
     */
    public static boolean startActivity(Context context, Class<? extends BaseActivity> activityClass) {
        return startActivityWithBundle(context, activityClass, null);

    }

    public static boolean startActivityWithFlags(Context context, Class<? extends BaseActivity> activityClass,
                                                 int flags, Bundle extras, int requestCode) {
        return startActivityWithAnimation(context, activityClass, flags, extras, requestCode, 0, 0);
    }

    public static boolean startActivityWithAnimation(Context context, Class<? extends BaseActivity> activityClass,
                                                     int flags, Bundle extras, int requestCode, int enterAnim, int exitAnim) {
        Intent intent = new Intent(context, activityClass);
        // Both -1 and 0 mean no flags, so the intent keeps its default flags.
        if (flags != -1 && flags != 0) {
            intent.setFlags(flags);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A nonzero code requires context to be a BaseActivity, or the cast throws
        // ClassCastException; 0 cannot be used as a real request code.
        if (requestCode != 0) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        // If either id is nonzero the transition is overridden, which requires an Activity
        // context; 0 for one id means no animation on that side.
        if (enterAnim != 0 || exitAnim != 0) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
        // Always returns true; failures show up only as exceptions.
        return true;
    }

    public static boolean startActivityWithBundle(Context context,
                                                  Class<? extends BaseActivity> activityClass,
                                                  Bundle extras) {
        return startActivityForResult(context, activityClass, extras, 0);
    }
    public static boolean startActivityForResult(Context context, Class<? extends BaseActivity> activityClass,
                                                  Bundle extras, int requestCode) {
        return startActivityWithFlags(context, activityClass, -1, extras, requestCode);

    }

}
