package com.soldalin.gncolor.network.exception;

import com.norrovex.color.R;
import com.soldalin.gncolor.app.App;

/**
 * No active network: the request is not sent.
 */
public class NetworkUnavailableException extends ApiException {

    private static final int CODE = -90002;

    public NetworkUnavailableException() {
        super(CODE, App.getInstance().getString(R.string.error_no_network));
    }
}
