/*
 * Forwards the display events of one interstitial to the InsertCallback held by the load callback
 * that owns it, labelling each report with the network that served the ad. A successful show sends
 * a SHOW_SUCCESS entry and then onSuccess. A failed show sends a SHOW_FAIL entry with the SDK code
 * and message, then onError, and clears the loader's stored interstitial. Dismissal and impression
 * are only logged.
 */
package com.norrovex.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ad.model.LogEntry;
import app.ad.model.LogKey;
import app.ad.util.AdLogger;

class InterstitialShowCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback owner;
    final InterstitialAd interstitialAd;

    InterstitialShowCallback(InterstitialLoadCallback owner, InterstitialAd interstitialAd) {
        this.owner = owner;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdLogger.debug("show insertScreen " + owner.loader.getInsertAdPlatform(interstitialAd) + " onAdDismissedFullScreenContent");
    }


    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        AdLogger.debug("show insertScreen " + owner.loader.getInsertAdPlatform(interstitialAd) + " onAdFailedToShowFullScreenContent code: " + error.getCode() + ", msg: " + error.getMessage());
        if (owner.insertCallback != null) {
            LogEntry entry = AdmobLogEntry.newLogEntry(LogKey.SHOW_FAIL, owner.posId, owner.loader.getInsertAdPlatform(interstitialAd));
            entry.setCode(error.getCode());
            entry.setMsg(error.getMessage());
            owner.insertCallback.onAdLoaded(entry);
            owner.insertCallback.onError(error.getCode(), error.getMessage());
        }
        // Cleared after the failure is reported, so an ad that could not be shown is not kept as
        // the loader's current interstitial.
        owner.loader.mInterstitialAd = null;
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdLogger.debug("show insertScreen " + owner.loader.getInsertAdPlatform(interstitialAd) + " onAdImpression");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

        // insertCallback is not null-checked here because this callback is attached only when it
        // is non-null.
        owner.insertCallback.onAdLoaded(AdmobLogEntry.newLogEntry(LogKey.SHOW_SUCCESS, owner.posId, owner.loader.getInsertAdPlatform(interstitialAd)));
        owner.insertCallback.onSuccess();
        AdLogger.debug("show insertScreen " + owner.loader.getInsertAdPlatform(interstitialAd) + " onAdShowedFullScreenContent, id = " + owner.posId);
    }
}
