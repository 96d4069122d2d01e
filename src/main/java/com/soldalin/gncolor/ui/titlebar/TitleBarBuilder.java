package com.soldalin.gncolor.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Collects the title bar a screen asks for; without a provider the screen has no title bar.
 */
public class TitleBarBuilder {

    private final Activity activity;
    private DefaultTitleBar provider;
    private CharSequence centerTitle;

    public TitleBarBuilder(Activity activity) {
        this.activity = activity;
    }

    public TitleBarBuilder setProvider(DefaultTitleBar provider) {
        this.provider = provider;
        return this;
    }

    public TitleBarBuilder setCenterTitle(CharSequence title) {
        this.centerTitle = title;
        return this;
    }

    public TitleBarBuilder setCenterTitleRes(int titleRes) {
        return setCenterTitle(activity.getString(titleRes));
    }

    /**
     * @return the title bar view, or null when no provider was set
     */
    public View build(ViewGroup parent) {
        if (provider == null) {
            return null;
        }
        if (centerTitle != null) {
            provider.setCenterTitle(centerTitle);
        }
        return provider.createView(activity, parent);
    }
}
