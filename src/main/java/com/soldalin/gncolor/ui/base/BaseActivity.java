/*
 * Base screen that builds its own window layout and then runs the subclass hooks. onCreate puts an
 * optional title bar and the subclass content view in a vertical LinearLayout, and colours the
 * status bar and title bar from a LayoutStyle the subclass fills in. The class also offers click
 * streams, a destroyed subject that onDestroy fires to end bound streams, and a progress dialog
 * created on first use that can't be cancelled.
 */
package com.soldalin.gncolor.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.soldalin.gncolor.ui.titlebar.TitleBarBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Template of the app's own screens. onCreate runs, in order: onExtrasLoaded (when the intent has
 * extras), configureTitleBarStyle, configureTitleBar (not in FULLSCREEN mode), createContentView,
 * initViews, initData, initListeners.
 */
public abstract class BaseActivity extends Activity {

    private final PublishSubject<Object> destroyed = PublishSubject.create();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are delivered before the style is configured, so a subclass can pick its style or
        // title from them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            onExtrasLoaded(extras);
        }
        LayoutStyle style = new LayoutStyle();
        configureTitleBarStyle(style);
        // The style holds a colour resource id, which is resolved once here and used for both the
        // status bar and the title bar.
        int barColor = ContextCompat.getColor(this, style.getTitleBarColor());
        getWindow().setStatusBarColor(barColor);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (style.getMode() != LayoutStyle.TitleBarMode.FULLSCREEN) {
            TitleBarBuilder builder = new TitleBarBuilder(this);
            configureTitleBar(builder);
            // build returns null when configureTitleBar set no provider, and then only the content
            // goes into the root.
            View titleBar = builder.build(root);
            if (titleBar != null) {
                titleBar.setBackgroundColor(barColor);
                root.addView(titleBar);
            }
        }
        View contentView = createContentView(root, getLayoutInflater());
        // Height 0 with weight 1 lets the content take all the space left below the title bar.
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // Content is attached with setContentView before initViews, so the activity's findViewById
        // already works there.
        initViews(savedInstanceState, contentView);
        initData(savedInstanceState);
        initListeners();
    }

    public void onExtrasLoaded(Bundle extras) {
    }

    public void configureTitleBarStyle(LayoutStyle style) {
    }

    protected void configureTitleBar(TitleBarBuilder builder) {
    }

    protected abstract View createContentView(ViewGroup container, LayoutInflater inflater);

    protected abstract void initViews(Bundle savedInstanceState, View contentView);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListeners();

    /**
     * Clicks of the view as a stream; the listener is removed when the stream is disposed.
     */
    protected Observable<Object> clicks(View view) {
        return Observable.create(emitter -> {
            // Each click emits the clicked view; a second subscription replaces the first
            // listener, because a view keeps only one click listener.
            view.setOnClickListener(v -> emitter.onNext(v));
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }

    protected Observable<Object> clicksById(int id) {
        // The view is looked up when the stream is created, not when it is subscribed.
        return clicks(findViewById(id));
    }

    /**
     * Ends the stream when this screen is destroyed, so no result reaches a closed screen.
     */
    protected <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyed);
    }

    protected void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // Repeated calls reuse one dialog and show it at most once at a time; an activity that is
        // finishing gets no dialog.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        // Emitting here ends every stream wrapped with bindToLifecycle, before super.onDestroy
        // runs.
        destroyed.onNext(this);
        super.onDestroy();
    }
}
