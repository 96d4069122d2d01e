package com.soldalin.gncolor.ui.loading;

import android.view.View;

import com.soldalin.gncolor.network.exception.ApiException;

/**
 * Gives LoadingAndRetryManager the layouts of the loading, empty and retry states and binds them.
 */
public abstract class LoadingAndRetryListener {

    public abstract int getEmptyLayoutId();

    /**
     * The loading view's layout.
     */
    public abstract int getWebLayoutId();

    public abstract int getRetryLayoutId();

    public void bindErrorView(View retryView) {
    }

    public void bindProgressView(View loadingView) {
    }

    public void bindRetryView(View retryView) {
    }

    public void onError(ApiException e) {
    }

    public void onLoadingChanged(boolean loading) {
    }
}
