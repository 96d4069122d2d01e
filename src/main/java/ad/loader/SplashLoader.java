/*
 * Loads splash ads from the splash id list. loadSplash picks synchronously and loads on the
 * calling thread, while retrySplash picks on the switcher's executor and loads once the id is
 * delivered. A failed attempt retries in the mode it started in until every id has failed; the
 * final error is then forwarded and the rotation reset. A null id resets at once and reports an
 * error.
 */
package ad.loader;

import adsdk.core.AdManager;
import ad.callback.SplashCallback;
import ad.callback.SplashCallbackAdapter;
import app.ad.model.AdKeyInfo;
import app.ad.model.AdRequest2;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.util.AdLogger;

import app.ad.mediation.switcher.AdIdSwitcher;
import app.ad.mediation.switcher.CacheStore;
import app.ad.mediation.switcher.IdSwitchCallback;

/**
 * 开屏广告的加载逻辑
 */
public class SplashLoader extends AdTimeoutHandler {
    public final AdRequest2 request;
    public final CacheStore switcher;
    public SplashLoader(AdRequest2 request) {
        // Ids come from the splash list.
        this.switcher = new AdIdSwitcher(AdManager.getInstance().getSplashIds());
        this.request = request;
    }

    public void loadSplash(AdLoaderDispatcher adLoader, boolean increment, SplashCallback callback) {
        // Picks on the calling thread; the result is null when the switcher has no ids.
        AdKeyInfo next = switcher.pickNext(false, increment, null);
        loadWithAd(false, adLoader, callback, next);
    }

    public void retrySplash(AdLoaderDispatcher adLoader, boolean increment, SplashCallback callback) {
        IdSwitchCallback next = (keyInfo) -> {
            loadWithAd(true, adLoader, callback, keyInfo);
        };
        switcher.pickInBackground(increment, next);
    }

    public final void loadWithAd(boolean loadInBackground, final AdLoaderDispatcher adLoader, final SplashCallback callback, AdKeyInfo adKeyInfo) {
        if (adKeyInfo == null|| adLoader == null) {
            callback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
            switcher.reset();
            AdLogger.error("load splash failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        request.withKeyInfo(adKeyInfo);

        adLoader.loadAd(request, adKeyInfo.getPlatform(), adKeyInfo.getPosId(), new SplashCallbackAdapter(request) {
            @Override
            public void onError(int code, String message) {
                if (switcher.advanceAfterError()) {
                    if (loadInBackground) {
                        retrySplash(adLoader, true, callback);
                    } else {
                        // The synchronous retry re-enters loadSplash with a fresh pick, running on
                        // whichever thread delivered the error.
                        loadSplash(adLoader, true, callback);
                    }
                    return;
                }

                if (callback != null) {
                    callback.onError(code, message);
                }
                // Resetting after the final error makes the next splash load start again at the
                // first id.
                switcher.reset();
            }

            @Override
            public void onAdLoaded(LogEntry log) {
                // Success does not reset the rotation, so the next loadSplash continues from the
                // id after the one that loaded.
                super.onAdLoaded(log);
                if (callback != null) {
                    callback.onAdLoaded(log);
                }
            }
        });
    }
}
