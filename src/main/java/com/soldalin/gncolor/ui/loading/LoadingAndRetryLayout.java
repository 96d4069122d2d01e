/*
 * FrameLayout that stacks a content view and up to three inflated state views and switches between
 * them by visibility. Each state view starts hidden. show makes the chosen view visible and every
 * other view that has been set gone.
 */
package com.soldalin.gncolor.ui.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the content and the loading, retry and empty views, and shows one of them at a time.
 */
public class LoadingAndRetryLayout extends FrameLayout {

    private View contentView;
    private View loadingView;
    private View retryView;
    private View emptyView;

    public LoadingAndRetryLayout(Context context) {
        super(context);
    }

    public void setContentView(View view) {
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View setLoadingView(int layoutId) {
        return loadingView = inflate(layoutId);
    }

    public View setRetryView(int layoutId) {
        return retryView = inflate(layoutId);
    }

    public View setEmptyView(int layoutId) {
        return emptyView = inflate(layoutId);
    }

    private View inflate(int layoutId) {
        // Inflated with this layout as parent so its layout params are built for a FrameLayout,
        // but attached by addView only after it is hidden.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    public void showContent() {
        show(contentView);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showRetry() {
        show(retryView);
    }

    private void show(View shown) {
        // Views not yet set are skipped; if the view to show is null, every set view is hidden,
        // e.g. showLoading before setLoadingView leaves nothing visible.
        for (View view : new View[]{contentView, loadingView, retryView, emptyView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }
}
