/*
 * Loads a reward video under a load timeout inherited from AdTimeoutHandler, rotating through the
 * reward video ids on failure. The timer starts in the constructor. cancelTimer is called when the
 * caller confirms it can play, when the request is a preload, or when no id is available; a
 * successful show or a forwarded final error cancels the timer directly. Once timedOut is set,
 * retries, play-state events and errors are no longer passed on. onTimeout reports a no-fill only
 * while finished is false, and listener keeps the latest callback so onTimeout can reach it.
 */
package ad.loader;

import adsdk.core.AdManager;
import ad.callback.VideoCallback;
import ad.callback.VideoCallbackAdapter;
import app.ad.model.AdKeyInfo;
import app.ad.model.AdRequest2;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.LogKey;
import app.ad.util.AdLogger;

import app.ad.mediation.switcher.AdIdSwitcher;
import app.ad.mediation.switcher.CacheStore;
import app.ad.mediation.switcher.IdSwitchCallback;

/**
 * 读秒广告的加载逻辑
 */
public class VideoLoader extends AdTimeoutHandler {
    public final CacheStore switcher;
    public final AdRequest2 request;
    public VideoCallback listener;
    public boolean finished;
    public VideoLoader(AdRequest2 request) {
        // The timer starts before any id is picked, so the time spent picking counts toward the
        // timeout.
        startTimer(request);
        this.switcher = new AdIdSwitcher(AdManager.getInstance().getRewardVideoIds());
        this.request = request;
    }

    public void loadVideo(AdLoaderDispatcher adLoader, boolean increment, VideoCallback listener) {
        IdSwitchCallback next = (keyInfo) -> {
            loadWithAd(true, adLoader, listener, keyInfo);
        };
        switcher.pickInBackground(increment, next);
    }

    public final void loadWithAd(boolean loadInBackground, final AdLoaderDispatcher loader, final VideoCallback callback, AdKeyInfo keyInfo) {
        if (keyInfo == null|| loader == null) {
            callback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
            AdLogger.error("load video failed, cause ADVendorEntry is null, maybe has not ids configuration");
            cancelTimer();
            return;
        }
        // Saved so onTimeout, which has no callback argument, can report to the caller of the
        // latest attempt.
        this.listener = callback;
        request.withKeyInfo(keyInfo);
        loader.loadAd(request, keyInfo.getPlatform(), keyInfo.getPosId(), new VideoCallbackAdapter(request) {
            @Override
            public void onAdLoaded(LogEntry log) {
                super.onAdLoaded(log);
                // elapsedSeconds comes from the inherited timer state and is attached to every
                // load event under the "timeout" key.
                log.putExtraInt("timeout", elapsedSeconds);
                if (callback != null) {
                    callback.onAdLoaded(log);
                }
                if (log.getLogKey() == LogKey.SHOW_SUCCESS) {
                    // finished stops a later onTimeout from reporting, and clearing timedOut lets
                    // later play-state events through.
                    finished = true;
                    // 展示成功后停止超时计时
                    timedOut = false;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }

            @Override
            public boolean canPlay(AdRequest2 request) {
                boolean can = callback.canPlay(request);
                if (can || request.isPreload()) {//确认可以播放了，取消加载超时
                    cancelTimer();
                }
                // Once timedOut is set, this returns true even when the caller declines to play.
                return timedOut || can;
            }

            @Override
            public void onPlayStateChanged(boolean playing) {
                super.onPlayStateChanged(playing);
                // After a timeout, play-state events are not forwarded and finished stays
                // unchanged.
                if (timedOut) {
                    return;
                }
                if (callback != null) {
                    callback.onPlayStateChanged(playing);
                    finished = true;
                }
            }

            @Override
            public void onError(int code, String message) {
                // A timeout ends the rotation even when ids remain.
                if (switcher.advanceAfterError() && !timedOut) {
                    if (loadInBackground) {
                        loadVideo(loader, true, callback);
                    } else {
                        // The cast holds because the constructor always creates an AdIdSwitcher.
                        // pick(true) returns the next id on the current thread.
                        loadWithAd(false, loader, callback, ((AdIdSwitcher) switcher).pick(true));
                    }
                    return;
                }

                // After a timeout the error is not forwarded. Forwarding it also marks finished
                // and stops the timer, the same way a successful show does.
                if (!timedOut && callback != null) {
                    callback.onError(code, message);
                    finished = true;
                    timedOut = false;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        });
    }

    @Override
    public void onTimeout() {
        // finished covers a successful show, a forwarded play state and a forwarded final error.
        // Only a load that has produced none of these reports the local timeout.
        if (!finished && listener != null) {
            listener.onError(ErrorCodes.errorCodeNoFill, ErrorCodes.errorMessageLocalTimeout);
        }
    }
}
