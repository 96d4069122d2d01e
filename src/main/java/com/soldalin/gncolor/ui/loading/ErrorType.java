package com.soldalin.gncolor.ui.loading;

import com.norrovex.color.R;

/**
 * Kinds of load error and the text and icon the error view shows for each.
 */
public enum ErrorType {
    DEFAULT,
    NETWORK;

    public static int getText(ErrorType type) {
        return type == NETWORK ? R.string.error_no_network : R.string.error_load_failed;
    }

    /**
     * @return the drawable id of the error icon, the same for every type
     */
    public static int getIconRes(ErrorType type) {
        return R.drawable.ic_load_error;
    }
}
