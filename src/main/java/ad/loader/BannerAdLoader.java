/*
 * Runs a retry chain over a store of ad ids. load picks an entry in the background and hands it to
 * loadAd, which sets the entry on the shared request and starts a dispatcher load with a wrapper
 * callback. That wrapper moves to the next id after an error, or reports to the caller. The chain
 * ends, and the store is reset, on a final error, a missing entry or a resize.
 */
package ad.loader;

import adsdk.core.AdManager;
import ad.callback.BannerCallback;
import ad.callback.BannerCallbackWrapper;
import app.ad.model.AdKeyInfo;
import app.ad.model.AdRequest2;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.PlatformPayload;
import app.ad.util.AdLogger;

import app.ad.mediation.switcher.AdIdSwitcher;
import app.ad.mediation.switcher.CacheStore;

/**
 * Loads a banner ad using the offerwall banner id list. Each error moves on to the next id until
 * the store has none.
 */
public class BannerAdLoader extends AdTimeoutHandler {

    public final AdRequest2 request;
    public final CacheStore cache = new AdIdSwitcher(AdManager.getInstance().getOfferwallBannerIds());

    public BannerAdLoader(AdRequest2 request) {
        this.request = request;

    }

    private void onCacheReady(AdLoaderDispatcher loader, BannerCallback listener, AdKeyInfo adIdEntry) {
        loadAd(true, loader, listener, adIdEntry);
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
        // The picked entry's platform and position id choose what the dispatcher loads.
        loader.loadAd(request, adKeyInfo.getPlatform(), adKeyInfo.getPosId(), new BannerCallbackWrapper(request){
            @Override
            public void onError(int errorCode, String errorDesc) {
                // try the next ad id before reporting the error
                if (cache.advanceAfterError()) {
                    // When isFirstRequest is true, the retry goes back through load, which picks
                    // in the background and calls loadAd with true again. When it is false, the
                    // next id is picked at once and the recursion keeps false.
                    if (isFirstRequest) {
                        load(loader, true, callback);
                    } else {
                        AdKeyInfo adKeyInfo = cache.pickNext(false, true, null);
                        loadAd(false, loader, callback, adKeyInfo);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onError(errorCode, errorDesc);
                }
                cache.reset();
            }

            @Override
            public void onAdResized(PlatformPayload payload, int width, int height) {
                if (callback != null) {
                    callback.onAdResized(payload, width, height);
                }
                // A resize counts as the end of the chain: the caller is told first, then the
                // store is reset.
                cache.reset();
            }

            @Override
            public void onAdLoaded(LogEntry adEntry) {
                // A successful load is forwarded after the parent handling, and it does not reset
                // the store.
                super.onAdLoaded(adEntry);
                if (callback != null) {
                    callback.onAdLoaded(adEntry);
                }
            }
        });
    }
}
