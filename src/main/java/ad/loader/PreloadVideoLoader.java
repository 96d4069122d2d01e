/*
 * Loads reward videos for preloading from the reward video id list. loadPreloadVideo picks
 * synchronously on the calling thread, and reloadInBackground picks on the switcher's executor.
 * The current pick is kept in loadedAd, loaded flips once play state changes, and canPlay answers
 * false. Failures walk through the remaining ids in the same mode, and the caller hears only the
 * final error.
 */
package ad.loader;

import adsdk.core.AdManager;
import ad.callback.VideoCallback;
import ad.callback.VideoCallbackAdapter;
import app.ad.model.AdKeyInfo;
import app.ad.model.AdRequest2;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.util.AdLogger;

import app.ad.mediation.switcher.AdIdSwitcher;
import app.ad.mediation.switcher.CacheStore;
import app.ad.mediation.switcher.IdSwitchCallback;

/**
 * 激励视频的加载逻辑
 */
public class PreloadVideoLoader extends AdTimeoutHandler {
    public AdRequest2 request;
    public final CacheStore switcher;
    public AdKeyInfo loadedAd;
    public boolean loaded;
    public PreloadVideoLoader(AdRequest2 request) {
        // Ids come from the reward video list, and each loader instance has its own rotation state.
        this.switcher = new AdIdSwitcher(AdManager.getInstance().getRewardVideoIds());
        this.request = request;
    }

    public void loadPreloadVideo(AdLoaderDispatcher adLoader, boolean increment, VideoCallback callback) {
        // With runOnMainThread false the key info comes back directly. It is null when no ids are
        // configured, and loadWithAd turns that into an error.
        this.loadedAd = switcher.pickNext(false, increment, null);
        loadWithAd(false, adLoader, callback, loadedAd);
    }

    public void reloadInBackground(AdLoaderDispatcher adLoader, boolean increment, VideoCallback callback) {
        IdSwitchCallback next = (keyInfo) -> {
            // Stored on the delivering thread before loading, so loadedAd matches the id being
            // tried.
            loadedAd = keyInfo;
            loadWithAd(true, adLoader, callback, loadedAd);
        };
        switcher.pickInBackground(increment, next);
    }

    public final void loadWithAd(boolean loadInBackground, final AdLoaderDispatcher adLoader, final VideoCallback callback, AdKeyInfo adKeyInfo) {
        if (adKeyInfo == null|| adLoader == null) {
            callback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
            AdLogger.error("load preload video failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }

        request.withKeyInfo(adKeyInfo);
        adLoader.loadAd(request, adKeyInfo.getPlatform(), adKeyInfo.getPosId(), new VideoCallbackAdapter(request) {
            @Override
            public void onAdLoaded(LogEntry log) {
                super.onAdLoaded(log);
                if (callback != null) {
                    callback.onAdLoaded(log);
                }
            }

            @Override
            public void onPlayStateChanged(boolean playing) {
                super.onPlayStateChanged(playing);
                // Set on any play-state change, whether playing is true or false.
                loaded = true;
                if (callback != null) {
                    callback.onPlayStateChanged(playing);
                }
            }

            @Override
            public boolean canPlay(AdRequest2 request) {
                // This adapter never reports the ad as playable, whatever the request.
                return false;
            }

            @Override
            public void onError(int code, String message) {
                // Each failure moves on to the next id in the same mode, background or
                // synchronous. The caller only hears the error once every id has failed, and the
                // rotation then starts over for the next load.
                if (switcher.advanceAfterError()) {
                    if (loadInBackground) {
                        reloadInBackground(adLoader, true, callback);
                    } else {
                        // The synchronous retry goes through loadPreloadVideo, which also
                        // overwrites loadedAd with the new pick.
                        loadPreloadVideo(adLoader, true, callback);
                    }
                    return;
                }
                // Resetting before calling back means a load started from inside the caller's
                // onError begins at the first id.
                switcher.reset();

                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }
}
