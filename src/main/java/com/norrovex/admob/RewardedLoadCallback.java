/*
 * Handles the result of a reward video load started by AdMobLoaderImpl.loadRewardVideo and shows
 * the ad at once when allowed. A failure clears the loader's pending timeout message and reports
 * the SDK error as a log entry and through onError. On success it records the serving network in
 * the shared timeout info, asks the caller through canPlay whether to stop, and otherwise shows
 * the ad with a RewardedShowCallback. When the reward is earned, it sets the loader's isReward
 * flag.
 */
package com.norrovex.admob;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ad.callback.VideoCallback;
import app.ad.model.AdRequest2;
import app.ad.model.LogEntry;
import app.ad.model.LogKey;
import app.ad.util.AdLogger;

class RewardedLoadCallback extends RewardedAdLoadCallback {
    final AdMobLoaderImpl loader;
    final RewardTimeoutInfo info;
    final AdRequest2 request;
    final VideoCallback callback;
    final String posId;
    final Activity activity;

    RewardedLoadCallback(AdMobLoaderImpl loader, RewardTimeoutInfo timeoutInfo, AdRequest2 request, VideoCallback callback, String posId, Activity activity) {
        this.loader = loader;
        this.info = timeoutInfo;
        this.request = request;
        this.callback = callback;
        this.posId = posId;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        loader.handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            LogEntry entry = AdmobLogEntry.newLogEntry(LogKey.SHOW_FAIL, posId);
            entry.setCode(error.getCode());
            entry.setMsg(error.getMessage());
            callback.onAdLoaded(entry);
            callback.onError(error.getCode(), error.getMessage());
        }
        AdLogger.error("show video ADMOB onAdFailedToLoad() id = " + posId + ", error code = " + error.getCode() + ", error msg = " + error.getMessage());
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        String platform = loader.getVideoAdPlatform(rewardedAd);
        info.vendor = platform;
        // The request is marked as preloaded only while canPlay inspects it, and the mark is reset
        // before the ad is shown.
        request.setPreload(true);
        if (callback != null) {
            boolean abort = callback.canPlay(request);
            // The ad is dropped without being shown once the loader's deadline has passed, or when
            // canPlay returns true.
            if (loader.isRewardTimeout() || abort) {
                AdLogger.warn("show video ADMOB onAdLoaded() " + "timeout = " + loader.isRewardTimeout() + ", abort = " + abort);
                return;
            }
        }
        request.setPreload(false);

        // Cancels the timeout message now that the ad will be shown, so no no-fill report follows
        // a successful load.
        loader.handler.removeCallbacksAndMessages(null);

        rewardedAd.setFullScreenContentCallback(new RewardedShowCallback(this, platform));

        rewardedAd.show(activity, rewardItem -> {
            grantReward(platform, posId, rewardItem);
        });
    }

    private void grantReward(String platform, String posId, RewardItem rewardItem) {
        loader.isReward = true;
        AdLogger.debug("show video ADMOB onUserEarnedReward() " + platform + ", id = " + posId);
    }

}
