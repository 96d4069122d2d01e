/*
 * Holds the app-wide ad settings and starts the ad stack as a side effect of being built.
 * Builder.build passes the builder to the constructor, which copies each field through the
 * builder's static accessors and then calls AdManager.init and AdSdkBridge init with the finished
 * object. Two getters supply defaults: a null or empty channel reads as "other", and a null
 * strategy reads as LOCAL_SEQUENCE, which is the strategy AdManager.init then applies.
 */
package adsdk.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import adsdk.core.AdManager;

import app.ad.type.AdOrderStrategy;

import ad.bridge.AdSdkBridge;

public class AdConfig2 {
  private         Context  context;
  private         String   appName,
                           channel,
                           appId;
  private         boolean  debug,
                           testMode;
  private         AdOrderStrategy strategy;
  /**
   * Must be non-null once built, because AdManager.init, getAdSize and getVendorAppId loop over it
   * without a null check.
   */
  private         AdNetwork[]     sdks;
  private         AdOptions       features;

  /**
   * Every field is copied before the init calls because AdManager.init reads getContext, isDebug,
   * getSdks and getStrategy back from this object. A vendor loader failure there throws
   * RuntimeException out of this constructor.
   */
  public AdConfig2(AdConfig2.Builder builder){
    context       = Builder.getContext(builder);
    appName       = Builder.getAppName(builder);
    appId         = Builder.getAppId(builder);
    channel       = Builder.getChannel(builder);
    debug         = Builder.isDebug(builder);
    sdks          = Builder.getSdks(builder);
    strategy      = Builder.getStrategy(builder);
    testMode      = Builder.isTestMode(builder);
    features      = Builder.getFeatures(builder);

    // AdManager goes first, so if it throws, the bridge line never runs.
    AdManager.getInstance().init(this);
    AdSdkBridge.getInstance().init(this);
  }

  public String getAppId() {
    return appId;
  }

  public String getChannel() {
    // TextUtils.isEmpty covers both null and "", so either one yields "other".
    return TextUtils.isEmpty(channel) ? "other" : channel;
  }

  public Context getContext() {
    return context;
  }

  public AdOptions getFeatures() {
    return features;
  }

  public String getAppName() {
    return appName;
  }

  public AdOrderStrategy getStrategy() {
    return strategy == null ? AdOrderStrategy.LOCAL_SEQUENCE : strategy;
  }

  public AdNetwork[] getSdks() {
    return sdks;
  }

  public boolean isDebug() {
    return debug;
  }

  public boolean isTestMode() {
    return testMode;
  }

  public static class Builder {
    private Context context;
    private Activity activity;
    private String appKey;
    private boolean splashEnabled;
    private boolean cacheEnabled;
    private Application application;
    private String appId, channel, appName;
    /**
     * Only testMode starts true; debug starts false. Test mode makes AdManager.getAdSize return
     * the width/height and max/min level pairs instead of cache/frequency and threshold/delay.
     */
    private boolean debug, testMode = true;
    private AdOrderStrategy strategy;
    private AdNetwork[] sdks;
    private AdOptions features;

    /**
     * Each call builds a new config and re-runs AdManager.init on the shared singleton, which
     * replaces its config and loaders.
     */
    public AdConfig2 build() {
      return new AdConfig2(this);
    }

    /**
     * These static accessors read the private builder fields for the enclosing class's
     * constructor.
     */
    public static Context getContext(Builder builder) {
      return builder.context;
    }

    public static Activity getActivity(Builder builder) {
      return builder.activity;
    }

    public static String getAppKey(Builder builder) {
      return builder.appKey;
    }

    public static boolean isSplashEnabled(Builder builder) {
      return builder.splashEnabled;
    }

    public static boolean isCacheEnabled(Builder builder) {
      return builder.cacheEnabled;
    }

    public static AdOptions getFeatures(Builder builder) {
      return builder.features;
    }

    public static Application getApplication(Builder builder) {
      return builder.application;
    }

    public static String getAppName(Builder builder) {
      return builder.appName;
    }

    public static String getAppId(Builder builder) {
      return builder.appId;
    }

    public static String getChannel(Builder builder) {
      return builder.channel;
    }

    public static boolean isDebug(Builder builder) {
      return builder.debug;
    }

    public static AdNetwork[] getSdks(Builder builder) {
      return builder.sdks;
    }

    public static AdOrderStrategy getStrategy(Builder builder) {
      return builder.strategy;
    }

    public static boolean isTestMode(Builder builder) {
      return builder.testMode;
    }

    public Builder setDebug(boolean debug) {
      this.debug = debug;
      return this;
    }

    public Builder setCacheEnabled(boolean enabled) {
      this.cacheEnabled = enabled;
      return this;
    }

    public Builder setTestMode(boolean testMode) { this.testMode = testMode; return this; }

    public Builder setStrategy(AdOrderStrategy strategy) {
      this.strategy = strategy;
      return this;
    }

    public Builder setSdks(AdNetwork[] sdks) {
      this.sdks = sdks;
      return this;
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setFeatures(AdOptions features) {
      this.features = features;
      return this;
    }

    public Builder setAppName(String appName) {
      this.appName = appName;
      return this;
    }

    public Builder setApplication(Application application) {
      // Within this builder the context field is assigned only here. That context reaches every
      // loader's initSDK call and PrefsCache in AdManager.
      this.context = this.application = application;
      return this;
    }
  }
}
