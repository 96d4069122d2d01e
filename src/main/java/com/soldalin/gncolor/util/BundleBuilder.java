/*
 * Builds an Android Bundle fluently: a static with-method creates a builder holding one entry,
 * chained put calls add more, and getBundle returns the result.
 */
package com.soldalin.gncolor.util;

import android.os.Bundle;

import java.io.Serializable;

public class BundleBuilder {
    /**
     * One Bundle per builder; a put with an existing key replaces the earlier value.
     */
    private Bundle args = new Bundle();

    /**
     * Private, so builders can only be started from the static with-methods.
     */
    private BundleBuilder() {
    }

    public static BundleBuilder withSerializable(String key, Serializable serializable) {
        BundleBuilder builder = new BundleBuilder();
        builder.putSerializable(key, serializable);
        return builder;
    }

    public static BundleBuilder withString(String key, String value) {
        BundleBuilder builder = new BundleBuilder();
        builder.putString(key, value);
        return builder;
    }

    public static BundleBuilder withBoolean(String key, boolean value) {
        BundleBuilder builder = new BundleBuilder();
        builder.putBoolean(key, value);
        return builder;
    }

    /**
     * Returns the live Bundle rather than a copy, so put calls made after this still change the
     * Bundle already handed out.
     */
    public Bundle getBundle() {
        return args;
    }

    /**
     * Each put returns this so that calls can be chained.
     */
    public BundleBuilder putBoolean(String key, boolean value) {
        args.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable serializable) {
        args.putSerializable(key, serializable);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        args.putString(key, value);
        return this;
    }


}
