/*
 * Routes an ad load to the provider registered for a platform, and turns any failure of that step
 * into an error on the caller's callback. Providers must be in loaderMap before loadAd is called.
 * The loaders in this package only reach the map through loadAd.
 */
package ad.loader;

import ad.callback.AdCallback;
import ad.callback.BannerCallback;
import ad.callback.InsertCallback;
import ad.callback.SplashCallback;
import ad.callback.VideoCallback;
import adsdk.config.AdProvider;
import app.ad.model.AdRequest2;
import app.ad.model.ErrorCodes;
import app.ad.type.AdPlatform;
import app.ad.util.AdLogger;
import app.ad.util.ThrowableUtil;

import java.util.HashMap;
import java.util.Map;

public class AdLoaderDispatcher {

    /**
     * Holds one provider per platform. A later put for the same platform replaces the earlier
     * provider.
     */
    public Map<AdPlatform, AdProvider> loaderMap = new HashMap<>();

    /**
     * An exception from the provider lookup or from loadAD, including no provider being registered
     * for the platform, is logged and reported to the callback as an error.
     */
    public <C extends AdCallback> void loadAd(AdRequest2 request, AdPlatform platform, String id, C callback){
        try {
            loaderMap.get(platform).loadAD(request, id, callback);
        }catch (Exception e){
            // A null platform gets a fixed message, because platform.getCode() could not be called
            // on it. Otherwise the platform code prefixes the exception text.
            AdLogger.error(platform == null ? "loadAD() method failed : ADVendorType is null or ADVendorType is wrong" : platform.getCode()+" loadAD() method failed : "+ ThrowableUtil.getErrorMessage(e));
            String message = "loadAD() method failed : " + ThrowableUtil.getErrorMessage(e);
            // Only the first matching callback type is told, so a callback that implements several
            // of these interfaces receives just one onError. A callback of none of these types
            // gets no report.
            if (callback instanceof BannerCallback) {
                ((BannerCallback) callback).onError(ErrorCodes.errorCodeUnknown, message);
            } else if (callback instanceof VideoCallback) {
                ((VideoCallback) callback).onError(ErrorCodes.errorCodeUnknown, message);
            } else if (callback instanceof InsertCallback) {
                ((InsertCallback) callback).onError(ErrorCodes.errorCodeUnknown, message);
            } else if (callback instanceof SplashCallback) {
                ((SplashCallback) callback).onError(ErrorCodes.errorCodeUnknown, message);
            }
        }
    }
}
