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
    public <Callback extends AdCallback> void load(AdRequest2 request, Callback callback) {
        dispatch(false, request, callback);
    }

    public <Callback extends AdCallback> void loadAsync(AdRequest2 request, Callback callback) {
        dispatch(true, request, callback);
    }

    private <Callback extends AdCallback> void dispatch(boolean async, AdRequest2 request, Callback callback) {
        if (request == null) {
            throw new IllegalArgumentException("adParamsBuilder must not be null");
        }
        switch (request.getPlacement()) {
            case SPLASH: {
                if (!(callback instanceof SplashCallback)) {
                    throw new IllegalArgumentException("splash ad callback must instanceof ADSplashCallback");
                }
                if (request.getContainer() == null || request.getContainer().get() == null) {
                    throw new IllegalArgumentException("splash ad need AdParamsBuilder.setContainer(view)");
                }
                SplashLoader splashLoader = new SplashLoader(request);
                SplashCallback splashCallback = (SplashCallback) callback;
                if (async) {
                    splashLoader.retrySplash(getAdPool(), false, splashCallback);
                } else {
                    splashLoader.loadWithAd(false, getAdPool(), splashCallback,
                            splashLoader.switcher.pickNext(false, false, null));
                }
                break;
            }
            case BANNER: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("banner ad callback must instanceof ADBannerCallback");
                }
                if (request.getContainer() == null || request.getContainer().get() == null) {
                    throw new IllegalArgumentException("banner ad need AdParamsBuilder.setContainer(view)");
                }
                BannerLoader bannerLoader = new BannerLoader(request);
                BannerCallback bannerCallback = (BannerCallback) callback;
                if (async) {
                    bannerLoader.loadBanner(getAdPool(), false, bannerCallback);
                } else {
                    bannerLoader.loadWithAd(false, getAdPool(), bannerCallback,
                            bannerLoader.switcher.pickNext(false, false, null));
                }
                break;
            }
            case PRELOAD_REWARD_VIDEO: {
                if (!(callback instanceof VideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                pendingVideo = new PreloadVideoLoader(request);
                VideoCallback videoCallback = (VideoCallback) callback;
                if (async) {
                    pendingVideo.reloadInBackground(getAdPool(), false, videoCallback);
                } else {
                    pendingVideo.loadWithAd(false, getAdPool(), videoCallback,
                            pendingVideo.loadedAd = pendingVideo.switcher.pickNext(false, false, null));
                }
                break;
            }
            case RENDER_REWARD_VIDEO: {
                if (!(callback instanceof VideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                if (pendingVideo != null && pendingVideo.loaded) {
                    pendingVideo.request = request;
                    AdLoaderDispatcher pool = getAdPool();
                    VideoCallback videoCallback = (VideoCallback) callback;
                    AdKeyInfo entry = pendingVideo.loadedAd;
                    if (entry != null && pool != null) {
                        pendingVideo.loaded = false;
                        pendingVideo.request.withKeyInfo(entry);
                        pool.loadAd(pendingVideo.request, pendingVideo.loadedAd.getPlatform(), pendingVideo.loadedAd.getPosId(),
                                new ForwardingAdListener(pendingVideo, pendingVideo.request, videoCallback));
                    } else {
                        videoCallback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
                        AdLogger.error("load render video failed, cause ADVendorEntry is null, maybe has not ids configuration");
                    }
                    pendingVideo = null;
                } else {
                    request.setPlacement(AdPlacement.REWARD_VIDEO);
                    if (async) {
                        loadAsync(request, callback);
                    } else {
                        load(request, callback);
                    }
                }
                break;
            }
            case REWARD_VIDEO: {
                if (!(callback instanceof VideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                VideoLoader videoLoader = new VideoLoader(request);
                VideoCallback videoCallback = (VideoCallback) callback;
                if (async) {
                    videoLoader.loadVideo(getAdPool(), false, videoCallback);
                } else {
                    videoLoader.loadWithAd(false, getAdPool(), videoCallback,
                            videoLoader.switcher.pickNext(false, false, null));
                }
                break;
            }
            case INSERT_SCREEN: {
                if (!(callback instanceof InsertCallback)) {
                    throw new IllegalArgumentException("insert screen ad callback must instanceof ADInsertCallback");
                }
                InsertScreenAdLoader insertLoader = new InsertScreenAdLoader(request);
                InsertCallback insertCallback = (InsertCallback) callback;
                if (async) {
                    insertLoader.load(getAdPool(), false, insertCallback);
                } else {
                    insertLoader.loadAd(false, getAdPool(), insertCallback,
                            insertLoader.cache.pickNext(false, false, null));
                }
                break;
            }
            case INSERT_POP: {
                if (!(callback instanceof InsertCallback)) {
                    throw new IllegalArgumentException("insert pop ad callback must instanceof ADInsertCallback");
                }
                if (request.getContainer() == null || request.getContainer().get() == null) {
                    throw new IllegalArgumentException("insert pop ad need AdParamsBuilder.setContainer(view)");
                }
                InsertPopLoader insertPopLoader = new InsertPopLoader(request);
                InsertCallback insertCallback = (InsertCallback) callback;
                if (async) {
                    insertPopLoader.loadInsertPop(getAdPool(), false, insertCallback);
                } else {
                    insertPopLoader.loadWithAd(false, getAdPool(), insertCallback,
                            insertPopLoader.switcher.pickNext(false, false, null));
                }
                break;
            }
            case DIALOG_BANNER: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("dialog banner ad callback must instanceof ADBannerCallback");
                }
                if (request.getContainer() == null || request.getContainer().get() == null) {
                    throw new IllegalArgumentException("dialog banner ad need AdParamsBuilder.setContainer(view)");
                }
                SplashAdLoader dialogLoader = new SplashAdLoader(request);
                BannerCallback bannerCallback = (BannerCallback) callback;
                if (async) {
                    dialogLoader.load(getAdPool(), false, bannerCallback);
                } else {
                    dialogLoader.loadAd(false, getAdPool(), bannerCallback,
                            dialogLoader.cache.pickNext(false, false, null));
                }
                break;
            }
            case PRELOAD_DIALOG: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("preload dialog banner ad callback must instanceof ADBannerCallback");
                }
                preloadedBanner = new DialogLoader(request);
                BannerCallback bannerCallback = (BannerCallback) callback;
                if (async) {
                    preloadedBanner.loadDialog(getAdPool(), false, bannerCallback);
                } else {
                    AdLoaderDispatcher pool = getAdPool();
                    preloadedBanner.loadedAd = preloadedBanner.switcher.pickNext(false, false, null);
                    preloadedBanner.loadWithAd(false, pool, bannerCallback);
                }
                break;
            }
            case RENDER_DIALOG: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("render dialog banner ad callback must instanceof ADBannerCallback");
                }
                if (request.getContainer() == null || request.getContainer().get() == null) {
                    throw new IllegalArgumentException("render dialog banner ad need AdParamsBuilder.setContainer(view)");
                }
                if (preloadedBanner != null && preloadedBanner.loaded) {
                    preloadedBanner.request = request;
                    AdLoaderDispatcher pool = getAdPool();
                    BannerCallback bannerCallback = (BannerCallback) callback;
                    AdKeyInfo entry = preloadedBanner.loadedAd;
                    if (entry != null && pool != null) {
                        preloadedBanner.loaded = false;
                        preloadedBanner.request.withKeyInfo(entry);
                        pool.loadAd(preloadedBanner.request, preloadedBanner.loadedAd.getPlatform(), preloadedBanner.loadedAd.getPosId(),
                                new ForwardingBannerListener(preloadedBanner, preloadedBanner.request, bannerCallback));
                    } else {
                        bannerCallback.onError(ErrorCodes.errorCodeClickFail, "fetched ad ids entry is null");
                        AdLogger.error("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
                    }
                    preloadedBanner = null;
                } else {
                    request.setPlacement(AdPlacement.DIALOG_BANNER);
                    if (async) {
                        loadAsync(request, callback);
                    } else {
                        load(request, callback);
                    }
                }
                break;
            }
            case OFFERWALL_BANNER: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                if (request.getContainer() == null || request.getContainer().get() == null) {
                    throw new IllegalArgumentException("offerwall ad need AdParamsBuilder.setContainer(view)");
                }
                BannerAdLoader bannerAdLoader = new BannerAdLoader(request);
                BannerCallback bannerCallback = (BannerCallback) callback;
                if (async) {
                    bannerAdLoader.load(getAdPool(), false, bannerCallback);
                } else {
                    bannerAdLoader.loadAd(false, getAdPool(), bannerCallback,
                            bannerAdLoader.cache.pickNext(false, false, null));
                }
                break;
            }
            case PRELOAD_OFFERWALL_BANNER: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                offerwallBanner = new DialogAdLoader(request);
                BannerCallback bannerCallback = (BannerCallback) callback;
                if (async) {
                    offerwallBanner.load(getAdPool(), false, bannerCallback);
                } else {
                    AdLoaderDispatcher pool = getAdPool();
                    offerwallBanner.adIdEntry = offerwallBanner.cache.pickNext(false, false, null);
                    offerwallBanner.loadAd(false, pool, bannerCallback);
                }
                break;
            }
            case RENDER_OFFERWALL_BANNER: {
                if (!(callback instanceof BannerCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                if (request.getContainer() == null || request.getContainer().get() == null) {
                    throw new IllegalArgumentException("offerwall ad need AdParamsBuilder.setContainer(view)");
                }
                if (offerwallBanner == null) {
                    request.setPlacement(AdPlacement.OFFERWALL_BANNER);
                    if (async) {
                        loadAsync(request, callback);
                    } else {
                        load(request, callback);
                    }
                } else {
                    offerwallBanner.request = request;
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
