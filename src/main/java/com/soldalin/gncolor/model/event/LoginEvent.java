/*
 * Carries a login result: a success flag, result parameters, a platform object and an extra
 * string. Receivers can check which request the event answers by calling isExtraData.
 */
package com.soldalin.gncolor.model.event;

import com.soldalin.gncolor.model.ResultParams;

import okhttp3.internal.platform.Platform;

public class LoginEvent {

    public boolean isLoginSuccess;
    public ResultParams mParams;
    public Platform mPlatform;
    public String extraData;

    public LoginEvent(boolean isLoginSuccess, ResultParams params, Platform platform, String extraData) {
        this.isLoginSuccess = isLoginSuccess;
        mParams = params;
        mPlatform = platform;
        this.extraData = extraData;
    }

    /**
     * True when both strings are null, are the same reference, or have equal content; a null on
     * only one side gives false.
     */
    public boolean isExtraData(String data) {
        return this.extraData == data || (data != null && this.extraData != null && data.equals(this.extraData));
    }
}
