/*
 * Loading-state callback for web pages that supplies the layouts for the empty, web-loading and
 * retry states and binds their views. It shows the page's load progress on a progress bar, hides
 * the bar once progress reaches 98, and forwards clicks on the retry view to the abstract onRetry
 * that subclasses implement.
 */
package com.soldalin.gncolor.ui.web;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrovex.color.R;
import com.soldalin.gncolor.network.exception.ApiException;
import com.soldalin.gncolor.ui.loading.ErrorType;
import com.soldalin.gncolor.ui.loading.LoadingAndRetryListener;

public abstract class WebLoadingStatus extends LoadingAndRetryListener{

    /**
     * Chooses the text and icon shown in the error view; the no-argument constructor uses
     * ErrorType.DEFAULT.
     */
    private ErrorType errorType;
    private ProgressBar progressBar;
    private TextView errorText;

    public WebLoadingStatus() {
        this(ErrorType.DEFAULT);
    }

    public WebLoadingStatus(ErrorType errorType) {
        super();
        this.errorType = errorType;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.loading_and_retry_empty;
    }

    @Override
    public int getWebLayoutId() {
        return R.layout.loading_web;
    }

    @Override
    public int getRetryLayoutId() {
        return R.layout.loading_and_retry_retry;
    }

    @Override
    public void bindErrorView(View retryView) {
        TextView errorIcon = retryView.findViewById(R.id.tvErrorIcon);
        errorIcon.setText(ErrorType.getText(errorType));
        int iconRes = ErrorType.getIconRes(errorType);
        // An icon resource of 0 means none, so the top drawable is left unset.
        if (iconRes != 0) {
            errorIcon.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        }
    }

    @Override
    public void bindProgressView(View loadingView) {
        // progressBar is assigned only here, so this binding must have run before updateProgress
        // is called.
        progressBar = loadingView.findViewById(R.id.pBar);
    }

    @Override
    public void bindRetryView(View retryView) {
        errorText = retryView.findViewById(R.id.tvErrorText);
        retryView.setOnClickListener(v -> onRetryClick(v));
    }

    @Override
    public void onError(ApiException e) {
        // Hides only the error text line; the icon and text set in bindErrorView stay visible.
        errorText.setVisibility(View.GONE);
    }

    private void onRetryClick(View view) {
        onRetry();
    }

    public abstract void onRetry();

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    /**
     * Example: 50 shows the bar if it was hidden and sets it to 50, while 98 or 100 hides it.
     * Values go straight to the bar, so its max decides how full it looks.
     */
    public void updateProgress(int progress) {
        if(progress>=98){
            progressBar.setVisibility(View.GONE);
        }
        else{
            if(progressBar.getVisibility()== View.GONE){
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

}
