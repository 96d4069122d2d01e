/*
 * Reports a share result through two flags; the no-argument constructor means success without a
 * toast.
 */
package com.soldalin.gncolor.model.event;

import com.google.gson.annotations.SerializedName;

public class ShareSuccessEvent {

    /**
     * Gson reads and writes these fields under the keys isSuccess and showToast.
     */
    @SerializedName("isSuccess")
    public boolean isSuccess;
    @SerializedName("showToast")
    public boolean showToast;

    public ShareSuccessEvent() {
        this(true, false);
    }

    public ShareSuccessEvent(boolean isSuccess, boolean showToast) {
        this.isSuccess = isSuccess;
        this.showToast = showToast;
    }
}
