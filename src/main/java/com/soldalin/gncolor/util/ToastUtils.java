/*
 * Shows toasts with the App instance as context. showToastMessage drops null or empty text, and
 * showNoticeMessage replaces a null exception or an empty message with the error_request_failed
 * string.
 */
package com.soldalin.gncolor.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrovex.color.R;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.network.exception.ApiException;

public class ToastUtils {

    public static void showToastMessage(String message) {
        if (TextUtils.isEmpty(message)) return;
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToastRes(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the error's message, or a general error text when it has none.
     */
    public static void showNoticeMessage(ApiException e) {
        String message = e == null ? null : e.getMessage();
        // The fallback keeps the toast from being dropped by the empty check in showToastMessage.
        showToastMessage(TextUtils.isEmpty(message) ? App.getInstance().getString(R.string.error_request_failed) : message);
    }
}
