package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for Facebook's share dialog: there is no Facebook app or service, so show() records
 * the link and quote in the log under {@link #TAG} and reports a successful share to the
 * registered callback on the main looper; content without a link is reported as an error.
 */
public final class ShareDialog {
    public static final String TAG = "FacebookShare";

    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content, Mode mode) {
        String quote = content instanceof ShareLinkContent ? ((ShareLinkContent) content).getQuote() : null;
        Log.i(TAG, "link=" + content.getContentUrl() + " quote=" + quote);
        FacebookCallback<Sharer.Result> target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (content.getContentUrl() == null) {
                target.onError(new FacebookException("no link to share"));
            } else {
                target.onSuccess(new Sharer.Result());
            }
        });
    }
}
