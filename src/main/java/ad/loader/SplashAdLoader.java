/*
 * Works like the banner loader, but takes ids from the dialog banner list and reports through a
 * BannerCallbackAdapter. load picks an entry in the background, and loadAd sets it on the shared
 * request and starts the dispatcher load. An error retries with the next id while the store
 * allows; a final error or a resize tells the caller and then resets the store.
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

/**
 * Loads a dialog banner ad using the dialog banner id list. Each failed id is followed by the next
 * until the store runs out.
 */
public class SplashAdLoader extends AdTimeoutHandler {
    public final AdRequest2 request;
    public final CacheStore cache;

    public SplashAdLoader(AdRequest2 request) {
        this.cache = new AdIdSwitcher(AdManager.getInstance().getDialogBannerIds());
        this.request = request;
    }

    private void onCacheReady(AdLoaderDispatcher loader, BannerCallback listener, AdKeyInfo entry) {
        loadAd(true, loader, listener, entry);
    }

    public void load(AdLoaderDispatcher loader, boolean increment, BannerCallback listener) {
        cache.pickInBackground(increment, adIdEntry -> onCacheReady(loader, listener, adIdEntry));
    }

    public final void loadAd(final boolean isFirstRequest, AdLoaderDispatcher loader, BannerCallback callback, AdKeyInfo adKeyInfo) {
        // A null entry or dispatcher ends the chain at once with the click-fail code; callback
        // must be non-null on this path.
        if (adKeyInfo == null || loader == null) {
            callback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
            cache.reset();
            AdLogger.error("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        request.withKeyInfo(adKeyInfo);
        loader.loadAd(request, adKeyInfo.getPlatform(), adKeyInfo.getPosId(), new BannerCallbackAdapter(request){
            @Override
            public void onError(int errorCode, String errorDesc) {
                // try the next ad id before reporting the error
                if (cache.advanceAfterError()) {
                    // With true, the retry goes back through load, whose background pick calls
                    // loadAd with true again; with false, the next id is picked at once and
                    // recursion keeps false.
                    if (isFirstRequest) {
                        load(loader, true, callback);
                    } else {
                        AdKeyInfo adKeyInfo = cache.pickNext(false, true, null);
                        loadAd(false, loader, callback, adKeyInfo);
                    }
                    return;
                }
                // Only the error from the last id that was tried reaches the caller.
                if (callback != null) {
                    callback.onError(errorCode, errorDesc);
                }
                cache.reset();
            }

            @Override
            public void onAdResized(PlatformPayload payload, int width, int height) {
                if (callback != null) {
                    callback.onAdResized(payload, width,  height);
                }
                // Resetting after a resize means a later load does not continue this chain's
                // position in the store.
                cache.reset();
            }

            @Override
            public void onAdLoaded(LogEntry adEntry) {
                // The adapter's handling runs before the caller is told, and the store is not
                // reset here.
                super.onAdLoaded(adEntry);
                if (callback != null) {
                    callback.onAdLoaded(adEntry);
                }
            }
        });
    }
}
