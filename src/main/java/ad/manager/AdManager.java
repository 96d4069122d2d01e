package ad.manager;

import android.content.Context;

import ad.callback.AdCallback;
import ad.callback.BannerCallback;
import ad.callback.InsertCallback;
import ad.callback.SplashCallback;
import ad.callback.VideoCallback;
import app.ad.model.AdRequest2;
import app.ad.model.ErrorCodes;
import app.ad.model.PlatformPayload;
import app.ad.model.AdKeyInfo;
import app.ad.type.AdPlacement;
import app.ad.util.AdLogger;
import app.ad.util.ThrowableUtil;
import ad.loader.AdLoaderDispatcher;
import ad.loader.BannerAdLoader;
import ad.loader.BannerLoader;
import ad.loader.DialogAdLoader;
import ad.loader.DialogLoader;
import ad.loader.ForwardingBannerListener;
import ad.loader.InsertPopLoader;
import ad.loader.InsertScreenAdLoader;
import ad.loader.AdListenerWrapper;
import ad.loader.PreloadVideoLoader;
import ad.loader.SplashAdLoader;
import ad.loader.SplashLoader;
import ad.loader.VideoLoader;
import ad.loader.ForwardingAdListener;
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
                    splashLoader.retrySplash(getAdPool(), false, splashCallback);
                } else {
                    splashLoader.loadWithAd(false, getAdPool(), splashCallback,
                            ((AdIdSwitcher) splashLoader.switcher).pickNext(false, false, null));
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
                    bannerLoader.loadWithAd(false, getAdPool(), bannerCallback,
                            ((AdIdSwitcher) bannerLoader.switcher).pickNext(false, false, null));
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
                    pendingVideo.reloadInBackground(getAdPool(), false, videoCallback);
                } else {
                    pendingVideo.loadWithAd(false, getAdPool(), videoCallback,
                            pendingVideo.loadedAd = ((AdIdSwitcher) pendingVideo.switcher).pickNext(false, false, null));
                }
                break;
            }
            case 3: {
                if (!(callback instanceof VideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                if (pendingVideo != null && pendingVideo.loaded) {
                    pendingVideo.vendorEntry = adConfig;
                    AdLoaderDispatcher pool = getAdPool();
                    VideoCallback videoCallback = (VideoCallback) callback;
                    AdKeyInfo entry = pendingVideo.loadedAd;
                    if (entry != null && pool != null) {
                        pendingVideo.loaded = false;
                        pendingVideo.vendorEntry.withKeyInfo(entry);
                        pool.loadAd(pendingVideo.vendorEntry, pendingVideo.loadedAd.getPlatform(), pendingVideo.loadedAd.getPosId(),
                                new ForwardingAdListener(pendingVideo, pendingVideo.vendorEntry, videoCallback));
                    } else {
                        videoCallback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
                        AdLogger.error("load render video failed, cause ADVendorEntry is null, maybe has not ids configuration");
                    }
                    pendingVideo = null;
                } else {
                    adConfig.setPlacement(AdPlacement.REWARD_VIDEO);
                    if (setIterator) {
                        loadAsync(adConfig, callback);
                    } else {
                        load(adConfig, callback);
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
                    videoLoader.loadWithAd(false, getAdPool(), videoCallback,
                            ((AdIdSwitcher) videoLoader.switcher).pickNext(false, false, null));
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
                    insertLoader.loadAd(false, getAdPool(), insertCallback,
                            ((AdIdSwitcher) insertLoader.cache).pickNext(false, false, null));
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
                    insertPopLoader.loadWithAd(false, getAdPool(), insertCallback,
                            ((AdIdSwitcher) insertPopLoader.switcher).pickNext(false, false, null));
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
                    dialogLoader.loadAd(false, getAdPool(), bannerCallback,
                            ((AdIdSwitcher) dialogLoader.cache).pickNext(false, false, null));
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
                    preloadedBanner.loadedAd = ((AdIdSwitcher) preloadedBanner.switcher).pickNext(false, false, null);
                    preloadedBanner.loadWithAd(false, pool, bannerCallback);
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
                    preloadedBanner.vendorEntry = adConfig;
                    AdLoaderDispatcher pool = getAdPool();
                    BannerCallback bannerCallback = (BannerCallback) callback;
                    AdKeyInfo entry = preloadedBanner.loadedAd;
                    if (entry != null && pool != null) {
                        preloadedBanner.loaded = false;
                        preloadedBanner.vendorEntry.withKeyInfo(entry);
                        pool.loadAd(preloadedBanner.vendorEntry, preloadedBanner.loadedAd.getPlatform(), preloadedBanner.loadedAd.getPosId(),
                                new ForwardingBannerListener(preloadedBanner, preloadedBanner.vendorEntry, bannerCallback));
                    } else {
                        bannerCallback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
                        AdLogger.error("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
                    }
                    preloadedBanner = null;
                } else {
                    adConfig.setPlacement(AdPlacement.DIALOG_BANNER);
                    if (setIterator) {
                        loadAsync(adConfig, callback);
                    } else {
                        load(adConfig, callback);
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
                    bannerAdLoader.loadAd(false, getAdPool(), bannerCallback,
                            ((AdIdSwitcher) bannerAdLoader.cache).pickNext(false, false, null));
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
                    offerwallBanner.adIdEntry = ((AdIdSwitcher) offerwallBanner.cache).pickNext(false, false, null);
                    offerwallBanner.loadAd(false, pool, bannerCallback);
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
                        loadAsync(adConfig, callback);
                    } else {
                        load(adConfig, callback);
                    }
                } else {
                    offerwallBanner.request = adConfig;
                    AdLoaderDispatcher pool = getAdPool();
                    BannerCallback bannerCallback = (BannerCallback) callback;
                    AdKeyInfo entry = offerwallBanner.adIdEntry;
                    if (entry != null && pool != null) {
                        offerwallBanner.request.withKeyInfo(entry);
                        pool.loadAd(offerwallBanner.request, offerwallBanner.adIdEntry.getPlatform(), offerwallBanner.adIdEntry.getPosId(),
                                new AdListenerWrapper(offerwallBanner, offerwallBanner.request, bannerCallback));
                    } else {
                        bannerCallback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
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
                pool.loaderMap.get(entry.getPlatform()).recycleAD(entry);
            } catch (Exception e) {
                AdLogger.error(entry.getPlatform() + " recycleAD() method failed : " + ThrowableUtil.getErrorMessage(e));
            }
        }
    }

    /**
     * 广告分层
     */
    public void init(Context application, app.ad.model.AdConfig2 config) {
        adsdk.core.AdManager.getInstance().saveStratifiedConfig(application, config);
    }

    private AdLoaderDispatcher getAdPool() {
        if (adPool == null) {
            adPool = adsdk.core.AdManager.getInstance().getAdapters();
        }
        return adPool;
    }
}
