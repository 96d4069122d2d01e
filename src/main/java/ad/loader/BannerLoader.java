/*
 * Loads a banner by picking an id from the banner id rotation and handing it to the dispatcher,
 * retrying with further ids when a load fails. loadBanner picks through the switcher's executor
 * and continues in loadWithAd once the pick is delivered. Each failure advances the rotation until
 * every id has failed, and then the caller gets the last error. The rotation is reset on a final
 * error, on a missing id and once the ad reports its size.
 */
package ad.loader;

import adsdk.core.AdManager;
import ad.callback.BannerCallback;
import ad.callback.BannerCallbackAdapter;
import app.ad.model.AdKeyInfo;
import app.ad.model.AdRequest2;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.PlatformPayload;
import app.ad.util.AdLogger;

import app.ad.mediation.switcher.AdIdSwitcher;
import app.ad.mediation.switcher.CacheStore;
import app.ad.mediation.switcher.IdSwitchCallback;

/**
 * banner
 */
public class BannerLoader extends AdTimeoutHandler {
    /**
     * Shared by every attempt. Each attempt passes its newly picked key info to it through
     * withKeyInfo before dispatch.
     */
    public final AdRequest2 request;
    public final CacheStore switcher;
    public BannerLoader(AdRequest2 request) {
        // Ids come from the banner list.
        this.switcher = new AdIdSwitcher(AdManager.getInstance().getBannerIds());
        this.request = request;
    }

    public void loadBanner(AdLoaderDispatcher adLoader, boolean increment, BannerCallback callback) {
        // The pick arrives through the switcher's handler post, so loading continues there with
        // loadInBackground set, and later retries also pick in the background.
        IdSwitchCallback next = (keyInfo) -> {
            loadWithAd(true, adLoader, callback, keyInfo);
        };
        switcher.pickInBackground(increment, next);
    }

    public final void loadWithAd(boolean loadInBackground, final AdLoaderDispatcher adLoader, final BannerCallback callback, AdKeyInfo adKeyInfo) {
        // The switcher delivers null when it has no ids. The caller then gets an error and the
        // rotation restarts from the first id.
        if (adKeyInfo == null|| adLoader == null) {
            callback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
            switcher.reset();
            AdLogger.error("load banner failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        request.withKeyInfo(adKeyInfo);

        adLoader.loadAd(request, adKeyInfo.getPlatform(), adKeyInfo.getPosId(), new BannerCallbackAdapter(request) {
            @Override
            public void onError(int code, String message) {
                // advanceAfterError counts this failure. With three ids it returns true after the
                // first and second failures and false after the third, so three attempts are made
                // in all.
                if (switcher.advanceAfterError()) {
                    if (loadInBackground) {
                        loadBanner(adLoader, true, callback);
                    } else {
                        // The synchronous branch picks on the current thread: pickNext with
                        // runOnMainThread false returns the key info directly instead of posting
                        // it.
                        loadWithAd(false, adLoader, callback, switcher.pickNext(false, true, null));
                    }
                    return;
                }

                if (callback != null) {
                    callback.onError(code, message);
                }
                // Once every id has failed, the rotation restarts so the next load begins at the
                // first id with a zero error count.
                switcher.reset();
            }

            @Override
            public void onAdLoaded(LogEntry log) {
                super.onAdLoaded(log);
                if (callback != null) {
                    callback.onAdLoaded(log);
                }
            }

            @Override
            public void onAdResized(PlatformPayload payload, int width, int height) {
                if (callback != null) {
                    callback.onAdResized(payload, width, height);
                }
                // A reported size counts as the end of a successful load, so the rotation goes
                // back to the first id. onAdLoaded alone does not reset it.
                switcher.reset();
            }
        });
    }
}
