/*
 * Wraps a view so it can switch between its content and loading, retry and empty states. The
 * constructor swaps the target out of its parent for a LoadingAndRetryLayout at the same index
 * with the same layout params. It moves the target into that layout and inflates the listener's
 * three layouts, letting the listener bind them. showError hands the error to the listener and
 * then shows the retry view.
 */
package com.soldalin.gncolor.ui.loading;

import android.view.View;
import android.view.ViewGroup;

import com.soldalin.gncolor.network.exception.ApiException;

/**
 * Puts the target view into a LoadingAndRetryLayout, in the target's place in its parent, with the
 * listener's loading, retry and empty views.
 */
public class LoadingAndRetryManager {

    protected LoadingAndRetryListener listener;
    protected LoadingAndRetryLayout loadingLayout;

    public LoadingAndRetryManager(Object targetView, LoadingAndRetryListener listener) {
        this.listener = listener;
        // The target must be a View; any other object fails this cast.
        View content = (View) targetView;
        loadingLayout = new LoadingAndRetryLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        // A target with no parent is still moved into the layout, but the caller has to attach the
        // layout itself.
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            parent.addView(loadingLayout, index, params);
        }
        loadingLayout.setContentView(content);
        listener.bindProgressView(loadingLayout.setLoadingView(listener.getWebLayoutId()));
        View retryView = loadingLayout.setRetryView(listener.getRetryLayoutId());
        listener.bindRetryView(retryView);
        listener.bindErrorView(retryView);
        loadingLayout.setEmptyView(listener.getEmptyLayoutId());
    }

    public void showError(ApiException e) {
        listener.onError(e);
        loadingLayout.showRetry();
    }
}
