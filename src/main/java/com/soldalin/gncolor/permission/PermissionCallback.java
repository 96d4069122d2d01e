package com.soldalin.gncolor.permission;

public interface PermissionCallback {
    /**
     * Every requested permission is granted.
     */
    void onGranted();

    /**
     * At least one requested permission was refused.
     */
    void onDenied();
}
