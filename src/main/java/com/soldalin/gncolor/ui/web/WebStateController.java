/*
 * Loading manager for a web page that first reports the loading flag to its listener and then
 * switches the managed layout between the loading view and the content.
 */
package com.soldalin.gncolor.ui.web;

import com.soldalin.gncolor.ui.loading.LoadingAndRetryListener;
import com.soldalin.gncolor.ui.loading.LoadingAndRetryManager;

public class WebStateController extends LoadingAndRetryManager{

    public WebStateController(Object targetView, LoadingAndRetryListener callback) {
        super(targetView, callback);
    }

    public void hideLoading() {
        listener.onLoadingChanged(false);
        loadingLayout.showContent();
    }

    public void showLoading() {
        listener.onLoadingChanged(true);
        loadingLayout.showLoading();
    }
}
