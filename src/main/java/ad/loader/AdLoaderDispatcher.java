package ad.loader;

import ad.callback.AdCallback;
import adsdk.config.AdProvider;
import app.ad.model.AdRequest2;
import app.ad.type.AdPlatform;
import app.ad.util.AdLogger;
import app.ad.util.ThrowableUtil;

import java.util.HashMap;
import java.util.Map;

public class AdLoaderDispatcher {

    public Map<AdPlatform, AdProvider> loaderMap = new HashMap<>();

    /**
     * An exception from the provider lookup or from loadAD, including no provider being registered
     * for the platform, is only logged. This method does not call the callback on that path.
     */
    public <C extends AdCallback> void loadAd(AdRequest2 vendorEntry, AdPlatform platform, String id, C callback){
        try {
            loaderMap.get(platform).loadAD(vendorEntry, id, callback);
        }catch (Exception e){
            AdLogger.error(platform == null ? "loadAD() method failed : ADVendorType is null or ADVendorType is wrong" : platform.getCode()+" loadAD() method failed : "+ ThrowableUtil.getErrorMessage(e));
        }
    }
}
