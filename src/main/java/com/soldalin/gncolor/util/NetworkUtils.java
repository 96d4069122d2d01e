/*
 * Reports whether the device has a usable network, either directly or as an RxJava stream that
 * fails when there is none.
 */
package com.soldalin.gncolor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.network.exception.NetworkUnavailableException;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) App.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    public static io.reactivex.Observable<Boolean> checkNetworkRx() {
        // The check runs once, when this method is called, not when the stream is subscribed; the
        // stream then emits true or fails with NetworkUnavailableException.
        return io.reactivex.Observable.just(NetworkUtils.isNetworkAvailable())
                .flatMap(isConnected -> isConnected ?
                        io.reactivex.Observable.just(true) : io.reactivex.Observable.error(new NetworkUnavailableException())
                );
    }


}
