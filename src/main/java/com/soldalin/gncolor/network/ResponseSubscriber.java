package com.soldalin.gncolor.network;

import io.reactivex.observers.DisposableObserver;

import com.soldalin.gncolor.network.exception.ApiException;

public abstract class ResponseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every error reaches b as an ApiException: null becomes -90000 with an empty message,
     * other throwables -90001 with their own message.
     */
    @Override
    public void onError(Throwable e) {
        if (e == null) {
            b(new ApiException(-90000, ""));
        } else if (e instanceof ApiException) {
            b((ApiException) e);
        } else {
            b(new ApiException(-90001, e.getMessage()));
        }
    }

    @Override
    public void onNext(T t) {
        c(t);
    }

    /**
     * Completion is ignored; subclasses receive only c (success) and b (failure).
     */
    @Override
    public void onComplete() {
    }

    public abstract void c(T data);

    public abstract void b(ApiException error);
}
