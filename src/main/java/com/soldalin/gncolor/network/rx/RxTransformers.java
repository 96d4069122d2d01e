package com.soldalin.gncolor.network.rx;

import com.soldalin.gncolor.model.Response;
import com.soldalin.gncolor.network.exception.ApiException;
import com.soldalin.gncolor.util.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxTransformers {

    /**
     * Checks the network first, sends the request on the io scheduler, turns a Response whose code
     * is not success into an ApiException and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        return upstream -> NetworkUtils.checkNetworkRx()
                .flatMap(connected -> upstream)
                .flatMap(RxTransformers::checkResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> Observable<T> checkResponse(T value) {
        if (value instanceof Response && !((Response<?>) value).isSuccess()) {
            Response<?> response = (Response<?>) value;
            return Observable.error(new ApiException(response.code, response.msg));
        }
        return Observable.just(value);
    }
}
