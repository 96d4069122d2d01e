/*
 * Receives the result of an interstitial load started by AdMobLoaderImpl.loadInsertScreen. On
 * success it stores the ad in the loader's mInterstitialAd field. When a caller callback exists,
 * it also attaches an InterstitialShowCallback and shows the ad at once on the saved activity. On
 * failure it clears that field and reports the SDK code and message both as a SHOW_FAIL log entry
 * and through onError.
 */
package com.norrovex.admob;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ad.callback.InsertCallback;
import app.ad.model.LogEntry;
import app.ad.model.LogKey;
import app.ad.type.AdPlatform;
import app.ad.util.AdLogger;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdMobLoaderImpl loader;
    final InsertCallback insertCallback;
    final String posId;
    final Activity activity;

    InterstitialLoadCallback(AdMobLoaderImpl loader, InsertCallback callback, String posId, Activity activity) {
        this.loader = loader;
        this.insertCallback = callback;
        this.posId = posId;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        loader.mInterstitialAd = null;
        if (insertCallback != null) {
            LogEntry entry = AdmobLogEntry.newLogEntry(LogKey.SHOW_FAIL, posId);
            entry.setCode(error.getCode());
            entry.setMsg(error.getMessage());
            insertCallback.onAdLoaded(entry);
            insertCallback.onError(error.getCode(), error.getMessage());
        }
        AdLogger.error("show insertScreen error " + AdPlatform.ADMOB + " id = " + posId + ", error code = " + error.getCode() + ", error msg = " + error.getMessage());
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        loader.mInterstitialAd = interstitialAd;
        AdLogger.debug("show insertScreen onAdLoaded " + loader.getInsertAdPlatform(interstitialAd));
        if (insertCallback != null) {
            // The show callback is attached only when insertCallback is non-null, which lets
            // InterstitialShowCallback use it without checking.
            loader.mInterstitialAd.setFullScreenContentCallback(new InterstitialShowCallback(this, interstitialAd));
            loader.mInterstitialAd.show(activity);
        }


    }

}
