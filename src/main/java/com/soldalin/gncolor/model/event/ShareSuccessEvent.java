package com.soldalin.gncolor.model.event;

import d.c.d.y.c_2;

public class ShareSuccessEvent {

    @c_2("isSuccess")
    public boolean isSuccess;
    @c_2("showToast")
    public boolean showToast;

    /**
     * Defaults to a successful share that shows no toast.
     */
    public ShareSuccessEvent() {
        this(true, false);
    }

    public ShareSuccessEvent(boolean isSuccess, boolean showToast) {
        this.isSuccess = isSuccess;
        this.showToast = showToast;
    }
}
