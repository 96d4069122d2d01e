/*
 * Relays the display events of a reward video shown by RewardedLoadCallback to the caller's
 * VideoCallback, using the owner's position id and the platform label fixed at load time. Showing
 * reports SHOW_SUCCESS. A show failure reports SHOW_FAIL with the SDK code and message, followed
 * by onError. Impressions are only logged.
 */
package com.norrovex.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ad.model.LogEntry;
import app.ad.model.LogKey;
import app.ad.util.AdLogger;

class RewardedShowCallback extends FullScreenContentCallback {
    final RewardedLoadCallback owner;
    final String platformName;

    RewardedShowCallback(RewardedLoadCallback owner, String platformName) {
        this.owner = owner;
        this.platformName = platformName;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (owner.callback != null) {
            // On dismissal, the loader's isReward flag, set by the reward listener during
            // playback, tells the caller whether the reward was earned.
            owner.callback.onPlayStateChanged(owner.loader.isReward);
        }
        AdLogger.debug("show video ADMOB onAdDismissedFullScreenContent() " + platformName + ", id = " + owner.posId);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (owner.callback != null) {
            LogEntry entry = AdmobLogEntry.newLogEntry(LogKey.SHOW_FAIL, owner.posId, platformName);
            entry.setCode(adError.getCode());
            entry.setMsg(adError.getMessage());
            owner.callback.onAdLoaded(entry);
            owner.callback.onError(adError.getCode(), adError.getMessage());
        }
        AdLogger.error("show video ADMOB onAdFailedToShowFullScreenContent() " + platformName + " id = " + owner.posId + ", error code = " + adError.getCode() + ", error msg = " + adError.getMessage());
    }

    @Override
    public void onAdImpression() {
        AdLogger.debug("show video ADMOB onAdImpression() " + platformName + ", id = " + owner.posId);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (owner.callback != null) {
            owner.callback.onAdLoaded(AdmobLogEntry.newLogEntry(LogKey.SHOW_SUCCESS, owner.posId, platformName));
        }
        AdLogger.debug("show video ADMOB onAdShowedFullScreenContent() " + platformName + ", id = " + owner.posId);
    }
}
