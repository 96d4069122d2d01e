/*
 * Process-wide singleton that holds the active AdConfig2, one loader per configured vendor and the
 * ad id lists for each placement. AdConfig2's constructor calls init, which stores the config,
 * switches logging, creates each vendor loader by reflection into an AdLoaderDispatcher and then
 * calls applyStrategy. applyStrategy fills the id lists either from the local SDK configs or from
 * a stratified config cached in PrefsCache, which saveStratifiedConfig writes. getAppId,
 * getChannel and isTestMode dereference the config and throw before init, while getAdSize and
 * getVendorAppId return null instead.
 */
package adsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adsdk.config.AdConfig2;
import adsdk.config.AdNetwork;
import adsdk.config.AdProvider;

import app.ad.model.AdGroups;
import app.ad.model.AdIdList;
import app.ad.type.AdOrderStrategy;
import app.ad.type.AdPlacement;
import app.ad.type.AdPlatform;
import app.ad.util.AdConfigUtils;
import app.ad.util.AdLogger;
import app.ad.util.PrefsCache;
import app.ad.util.ThrowableUtil;

import com.google.gson.Gson;

import ad.loader.AdLoaderDispatcher;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdManager {
  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile AdManager instance;

  /**
   * Kept until a stratified config replaces it with its adgId.
   */
  private String                      adTag                = "app-default";
  /**
   * rvCache and rvTimeout stay 0 unless a stratified config is applied.
   */
  private int                         rvCache              = 0;
  private int                         rvTimeout            = 0;
  private AdLoaderDispatcher          adapters;
  private AdConfig2                   config;
  /**
   * One core thread and up to ten threads in total. A SynchronousQueue holds no tasks, so an
   * eleventh concurrent task is rejected with RejectedExecutionException. Extra threads that sit
   * idle for 60 seconds are ended.
   */
  private final ExecutorService       executor             = new ThreadPoolExecutor(1, 10, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
  private final Handler               handler              = new Handler(Looper.getMainLooper());
  private app.ad.model.AdConfig2     stratifiedConfig;

  /**
   * All id lists stay null until applyStrategy sets them.
   */
  private AdIdList dialogBannerIds;
  private AdIdList splashIds;
  private AdIdList insertScreenIds;
  private AdIdList bannerIds;
  private AdIdList offerwallBannerIds;
  private AdIdList rewardVideoIds;
  private AdIdList insertPopIds;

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

  public String getAdTag() {
    return adTag;
  }

  /**
   * Returns the value pair configured for the vendor at the given placement, or null when none applies.
   * */
  public int[] getAdSize(AdPlatform type, AdPlacement placement) {
    final AdConfig2 config = this.config;
    if (config == null) return null;

    // The first network whose type matches decides the result; any other placement falls through
    // to null. For example, BANNER in test mode after setSize(320, 50) gives {320, 50}, and
    // outside test mode it gives {cacheSize, frequency}.
    for (AdNetwork adNetwork : config.getSdks()) {
      if (adNetwork.getVendorType() == type) {
        switch (placement){
          case REWARD_VIDEO:
            return new int[]{adNetwork.getLimit(), adNetwork.getPreloadCount()};
          case SPLASH:
            return new int[]{adNetwork.getTimeout(), adNetwork.getRetryCount()};
          case DIALOG_BANNER:
            return isTestMode()
                ? new int[]{adNetwork.getMaxLevel(), adNetwork.getMinLevel()}
                : new int[]{adNetwork.getThreshold(), adNetwork.getDelay()};
          case BANNER:
            return isTestMode()
                ? new int[]{adNetwork.getWidth(), adNetwork.getHeight()}
                : new int[]{adNetwork.getCacheSize(), adNetwork.getFrequency()};
        }
      }
    }
    return null;
  }

  public AdLoaderDispatcher getAdapters() {
    return adapters;
  }

  public String getVersion() {
    return "1.2.0";
  }

  public String getAppId() {
    return config.getAppId();
  }

  /**
   * Returns the value given to setVendor on the first network of that type; later networks of the
   * same type are never reached.
   */
  public String getVendorAppId(AdPlatform type) {
    final AdConfig2 config = this.config;
    if (config == null) return null;

    for (AdNetwork adNetwork : config.getSdks()) {
      if (adNetwork.getVendorType() == type) {
        return adNetwork.getVendor();
      }
    }
    return null;
  }

  public AdIdList getInsertScreenIds() {
    return insertScreenIds;
  }

  public AdIdList getBannerIds() {
    return bannerIds;
  }

  public String getChannel() {
    return config.getChannel();
  }

  public AdIdList getDialogBannerIds() {
    return dialogBannerIds;
  }

  public ExecutorService getExecutor() {
    return executor;
  }

  public Handler getHandler() {
    return handler;
  }

  public AdIdList getInsertPopIds() {
    return insertPopIds;
  }

  public AdIdList getOfferwallBannerIds() {
    return offerwallBannerIds;
  }

  public AdConfig2 getConfig() {
    return config;
  }

  public AdIdList getSplashIds() {
    return splashIds;
  }

  public AdIdList getRewardVideoIds() {
    return rewardVideoIds;
  }

  public boolean isTestMode() {
    return config.isTestMode();
  }

  /**
   * The default label is listed first but runs only for strategies with no case of their own; it
   * returns without touching the lists.
   */
  public void applyStrategy(AdOrderStrategy strategy) {
    switch (strategy) {
      default: return;
      case LOCAL_SEQUENCE:
        AdGroups groups = AdConfigUtils.buildAdGroups(config.getSdks());
        splashIds          = groups.getSplash();
        bannerIds          = groups.getBanner();
        rewardVideoIds     = groups.getRewardVideo();
        insertScreenIds    = groups.getInsertScreen();
        insertPopIds       = groups.getInsertPop();
        dialogBannerIds    = groups.getDialogBanner();
        offerwallBannerIds = groups.getOfferwallBanner();
        AdLogger.verbose("------ localed ad configuration successful, adTag = " + adTag + " | adClose = unknown ------");
        break;
      case STRATIFIED_PRIORITY:
        // When nothing is cached, this falls back to LOCAL_SEQUENCE. That branch never recurses,
        // so the fallback ends there.
        stratifiedConfig = PrefsCache.getInstance(config.getContext()).getObject("stratified_ad_config", app.ad.model.AdConfig2.class);
        if (stratifiedConfig == null) {
          applyStrategy(AdOrderStrategy.LOCAL_SEQUENCE);
          AdLogger.verbose("------ stratified ad configuration failure, local data is null, ignore. ------");
        } else {
          splashIds          = AdConfigUtils.buildPlacementIds(stratifiedConfig.splashAds);
          // Names differ between the two sources: banner ids come from nativeAds, insert-screen
          // ids from popAds, and insert-pop ids from popDialogAds.
          bannerIds          = AdConfigUtils.buildPlacementIds(stratifiedConfig.nativeAds);
          rewardVideoIds     = AdConfigUtils.buildPlacementIds(stratifiedConfig.rewardVideoAds);
          insertScreenIds    = AdConfigUtils.buildPlacementIds(stratifiedConfig.popAds);
          insertPopIds       = AdConfigUtils.buildPlacementIds(stratifiedConfig.popDialogAds);
          dialogBannerIds    = AdConfigUtils.buildPlacementIds(stratifiedConfig.dialogAds);
          offerwallBannerIds = AdConfigUtils.buildPlacementIds(stratifiedConfig.offerwallAds);
          adTag                = stratifiedConfig.adgId;
          rvCache              = stratifiedConfig.rewardVideoCache;
          rvTimeout            = stratifiedConfig.rewardVideoTimeout;
          AdLogger.verbose("------ stratified ad configuration successful, adTag = " + adTag + " | adClose = " + stratifiedConfig.adCloseTime + " | rvCache = " + rvCache + " | rvTimeout = " + rvTimeout + " ------");
          // Serializes the whole stratified config with Gson for the log line.
          AdLogger.verbose("------ stratified ad content = " + new Gson().toJson(stratifiedConfig));
        }
        break;
    }
  }

  /**
   * Before init, this only caches the config, so a later init whose strategy is
   * STRATIFIED_PRIORITY applies it. After init, a LOCAL_SEQUENCE strategy, which includes an unset
   * one, logs an error and drops the config; otherwise it is cached and applied at once. The
   * parameter config is the stratified model, not the field this.config.
   */
  public void    saveStratifiedConfig(Context context, app.ad.model.AdConfig2 config) {
    Objects.requireNonNull(context, "context must not be null");

    if (this.config == null) {
      PrefsCache.getInstance(context).putObject("stratified_ad_config", config);
    } else if (AdOrderStrategy.LOCAL_SEQUENCE == this.config.getStrategy()) {
      AdLogger.error("configurator strategy failed, please check your builder strategy configuration is {STRATIFIED_PRIORITY} ?");
    } else {
      PrefsCache.getInstance(context).putObject("stratified_ad_config", config);
      applyStrategy(AdOrderStrategy.STRATIFIED_PRIORITY);
    }
  }

  /**
   * Every call replaces the config and builds a fresh dispatcher, which drops the loaders from
   * earlier calls.
   */
  public void init(AdConfig2 config) {
    this.config = config;
    AdLogger.setEnabled(config.isDebug());
    this.adapters = new AdLoaderDispatcher();

    // Load and initialize each configured vendor SDK
    final Context context = config.getContext();
    final AdNetwork[] ads = config.getSdks();
    for (final AdNetwork ad : ads) {
      try {
        // Class.newInstance needs a public no-arg constructor. A missing class, failed
        // construction, wrong type or an initSDK exception all land in the catch.
        final AdProvider loader = (AdProvider) Class.forName(AdPlatform.getLoaderClassName(ad.getVendorType())).newInstance();
        loader.initSDK(context, config);
        // The map is keyed by vendor type, so a second network of the same type replaces the first
        // loader.
        adapters.loaderMap.put(ad.getVendorType(), loader);
      } catch (Exception e) {
        AdLogger.error("请在模块中依赖 " + (ad != null ? ad.getVendorType() : "vendor is null") + " SDK 以保证广告 SDK 正常初始化 : " + ThrowableUtil.getErrorMessage(e));
        throw new RuntimeException("please dependency " + ad.getVendorType() + " sdk module");
      }
    }

    // apply strategy
    applyStrategy(config.getStrategy());
  }
}
