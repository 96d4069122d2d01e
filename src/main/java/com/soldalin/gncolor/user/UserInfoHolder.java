/*
 * Singleton that keeps the current UserInfo in memory and persists it in preferences under
 * "key-user". Reads load it lazily from preferences while the field is empty. setUserInfo updates
 * both the field and preferences, and passing null clears the stored value.
 */
package com.soldalin.gncolor.user;

import com.soldalin.gncolor.model.UserInfo;
import com.soldalin.gncolor.util.PrefsHelper;

public class UserInfoHolder {

    private static volatile UserInfoHolder instance;

    private UserInfo userInfo;

    private UserInfoHolder() {
        loadUserInfo();
    }

    public static UserInfoHolder getInstance() {
        if (instance == null) {
            synchronized (UserInfoHolder.class) {
                if (instance == null) {
                    instance = new UserInfoHolder();
                }
            }
        }
        return instance;
    }

    private void loadUserInfo() {
        // If nothing is stored, the field stays null, so each later getUserInfo reads the
        // preferences again.
        if (userInfo == null) {
            userInfo = PrefsHelper.getInstance().getObject("key-user", UserInfo.class);
        }
    }

    public UserInfo getUserInfo() {
        loadUserInfo();
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            PrefsHelper.getInstance().putString("key-user", null);
        } else {
            PrefsHelper.getInstance().putObject("key-user", userInfo);
        }
    }
}
