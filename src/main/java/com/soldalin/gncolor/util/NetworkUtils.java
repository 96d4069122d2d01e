package com.soldalin.gncolor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.network.exception.NetworkUnavailableException;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) App.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as unavailable.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    public static g.a.f_2<Boolean> checkNetworkRx() {
        // The check runs when this method is called, not when the result is consumed. A false
        // result becomes NetworkUnavailableException.
        return g.a.f_2.k(NetworkUtils.isNetworkAvailable())
                .h(isConnected -> isConnected ?
                        g.a.f_2.k(true) : g.a.f_2.f(new NetworkUnavailableException())
                );
    }


}
