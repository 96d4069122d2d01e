/*
 * load picks an insert-screen id in the background and passes it to loadAd. loadAd sets the id on
 * the shared request and starts a dispatcher load with an insert callback adapter. An error loops
 * to the next id, while onSuccess and a final error end the chain by telling the caller and
 * resetting the store.
 */
package ad.loader;

import adsdk.core.AdManager;
import ad.callback.InsertCallback;
import ad.callback.InsertCallbackAdapter;
import app.ad.model.AdKeyInfo;
import app.ad.model.AdRequest2;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.util.AdLogger;

import app.ad.mediation.switcher.AdIdSwitcher;
import app.ad.mediation.switcher.CacheStore;

/**
 * Loads an insert-screen ad using the insert-screen id list. Each error is retried with the next
 * id, and the error is reported once none remain.
 */
public class InsertScreenAdLoader extends AdTimeoutHandler {

    public final AdRequest2 request;
    public final CacheStore cache = new AdIdSwitcher(AdManager.getInstance().getInsertScreenIds());

    public InsertScreenAdLoader(AdRequest2 request) {
        this.request = request;
    }

    private void onCacheReady(AdLoaderDispatcher loader, InsertCallback listener, AdKeyInfo entry) {
        loadAd(true, loader, listener, entry);
    }

    public void load(AdLoaderDispatcher loader, boolean increment, InsertCallback listener) {
        cache.pickInBackground(increment, adIdEntry -> onCacheReady(loader, listener, adIdEntry));
    }

    public final void loadAd(final boolean isFirstRequest, AdLoaderDispatcher loader, InsertCallback callback, AdKeyInfo adKeyInfo) {
        // A null entry or dispatcher ends the chain at once with the click-fail code; callback
        // must be non-null on this path.
        if (adKeyInfo == null || loader == null) {
            callback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
            cache.reset();
            AdLogger.error("load insert screen failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        request.withKeyInfo(adKeyInfo);
        loader.loadAd(request, adKeyInfo.getPlatform(), adKeyInfo.getPosId(),new InsertCallbackAdapter(request){
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                cache.reset();
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // try the next ad id before reporting the error
                if (cache.advanceAfterError()) {
                    // With isFirstRequest true, the retry goes through load, whose background pick
                    // calls loadAd with true again. With false, the next id is picked at once and
                    // loadAd recurses with false.
                    if (isFirstRequest) {
                        load(loader, true, callback);
                    } else {
                        AdKeyInfo adKeyInfo = cache.pickNext(false, true, null);
                        loadAd(false, loader, callback, adKeyInfo);
                    }
                    return;
                }
                // Reached only when the store allows no further id, so this is the last error of
                // the chain.
                if (callback != null) {
                    callback.onError(errorCode, errorDesc);
                }
                cache.reset();
            }

            @Override
            public void onAdLoaded(LogEntry adEntry) {
                // A load result is forwarded after the adapter's own handling, and it leaves the
                // store as it is.
                super.onAdLoaded(adEntry);
                if (callback != null) {
                    callback.onAdLoaded(adEntry);
                }
            }
        });
    }

}
