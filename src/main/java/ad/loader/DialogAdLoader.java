/*
 * Loads a banner ad from the offerwall banner id list and tries the next id after each error until
 * the store has none left. Unlike its sibling loaders, it keeps the current pick in the adIdEntry
 * field. onCacheReady writes the field and loadAd reads it, so it must be set before loadAd runs.
 * The store is reset on a resize, on a final error or when no entry is available.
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

public class DialogAdLoader extends AdTimeoutHandler {

    public AdRequest2 request;
    public final CacheStore cache;
    public AdKeyInfo adIdEntry;

    public DialogAdLoader(AdRequest2 request) {
        super();
        this.cache = new AdIdSwitcher(AdManager.getInstance().getOfferwallBannerIds());
        this.request = request;
    }

    private void onCacheReady(AdLoaderDispatcher loader, BannerCallback listener, AdKeyInfo entry) {
        adIdEntry = entry;
        loadAd(true, loader, listener);
    }

    public void load(AdLoaderDispatcher loader, boolean increment, BannerCallback listener) {
        cache.pickInBackground(increment, adIdEntry -> onCacheReady(loader, listener, adIdEntry));
    }

    public final void loadAd(final boolean isFirstRequest, AdLoaderDispatcher loader, BannerCallback callback) {
        // A null field, such as one never set before a direct loadAd call, or a null dispatcher
        // ends the chain at once; callback must be non-null here.
        if (adIdEntry == null || loader == null) {
            callback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
            cache.reset();
            AdLogger.error("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        request.withKeyInfo(adIdEntry);
        loader.loadAd(request, adIdEntry.getPlatform(), adIdEntry.getPosId(), new BannerCallbackWrapper(request){
            @Override
            public void onAdResized(PlatformPayload payload, int width, int height) {
                // A resize only resets the store and does not notify the callback.
                cache.reset();
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // try the next ad id before reporting the error
                if (cache.advanceAfterError()) {
                    // With true, the retry goes back through load and its background pick, and it
                    // reaches loadAd with true again; with false, the next id is picked at once.
                    if (isFirstRequest) {
                        load(loader, true, callback);
                    } else {
                        // Overwrites the shared field, so the recursive loadAd reads this new
                        // pick.
                        adIdEntry = cache.pickNext(false, true, null);
                        loadAd(false, loader, callback);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onError(errorCode, errorDesc);
                }
                cache.reset();
            }

            @Override
            public void onAdLoaded(LogEntry adEntry) {
                super.onAdLoaded(adEntry);
                if (callback != null) {
                    callback.onAdLoaded(adEntry);
                }
            }
        });
    }

}
