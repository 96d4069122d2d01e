/*
 * Each check returns true when the input fails, after fails has shown the matching string resource
 * as a toast; a check that passes shows nothing. Where two checks apply, the empty check goes
 * first, so only one message appears.
 */
package com.soldalin.gncolor.util;

import android.text.TextUtils;

import com.norrovex.color.R;
import com.soldalin.gncolor.app.App;

/**
 * Input checks of the account screens: true means the input is invalid (a toast tells why) and the
 * caller stops.
 */
public class ValidationUtils {

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 16;
    private static final int NICKNAME_MAX = 16;

    public static boolean validateAccount(String account) {
        return fails(TextUtils.isEmpty(account), R.string.error_account_empty);
    }

    public static boolean validatePassword(String password) {
        if (fails(TextUtils.isEmpty(password), R.string.error_password_empty)) return true;
        // Length in chars must be 6 to 16 inclusive: 5 or 17 fails, 6 and 16 pass. Empty text was
        // already rejected, so password is non-null here.
        return fails(password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX, R.string.error_password_length);
    }

    public static boolean validateRepeatPassword(String password, String repeatPassword) {
        // TextUtils.equals treats two nulls as equal, so that pair passes.
        return fails(!TextUtils.equals(password, repeatPassword), R.string.error_password_repeat);
    }

    public static boolean validateNickname(String nickname) {
        if (fails(TextUtils.isEmpty(nickname), R.string.error_nickname_empty)) return true;
        return fails(nickname.length() > NICKNAME_MAX, R.string.error_nickname_length);
    }

    private static boolean fails(boolean invalid, int messageRes) {
        if (invalid) {
            ToastUtils.showToastMessage(App.getInstance().getString(messageRes));
        }
        return invalid;
    }
}
