/*
 * Loads an insert-pop ad from its own id list. loadInsertPop always picks in the background, and a
 * failure is retried with the next id in the same mode. onSuccess and the final error both forward
 * to the caller and reset the rotation, while onAdLoaded only forwards. The shared request
 * receives each new key info before dispatch.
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
import app.ad.mediation.switcher.IdSwitchCallback;

/**
 * 弹窗内嵌读秒的加载逻辑
 */
public class InsertPopLoader extends AdTimeoutHandler {
    public final CacheStore switcher;
    public final AdRequest2 request;

    public InsertPopLoader(AdRequest2 request) {
        // Ids come from the insert-pop list.
        this.switcher = new AdIdSwitcher(AdManager.getInstance().getInsertPopIds());
        this.request = request;
    }

    public void loadInsertPop(AdLoaderDispatcher adLoader, boolean increment, InsertCallback callback) {
        IdSwitchCallback next = (keyInfo) -> {
            loadWithAd(true, adLoader, callback, keyInfo);
        };
        switcher.pickInBackground(increment, next);
    }

    public final void loadWithAd(boolean loadInBackground, final AdLoaderDispatcher adLoader, final InsertCallback callback, AdKeyInfo keyInfo) {
        // A null key info means the switcher had no ids. The caller gets an error and the rotation
        // restarts.
        if (keyInfo == null|| adLoader == null) {
            callback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
            switcher.reset();
            AdLogger.error("load insert pop failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        request.withKeyInfo(keyInfo);

        adLoader.loadAd(request, keyInfo.getPlatform(), keyInfo.getPosId(), new InsertCallbackAdapter(request) {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                // Success restarts the rotation, so the next insert pop starts again at the first
                // id.
                switcher.reset();
            }

            @Override
            public void onError(int code, String message) {
                // Retries continue while advanceAfterError reports ids left. With two ids, one
                // retry is made before the caller sees the error.
                if (switcher.advanceAfterError()) {
                    if (loadInBackground) {
                        loadInsertPop(adLoader, true, callback);
                    } else {
                        loadWithAd(false, adLoader, callback, switcher.pickNext(false, true, null));
                    }
                    return;
                }

                if (callback != null) {
                    callback.onError(code, message);
                }
                switcher.reset();
            }

            @Override
            public void onAdLoaded(LogEntry log) {
                super.onAdLoaded(log);
                if (callback != null) {
                    callback.onAdLoaded(log);
                }
            }
        });
    }
}
