package ad.manager;

import android.content.Context;

import ad.AdSdk;
import ad.callback.AdCallback;
import ad.callback.BannerCallback;
import ad.callback.InsertCallback;
import ad.callback.SplashCallback;
import ad.callback.VideoCallback;
import app.ad.model.AdRequest2;
import app.ad.model.ErrorCodes;
import app.ad.model.PlatformPayload;
import ad.model.StratifiedConfig;
import ad.model.VendorEntry;
import app.ad.type.AdPlacement;
import app.ad.util.AdLogger;
import app.ad.util.ThrowableUtil;
import ad.loader.AdLoaderDispatcher;
import ad.loader.BannerAdLoader;
import ad.loader.BannerLoader;
import ad.loader.DialogAdLoader;
import ad.loader.DialogLoader;
import adsdk.loader.DialogRenderListener;
import ad.loader.InsertPopLoader;
import ad.loader.InsertScreenAdLoader;
import adsdk.loader.OfferwallRenderListener;
import ad.loader.PreloadVideoLoader;
import ad.loader.SplashAdLoader;
import ad.loader.SplashLoader;
import ad.loader.VideoLoader;
import adsdk.loader.VideoRenderListener;
import app.ad.mediation.switcher.AdIdSwitcher;

public class AdManager {
    private static volatile AdManager instance;
    private AdLoaderDispatcher adPool;
    private PreloadVideoLoader pendingVideo;
    private DialogLoader preloadedBanner;
    private DialogAdLoader offerwallBanner;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public <Callback extends AdCallback> void load(AdRequest2 adConfig, Callback callback) {
        dispatch(false, adConfig, callback);
    }

    public <Callback extends AdCallback> void loadAsync(AdRequest2 adConfig, Callback callback) {
        dispatch(true, adConfig, callback);
    }

    private <Callback extends AdCallback> void dispatch(boolean setIterator, AdRequest2 adConfig, Callback callback) {
        if (adConfig == null) {
            throw new IllegalArgumentException("adParamsBuilder must not be null");
        }
        // dispatched by the ordinal of the placement type
        switch (adConfig.getPlacement().ordinal()) {
            case 0: {
                if (!(callback instanceof SplashCallback)) {
                    throw new IllegalArgumentException("splash ad callback must instanceof ADSplashCallback");
                }
                if (adConfig.getContainer() == null || adConfig.getContainer().get() == null) {
                    throw new IllegalArgumentException("splash ad need AdParamsBuilder.setContainer(view)");
                }
                SplashLoader splashLoader = new SplashLoader(adConfig);
                SplashCallback splashCallback = (SplashCallback) callback;
                if (setIterator) {
                    splashLoader.loadAsync(getAdPool(), false, splashCallback);
                } else {
                    splashLoader.loadFromPool(false, getAdPool(), splashCallback,
                            ((AdIdSwitcher) splashLoader.idSource).nextEntry(false, false, null));
                }
                break;
            }
            case 1: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("banner ad callback must instanceof ADBannerCallback");
                }
                if (adConfig.getContainer() == null || adConfig.getContainer().get() == null) {
                    throw new IllegalArgumentException("banner ad need AdParamsBuilder.setContainer(view)");
                }
                BannerLoader bannerLoader = new BannerLoader(adConfig);
                BannerCallback bannerCallback = (BannerCallback) callback;
                if (setIterator) {
                    bannerLoader.loadBanner(getAdPool(), false, bannerCallback);
                } else {
                    bannerLoader.loadFromPool(false, getAdPool(), bannerCallback,
                            ((AdIdSwitcher) bannerLoader.idSource).nextEntry(false, false, null));
                }
                break;
            }
            case 2: {
                if (!(callback instanceof VideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                pendingVideo = new PreloadVideoLoader(adConfig);
                VideoCallback videoCallback = (VideoCallback) callback;
                if (setIterator) {
                    pendingVideo.loadAsync(getAdPool(), false, videoCallback);
                } else {
                    pendingVideo.loadFromPool(false, getAdPool(), videoCallback,
                            pendingVideo.vendorEntry = ((AdIdSwitcher) pendingVideo.idSource).nextEntry(false, false, null));
                }
                break;
            }
            case 3: {
                if (!(callback instanceof VideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                if (pendingVideo != null && pendingVideo.loaded) {
                    pendingVideo.request = adConfig;
                    AdLoaderDispatcher pool = getAdPool();
                    VideoCallback videoCallback = (VideoCallback) callback;
                    VendorEntry entry = pendingVideo.vendorEntry;
                    if (entry != null && pool != null) {
                        pendingVideo.loaded = false;
                        pendingVideo.request.setVendorEntry(entry);
                        pool.loadAd(pendingVideo.request, pendingVideo.vendorEntry.getVendor(), pendingVideo.vendorEntry.getAdId(),
                                new VideoRenderListener(pendingVideo, pendingVideo.request, videoCallback));
                    } else {
                        videoCallback.onError(ErrorCodes.IDS_ENTRY_NULL, "fetched ad ids entry is null");
                        AdLogger.error("load render video failed, cause ADVendorEntry is null, maybe has not ids configuration");
                    }
                    pendingVideo = null;
                } else {
                    adConfig.setPlacement(AdPlacement.REWARD_VIDEO);
                    if (setIterator) {
                        load(adConfig, callback);
                    } else {
                        loadAsync(adConfig, callback);
                    }
                }
                break;
            }
            case 4: {
                if (!(callback instanceof VideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                VideoLoader videoLoader = new VideoLoader(adConfig);
                VideoCallback videoCallback = (VideoCallback) callback;
                if (setIterator) {
                    videoLoader.loadVideo(getAdPool(), false, videoCallback);
                } else {
                    videoLoader.loadFromPool(false, getAdPool(), videoCallback,
                            ((AdIdSwitcher) videoLoader.idSource).nextEntry(false, false, null));
                }
                break;
            }
            case 5: {
                if (!(callback instanceof InsertCallback)) {
                    throw new IllegalArgumentException("insert screen ad callback must instanceof ADInsertCallback");
                }
                InsertScreenAdLoader insertLoader = new InsertScreenAdLoader(adConfig);
                InsertCallback insertCallback = (InsertCallback) callback;
                if (setIterator) {
                    insertLoader.load(getAdPool(), false, insertCallback);
                } else {
                    insertLoader.loadFromPool(false, getAdPool(), insertCallback,
                            ((AdIdSwitcher) insertLoader.idSource).nextEntry(false, false, null));
                }
                break;
            }
            case 6: {
                if (!(callback instanceof InsertCallback)) {
                    throw new IllegalArgumentException("insert pop ad callback must instanceof ADInsertCallback");
                }
                if (adConfig.getContainer() == null || adConfig.getContainer().get() == null) {
                    throw new IllegalArgumentException("insert pop ad need AdParamsBuilder.setContainer(view)");
                }
                InsertPopLoader insertPopLoader = new InsertPopLoader(adConfig);
                InsertCallback insertCallback = (InsertCallback) callback;
                if (setIterator) {
                    insertPopLoader.loadInsertPop(getAdPool(), false, insertCallback);
                } else {
                    insertPopLoader.loadFromPool(false, getAdPool(), insertCallback,
                            ((AdIdSwitcher) insertPopLoader.idSource).nextEntry(false, false, null));
                }
                break;
            }
            case 7: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("dialog banner ad callback must instanceof ADBannerCallback");
                }
                if (adConfig.getContainer() == null || adConfig.getContainer().get() == null) {
                    throw new IllegalArgumentException("dialog banner ad need AdParamsBuilder.setContainer(view)");
                }
                SplashAdLoader dialogLoader = new SplashAdLoader(adConfig);
                BannerCallback bannerCallback = (BannerCallback) callback;
                if (setIterator) {
                    dialogLoader.load(getAdPool(), false, bannerCallback);
                } else {
                    dialogLoader.loadFromPool(false, getAdPool(), bannerCallback,
                            ((AdIdSwitcher) dialogLoader.idSource).nextEntry(false, false, null));
                }
                break;
            }
            case 8: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("preload dialog banner ad callback must instanceof ADBannerCallback");
                }
                preloadedBanner = new DialogLoader(adConfig);
                BannerCallback bannerCallback = (BannerCallback) callback;
                if (setIterator) {
                    preloadedBanner.loadDialog(getAdPool(), false, bannerCallback);
                } else {
                    AdLoaderDispatcher pool = getAdPool();
                    preloadedBanner.vendorEntry = ((AdIdSwitcher) preloadedBanner.idSource).nextEntry(false, false, null);
                    preloadedBanner.loadAsync(false, pool, bannerCallback);
                }
                break;
            }
            case 9: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("render dialog banner ad callback must instanceof ADBannerCallback");
                }
                if (adConfig.getContainer() == null || adConfig.getContainer().get() == null) {
                    throw new IllegalArgumentException("render dialog banner ad need AdParamsBuilder.setContainer(view)");
                }
                if (preloadedBanner != null && preloadedBanner.loaded) {
                    preloadedBanner.request = adConfig;
                    AdLoaderDispatcher pool = getAdPool();
                    BannerCallback bannerCallback = (BannerCallback) callback;
                    VendorEntry entry = preloadedBanner.vendorEntry;
                    if (entry != null && pool != null) {
                        preloadedBanner.loaded = false;
                        preloadedBanner.request.setVendorEntry(entry);
                        pool.loadAd(preloadedBanner.request, preloadedBanner.vendorEntry.getVendor(), preloadedBanner.vendorEntry.getAdId(),
                                new DialogRenderListener(preloadedBanner, preloadedBanner.request, bannerCallback));
                    } else {
                        bannerCallback.onError(ErrorCodes.IDS_ENTRY_NULL, "fetched ad ids entry is null");
                        AdLogger.error("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
                    }
                    preloadedBanner = null;
                } else {
                    adConfig.setPlacement(AdPlacement.DIALOG_BANNER);
                    if (setIterator) {
                        load(adConfig, callback);
                    } else {
                        loadAsync(adConfig, callback);
                    }
                }
                break;
            }
            case 10: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                if (adConfig.getContainer() == null || adConfig.getContainer().get() == null) {
                    throw new IllegalArgumentException("offerwall ad need AdParamsBuilder.setContainer(view)");
                }
                BannerAdLoader bannerAdLoader = new BannerAdLoader(adConfig);
                BannerCallback bannerCallback = (BannerCallback) callback;
                if (setIterator) {
                    bannerAdLoader.load(getAdPool(), false, bannerCallback);
                } else {
                    bannerAdLoader.loadFromPool(false, getAdPool(), bannerCallback,
                            ((AdIdSwitcher) bannerAdLoader.idSource).nextEntry(false, false, null));
                }
                break;
            }
            case 11: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                offerwallBanner = new DialogAdLoader(adConfig);
                BannerCallback bannerCallback = (BannerCallback) callback;
                if (setIterator) {
                    offerwallBanner.load(getAdPool(), false, bannerCallback);
                } else {
                    AdLoaderDispatcher pool = getAdPool();
                    offerwallBanner.vendorEntry = ((AdIdSwitcher) offerwallBanner.idSource).nextEntry(false, false, null);
                    offerwallBanner.loadAsync(false, pool, bannerCallback);
                }
                break;
            }
            case 12: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                if (adConfig.getContainer() == null || adConfig.getContainer().get() == null) {
                    throw new IllegalArgumentException("offerwall ad need AdParamsBuilder.setContainer(view)");
                }
                if (offerwallBanner == null) {
                    adConfig.setPlacement(AdPlacement.OFFERWALL_BANNER);
                    if (setIterator) {
                        load(adConfig, callback);
                    } else {
                        loadAsync(adConfig, callback);
                    }
                } else {
                    offerwallBanner.request = adConfig;
                    AdLoaderDispatcher pool = getAdPool();
                    BannerCallback bannerCallback = (BannerCallback) callback;
                    VendorEntry entry = offerwallBanner.vendorEntry;
                    if (entry != null && pool != null) {
                        offerwallBanner.request.setVendorEntry(entry);
                        pool.loadAd(offerwallBanner.request, offerwallBanner.vendorEntry.getVendor(), offerwallBanner.vendorEntry.getAdId(),
                                new OfferwallRenderListener(offerwallBanner, offerwallBanner.request, bannerCallback));
                    } else {
                        bannerCallback.onError(ErrorCodes.IDS_ENTRY_NULL, "fetched ad ids entry is null");
                        AdLogger.error("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
                    }
                }
                break;
            }
        }
    }

    /**
     * 回收不需要的对象
     *
     * @param entry 广告条目
     */
    public void recycle(PlatformPayload entry) {
        if (getAdPool() == null) {
            return;
        }
        AdLoaderDispatcher pool = getAdPool();
        if (entry != null) {
            try {
                pool.adapterMap.get(entry.getPlatform()).recycleAD(entry);
            } catch (Exception e) {
                AdLogger.error(entry.getPlatform() + " recycleAD() method failed : " + ThrowableUtil.getErrorMessage(e));
            }
        }
    }

    /**
     * 广告分层
     */
    public void init(Context application, StratifiedConfig config) {
        AdSdk.getInstance().saveStratifiedConfig(application, config);
    }

    private AdLoaderDispatcher getAdPool() {
        if (adPool == null) {
            adPool = AdSdk.getInstance().getAdapters();
        }
        return adPool;
    }
}
