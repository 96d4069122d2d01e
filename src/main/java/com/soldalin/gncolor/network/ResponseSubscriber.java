/*
 * Base observer that turns each emitted item into onSuccess and every error into onFailure with an
 * ApiException. An ApiException passes through unchanged; other errors are wrapped with code
 * -90001 and their message, and a null error with code -90000. onComplete does nothing.
 */
package com.soldalin.gncolor.network;

import io.reactivex.observers.DisposableObserver;

import com.soldalin.gncolor.network.exception.ApiException;

public abstract class ResponseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onError(Throwable e) {
        if (e == null) {
            onFailure(new ApiException(-90000, ""));
        } else if (e instanceof ApiException) {
            onFailure((ApiException) e);
        } else {
            onFailure(new ApiException(-90001, e.getMessage()));
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(ApiException error);
}
