/*
 * Describes one ad vendor: its type, the vendor app id, per-placement slot maps and a set of
 * integers that AdManager.getAdSize hands back in pairs. Instances come from builder(), whose
 * setters fill a Builder. build passes that Builder to the constructor, which copies each field
 * through the Builder's static accessors and only then checks that vendor is non-empty and
 * vendorType is non-null. AdManager reads instances through AdNetwork: the type picks the loader
 * class and the entry for a placement, getVendor answers getVendorAppId, and the whole array goes
 * to AdConfigUtils.buildAdGroups for local grouping.
 */
package adsdk.config;

import android.text.TextUtils;

import app.ad.type.AdPlatform;

import java.util.HashMap;
import java.util.List;

public class SdkConfig implements AdNetwork {

  /**
   * Private, so every instance is made by the validating constructor below.
   */
  private SdkConfig(){}

  /**
   * The static accessors return raw HashMap and List, so these assignments are unchecked. Nothing
   * here copies the maps, so they remain the caller's own objects.
   */
  public SdkConfig(Builder builder){
    vendor              = Builder.getVendor(builder);
    vendorType          = Builder.getVendorType(builder);
    splashSlots         = Builder.getSplashSlots(builder);
    primaryKey          = Builder.getPrimaryKey(builder);
    secondaryKey        = Builder.getSecondaryKey(builder);
    bannerSlots         = Builder.getBannerSlots(builder);
    interstitialSlots   = Builder.getInterstitialSlots(builder);
    rewardSlots         = Builder.getRewardSlots(builder);
    videoSlots          = Builder.getVideoSlots(builder);
    feedSlots           = Builder.getFeedSlots(builder);
    nativeSlots         = Builder.getNativeSlots(builder);
    height              = Builder.getHeight(builder);
    width               = Builder.getWidth(builder);
    maxLevel            = Builder.getMaxLevel(builder);
    minLevel            = Builder.getMinLevel(builder);
    timeout             = Builder.getTimeout(builder);
    retryCount          = Builder.getRetryCount(builder);
    cacheSize           = Builder.getCacheSize(builder);
    frequency           = Builder.getFrequency(builder);
    threshold           = Builder.getThreshold(builder);
    delay               = Builder.getDelay(builder);
    limit               = Builder.getLimit(builder);
    preloadCount        = Builder.getPreloadCount(builder);
    extras              = Builder.getExtras(builder);

    // This check runs after copying, so a bad builder never yields an object. isEmpty treats null
    // and "" alike: setVendor("") with a valid type still throws. The message says app_id because
    // setVendor stores the vendor's app id.
    if (TextUtils.isEmpty(vendor) || vendorType == null) {
      throw new NullPointerException("sdk vendor type and app_id must not be null, please builder it.");
    }
  }

  /**
   * The getters return the stored map itself, or null if it was never set.
   */
  private HashMap<String, String[]> splashSlots;           // 开屏广告位
  private HashMap<String, String[]> bannerSlots;           // 横幅广告位
  private HashMap<String, String[]> interstitialSlots;     // 插屏广告位
  private HashMap<String, String[]> rewardSlots;           // 激励广告位
  private HashMap<String, String[]> feedSlots;             // 信息流广告位
  private HashMap<String, String[]> videoSlots;            // 插屏全屏视频广告位
  private HashMap<String, String[]> nativeSlots;           // 原生模板广告位
  private AdPlatform vendorType;
  /**
   * Any value not set on the Builder stays 0, and getAdSize returns it as is. The Builder has
   * setters only for width/height and maxLevel/minLevel.
   */
  private int width, height, maxLevel, minLevel, timeout, retryCount, cacheSize, frequency, threshold, delay, limit, preloadCount;
  /**
   * Both keys default to "0", and the Builder's own defaults are "0" too, so an unset key still
   * reads "0".
   */
  private String vendor, primaryKey = "0", secondaryKey = "0";
  private List<Object> extras;

  public static Builder builder(){
    return new Builder();
  }

  /**
   * Made only through SdkConfig.builder(); every setter returns this for chaining.
   */
  public static class Builder {
    private Builder() {}

    private String                    vendor;
    private AdPlatform                vendorType;
    private Boolean                   enabled             = Boolean.FALSE;
    private HashMap<String, String[]> splashSlots;         // 开屏广告位
    private String                    primaryKey          = "0";
    private String                    secondaryKey        = "0";
    private HashMap<String, String[]> bannerSlots;         // 横幅广告位
    private HashMap<String, String[]> interstitialSlots;   // 插屏广告位
    private HashMap<String, String[]> rewardSlots;         // 激励广告位
    private HashMap<String, String[]> videoSlots;          // 插屏全屏视频广告位
    private HashMap<String, String[]> feedSlots;           // 信息流广告位
    private HashMap<String, String[]> nativeSlots;         // 原生模板广告位
    private int width, height, maxLevel, minLevel, timeout, retryCount, cacheSize, frequency, threshold, delay, limit, preloadCount;
    private List<Object> extras;

    public static String getVendor(Builder builder) {
      return builder.vendor;
    }

    public static HashMap getVideoSlots(Builder builder) {
      return builder.videoSlots;
    }

    public static HashMap getFeedSlots(Builder builder) {
      return builder.feedSlots;
    }

    public static HashMap getNativeSlots(Builder builder) {
      return builder.nativeSlots;
    }

    public static int getHeight(Builder builder) {
      return builder.height;
    }

    public static int getWidth(Builder builder) {
      return builder.width;
    }

    public static int getMaxLevel(Builder builder) {
      return builder.maxLevel;
    }

    public static int getMinLevel(Builder builder) {
      return builder.minLevel;
    }

    public static int getTimeout(Builder builder) {
      return builder.timeout;
    }

    public static int getRetryCount(Builder builder) {
      return builder.retryCount;
    }

    public static int getCacheSize(Builder builder) {
      return builder.cacheSize;
    }

    public static AdPlatform getVendorType(Builder builder) {
      return builder.vendorType;
    }

    public static int getFrequency(Builder builder) {
      return builder.frequency;
    }

    public static int getThreshold(Builder builder) {
      return builder.threshold;
    }

    public static int getDelay(Builder builder) {
      return builder.delay;
    }

    public static int getLimit(Builder builder) {
      return builder.limit;
    }

    public static int getPreloadCount(Builder builder) {
      return builder.preloadCount;
    }

    public static List getExtras(Builder builder) {
      return builder.extras;
    }

    public static Boolean isEnabled(Builder builder) {
      return builder.enabled;
    }

    public static HashMap getSplashSlots(Builder builder) {
      return builder.splashSlots;
    }

    public static String getPrimaryKey(Builder builder) {
      return builder.primaryKey;
    }

    public static String getSecondaryKey(Builder builder) {
      return builder.secondaryKey;
    }

    public static HashMap getBannerSlots(Builder builder) {
      return builder.bannerSlots;
    }

    public static HashMap getInterstitialSlots(Builder builder) {
      return builder.interstitialSlots;
    }

    public static HashMap getRewardSlots(Builder builder) {
      return builder.rewardSlots;
    }

    /**
     * Required: build throws without it, and AdManager.init turns it into a loader class name
     * through AdPlatform.getLoaderClassName.
     */
    public Builder setVendorType(AdPlatform vendorType) {
      this.vendorType = vendorType;
      return this;
    }

    /**
     * The value becomes getVendor, which AdManager.getVendorAppId returns.
     */
    public Builder setVendor(String appId) {
      this.vendor = appId;
      return this;
    }

    /**
     * In test mode, AdManager.getAdSize for BANNER returns {width, height} in this order.
     */
    public Builder setSize(int width, int height) {
      this.width = width;
      this.height = height;
      return this;
    }

    /**
     * Stores the caller's map without copying, so later changes to it show through getBannerSlots.
     */
    public Builder setBannerSlots(HashMap<String, String[]> bannerSlots) {
      this.bannerSlots = bannerSlots;
      return this;
    }

    public Builder setInterstitialSlots(HashMap<String, String[]> interstitialSlots) {
      this.interstitialSlots = interstitialSlots;
      return this;
    }

    public Builder setFeedSlots(HashMap<String, String[]> feedSlots) {
      this.feedSlots = feedSlots;
      return this;
    }

    public Builder setRewardSlots(HashMap<String, String[]> rewardSlots) {
      this.rewardSlots = rewardSlots;
      return this;
    }

    /**
     * Order matters: test-mode DIALOG_BANNER sizes come back as {maxLevel, minLevel}.
     */
    public Builder setLevels(int maxLevel, int minLevel) {
      this.maxLevel = maxLevel;
      this.minLevel = minLevel;
      return this;
    }

    /**
     * Throws NullPointerException when vendor is null or empty, or when vendorType is null.
     */
    public SdkConfig build() {
      return new SdkConfig(this);
    }
  }

  /**
   * First element of the SPLASH pair in AdManager.getAdSize, followed by getRetryCount.
   */
  @Override
  public int getTimeout() {
    return timeout;
  }

  @Override
  public AdPlatform getVendorType() {
    return vendorType;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getMinLevel() {
    return minLevel;
  }

  /**
   * getAdSize returns {limit, preloadCount} for REWARD_VIDEO; for example, 3 and 1 give {3, 1}.
   */
  @Override
  public int getLimit() {
    return limit;
  }

  /**
   * Outside test mode, DIALOG_BANNER yields {threshold, delay}.
   */
  @Override
  public int getThreshold() {
    return threshold;
  }

  @Override
  public int getPreloadCount() {
    return preloadCount;
  }

  @Override
  public int getRetryCount() {
    return retryCount;
  }

  @Override
  public int getMaxLevel() {
    return maxLevel;
  }

  @Override
  public int getFrequency() {
    return frequency;
  }

  @Override
  public int getDelay() {
    return delay;
  }

  /**
   * Outside test mode, BANNER yields {cacheSize, frequency}; in test mode, width and height are
   * used instead.
   */
  @Override
  public int getCacheSize() {
    return cacheSize;
  }

  @Override
  public String getVendor() {
    return vendor;
  }

  @Override
  public int getHeight() {
    return height;
  }

  /**
   * Each slot getter returns null for any placement whose map was never set.
   */
  public HashMap<String, String[]> getBannerSlots() {
    return bannerSlots;
  }

  public HashMap<String, String[]> getInterstitialSlots() {
    return interstitialSlots;
  }

  public HashMap<String, String[]> getNativeSlots() {
    return nativeSlots;
  }

  public HashMap<String, String[]> getFeedSlots() {
    return feedSlots;
  }

  public HashMap<String, String[]> getVideoSlots() {
    return videoSlots;
  }

  public HashMap<String, String[]> getSplashSlots() {
    return splashSlots;
  }

  public HashMap<String, String[]> getRewardSlots() {
    return rewardSlots;
  }

  public String getSecondaryKey() {
    return secondaryKey;
  }

  public String getPrimaryKey() {
    return primaryKey;
  }
}
