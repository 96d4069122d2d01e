/*
 * Loads a dialog-style banner from the dialog banner id list. It keeps the current pick in
 * loadedAd, and loadWithAd reads that field rather than taking the id as a parameter. loadDialog
 * picks in the background and stores the delivered id before loading. Failures advance the
 * rotation and retry in the same mode until every id has failed. A reported size sets loaded and
 * resets the rotation without reaching the caller.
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
 * 弹窗广告的加载逻辑
 */
public class DialogLoader extends AdTimeoutHandler {
    public AdRequest2 request;
    public final CacheStore switcher;
    /**
     * Overwritten by every pick, including retries, so after a failed chain it holds the last id
     * tried, or null.
     */
    public AdKeyInfo loadedAd;
    /**
     * Only set to true, by onAdResized; nothing in this class clears it.
     */
    public boolean loaded;
    public DialogLoader(AdRequest2 request) {
        this.switcher = new AdIdSwitcher(AdManager.getInstance().getDialogBannerIds());
        this.request = request;
    }

    public void loadDialog(AdLoaderDispatcher adLoader, boolean increment, BannerCallback callback) {
        IdSwitchCallback next = (keyInfo) -> {
            // Stored before the call because loadWithAd reads the field, not a parameter.
            loadedAd = keyInfo;
            loadWithAd(true, adLoader, callback);
        };
        switcher.pickInBackground(increment, next);
    }

    public final void loadWithAd(boolean loadInBackground, final AdLoaderDispatcher adLoader, final BannerCallback callback) {
        if (loadedAd == null|| adLoader == null) {
            callback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
            switcher.reset();
            AdLogger.error("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        request.withKeyInfo(loadedAd);
        adLoader.loadAd(request, loadedAd.getPlatform(), loadedAd.getPosId(), new BannerCallbackAdapter(request) {
            @Override
            public void onError(int code, String message) {
                if (switcher.advanceAfterError()) {
                    if (loadInBackground) {
                        loadDialog(adLoader, true, callback);
                    } else {
                        // The field must be updated before the call for the same reason. A null
                        // pick ends in the missing-id error path.
                        loadedAd = switcher.pickNext(false, true, null);
                        loadWithAd(false, adLoader, callback);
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

            @Override
            public void onAdResized(PlatformPayload payload, int width, int height) {
                // The caller's callback is not told of the resize; setting loaded and resetting
                // the rotation are the only effects.
                loaded = true;
                switcher.reset();
            }
        });
    }
}
