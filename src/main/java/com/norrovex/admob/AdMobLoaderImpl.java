/*
 * Adapts the AdMob SDK to the AdProvider interface. initSDK stores the context, writes the vendor
 * app id into the application's meta-data, and starts MobileAds either at once or as activities
 * appear. loadAD then sends each request, by placement, to a loader for native banners and
 * dialogs, interstitials or rewarded videos. Native ads are drawn into the caller's container
 * through a template view, while full-screen ads are shown by the SDK and reported through
 * InterstitialLoadCallback, RewardedLoadCallback and their show callbacks. Dialogs and reward
 * videos can be preloaded into instance fields and rendered later, and reward video loads are
 * guarded by a delayed handler message that reports a local timeout.
 */
package com.norrovex.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.ads.mediation.chartboost.ChartboostAdapter;
import com.google.ads.mediation.chartboost.ChartboostMediationAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import adsdk.core.AdManager;
import ad.callback.BannerCallback;
import ad.callback.InsertCallback;
import ad.callback.SplashCallback;
import ad.callback.VideoCallback;
import adsdk.config.AdConfig2;
import adsdk.config.AdProvider;
import app.ad.model.AdRequest2;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.LogKey;
import app.ad.model.PlatformPayload;
import app.ad.type.AdPlacement;
import app.ad.type.AdPlatform;
import app.ad.util.AdLogger;

import java.util.Map;

/**
 * One instance keeps the cached native and rewarded ads, the reward flag and the reward timing
 * state, so preload and render calls for the same kind of ad must go to the same instance.
 */
@SuppressLint("MissingPermission")
public class AdMobLoaderImpl implements AdProvider {

    /**
     * Reward video load timeout in milliseconds, 45000 by default. It is static and
     * loadRewardVideo overwrites it whenever a request supplies a positive timeout, so that value
     * also applies to later requests, on any instance, that carry none.
     */
    private static int REWARD_VIDEO_TIMEOUT = 45 * 1000;
    /**
     * Message code for the delayed timeout message; handleMessage acts on this value only.
     */
    private static final int ADMOB_TIMEOUT_REWARD_VIDEO = 1;

    /**
     * Manifest meta-data key under which the Mobile Ads SDK looks for the application id; initSDK
     * writes the vendor app id under it.
     */
    private static final String META_DATA_KEY = "com.google.android.gms.ads.APPLICATION_ID";

    private Context mContext;
    /**
     * Selects native_admob_banner when true and native_admob_banner_henping when false; initSDK
     * sets it from the manager's isTestMode result.
     */
    private boolean isVertical = true;

    /**
     * Default banner size from the manager, as {width, height}. It stays null if initSDK fails,
     * and then any missing size falls back to 0.
     */
    private int[] mBannerWH;
    /**
     * Default size for DIALOG_BANNER, PRELOAD_DIALOG and RENDER_DIALOG, in the same {width,
     * height} form and with the same null fallback.
     */
    private int[] mDialogWH;

    /**
     * Native ad stored by preloadDialog until renderDialog shows it.
     */
    private NativeAd mNativeAd;
    /**
     * Rewarded ad stored by preloadRewardVideo until renderRewardVideo shows it.
     */
    private RewardedAd mRewardedAd;
    /**
     * Last interstitial loaded. InterstitialLoadCallback writes it; that class clears it on a load
     * failure and InterstitialShowCallback clears it on a show failure.
     */
    InterstitialAd mInterstitialAd;

    /**
     * True only between a successful reward video preload and the render call that consumes it.
     */
    private boolean isRewardCache;

    /**
     * Set when a preloaded native ad is stored; cleared when renderDialog uses it or a preload
     * fails.
     */
    private boolean isPreloaded;
    /**
     * Reset before each reward video show and set when the user earns the reward, either here or
     * by RewardedLoadCallback; the dismissal callbacks pass it to onPlayStateChanged.
     */
    boolean isReward = false;

    /**
     * Network labels of the last banner and dialog ads shown; the loadBanner listener uses them to
     * label click and failure reports.
     */
    private String bannerAdPlatform;
    private String dialogAdPlatform;

    /**
     * Start time of the latest reward video load, which isRewardTimeout compares with
     * REWARD_VIDEO_TIMEOUT.
     */
    private long rewardVideoCurTime;

    /**
     * Stores the context, which is later needed to inflate layouts and read resources, then starts
     * the SDK. With an Application context, MobileAds initialisation waits for the lifecycle
     * callback, which hands each activity to initSdkForActivity. With an Activity context it runs
     * at once, and with any other context it does not start at all.
     */
    @Override
    public void initSDK(Context context, AdConfig2 config) {
        mContext = context;

        try {
            AdManager manager = AdManager.getInstance();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Writes the vendor app id under the SDK key in the ApplicationInfo meta-data obtained
            // just above, before any initialisation is started.
            appInfo.metaData.putString(META_DATA_KEY, manager.getVendorAppId(AdPlatform.ADMOB));
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(new AdmobActivityLifecycle(config.getAppName(), this::initSdkForActivity));
            } else if (context instanceof Activity) {
                initAdmobSDK(context);
            }
            isVertical = manager.isTestMode();
            mBannerWH = manager.getAdSize(AdPlatform.ADMOB, AdPlacement.BANNER);
            mDialogWH = manager.getAdSize(AdPlatform.ADMOB, AdPlacement.DIALOG_BANNER);
            AdLogger.info("admob appId = " + appInfo.metaData.getString(META_DATA_KEY));
            AdLogger.verbose("init ADMOB sdk video load timeout is " + REWARD_VIDEO_TIMEOUT);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AdLogger.error("ADMOB SDK init error, this is third part exception.");
        }
    }

    /**
     * Receives activities from the lifecycle callback registered in initSDK.
     */
    private void initSdkForActivity(Activity activity) {
        initAdmobSDK(activity);
    }


    /**
     * Dispatches on the request's placement and casts the untyped callback to the type that
     * placement needs. A callback of another type fails with ClassCastException, and placements
     * not listed here do nothing. A width or height at or below zero is replaced by the default: a
     * BANNER request with width 0 and mBannerWH {300, 100} loads 300 wide.
     */
    @Override
    public <Callback> void loadAD(AdRequest2 request, String posId, Callback callback) {
        Activity activity = request.getActivity().get();
        int width = request.getWidth();
        int height = request.getHeight();
        AdPlacement placement = request.getPlacement();
        switch (placement) {
            case SPLASH:
                loadSplash(request.getContainer().get(), posId, (SplashCallback) callback);
                break;

            case BANNER:
                if (width <= 0) {
                    width = mBannerWH == null ? 0 : mBannerWH[0];
                }
                if (height <= 0) {
                    height = mBannerWH == null ? 0 : mBannerWH[1];
                }
                loadBanner(activity, posId, placement, request.getContainer().get(), width, height, (BannerCallback) callback);
                break;

            case DIALOG_BANNER:
                if (width <= 0) {
                    width = mDialogWH == null ? 0 : mDialogWH[0];
                }
                if (height <= 0) {
                    height = mDialogWH == null ? 0 : mDialogWH[1];
                }
                loadBanner(activity, posId, placement, request.getContainer().get(), width, height, (BannerCallback) callback);
                break;
            // Preloading only fetches the ad; the computed size is logged but not applied to any
            // view.
            case PRELOAD_DIALOG:
                if (width <= 0) {
                    width = mDialogWH == null ? 0 : mDialogWH[0];
                }
                if (height <= 0) {
                    height = mDialogWH == null ? 0 : mDialogWH[1];
                }
                preloadDialog(activity, posId, width, height, (BannerCallback) callback);
                break;
            case RENDER_DIALOG:
                if (width <= 0) {
                    width = mDialogWH == null ? 0 : mDialogWH[0];
                }
                if (height <= 0) {
                    height = mDialogWH == null ? 0 : mDialogWH[1];
                }
                renderDialog(activity, posId, request.getContainer().get(), placement, width, height, (BannerCallback) callback);
                break;

            case PRELOAD_REWARD_VIDEO:
                preloadRewardVideo(posId, activity, (VideoCallback) callback);
                break;
            case RENDER_REWARD_VIDEO:
                renderRewardVideo(request, posId, activity, (VideoCallback) callback);
                break;
            case REWARD_VIDEO:
                loadRewardVideo(request, posId, activity, (VideoCallback) callback);
                break;

            case INSERT_SCREEN:
                loadInsertScreen(activity, posId, true, (InsertCallback) callback);
                break;

            // INSERT_POP passes false, which loadInsertScreen answers with an error and no load.
            case INSERT_POP:
                loadInsertScreen(activity, posId, false, (InsertCallback) callback);
                break;
        }

    }


    /**
     * Destroys only payloads that wrap a NativeAd, the kind the banner and dialog paths report
     * through onAdResized; null and any other payload are ignored.
     */
    @Override
    public void recycleAD(PlatformPayload payload) {
        if (payload == null) {
            return;
        }

        Object data = payload.getData();

        if (data instanceof NativeAd) {
            ((NativeAd) data).destroy();
            AdLogger.debug("recycle admob banner ad");
        }


    }

    /**
     * Options shared by every native load: video assets start muted.
     */
    private NativeAdOptions buildNativeAdOptions() {
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        builder.setVideoOptions(videoOptionsBuilder.build());
        return builder.build();
    }

    /**
     * Fills the view with id my_template inside the inflated layout with the given native ad, on
     * the native_banner_bg background colour. The inflated layout must contain that view.
     */
    private void createTemplateStyle(View view, NativeAd nativeAd) {

        NativeTemplateStyle.Builder styleBuilder = new NativeTemplateStyle.Builder();
        ColorDrawable background = new ColorDrawable(mContext.getResources().getColor(R.color.native_banner_bg));
        styleBuilder.withMainBackgroundColor(background);
        NativeTemplateStyle styles = styleBuilder.build();
        TemplateView templateView = view.findViewById(R.id.my_template);
        templateView.setStyles(styles);
        templateView.setNativeAd(nativeAd);
    }

    /**
     * Runs when the AdLoader delivers a native ad for loadBanner. The network label is saved
     * first, so the listener can name the serving network in later click and failure reports. Any
     * earlier children of the container are then replaced by the new template view.
     */
    private void showNativeAd(boolean isBanner, AdPlacement posType, ViewGroup container, BannerCallback callback, String posId, String adType, NativeAd nativeAd) {
        if (isBanner) {
            bannerAdPlatform = getNativeAdPlatform(nativeAd);
        } else {
            dialogAdPlatform = getNativeAdPlatform(nativeAd);
        }
        View view = generateADTypeView(posType, container);
        if (view == null) {
            if (callback != null) callback.onError(ErrorCodes.errorCodeShowFail, "view is null");
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        createTemplateStyle(view, nativeAd);

        container.addView(view);
        // Posted to the container's queue so that the width and height reported are read after the
        // new view has been added and given a chance to be laid out.
        container.post(() -> reportNativeShow(callback, posId, nativeAd, container, adType));

    }

    /**
     * Reports success twice: a SHOW_SUCCESS log entry labelled with the serving network, then the
     * payload with the container's size. The caller can later pass that payload to recycleAD.
     */
    private void reportNativeShow(BannerCallback callback, String posId, NativeAd nativeAd, ViewGroup container, String adType) {
        if (callback != null) {
            callback.onAdLoaded(AdmobLogEntry.newLogEntry(LogKey.SHOW_SUCCESS, posId, getNativeAdPlatform(nativeAd)));
            callback.onAdResized(new PlatformPayload(AdPlatform.ADMOB, nativeAd), container.getWidth(), container.getHeight());
        }
        AdLogger.debug("show " + adType + " succeed " + getNativeAdPlatform(nativeAd) +
                " id = " + posId + ", width = " + container.getWidth() + ", height = " + container.getHeight());
    }

    /**
     * Inflates the layout for a native placement without attaching it to the container. For any
     * placement other than the four handled it returns null, which callers report as a show
     * failure.
     */
    private View generateADTypeView(AdPlacement position, ViewGroup container) {
        View view = null;
        switch (position) {
            case BANNER:
                //横竖屏banner
                view = LayoutInflater.from(mContext).inflate(isVertical ? R.layout.native_admob_banner : R.layout.native_admob_banner_henping, container, false);
                break;
            case DIALOG_BANNER:
            case RENDER_DIALOG:
            case PRELOAD_DIALOG:

                view = LayoutInflater.from(mContext).inflate(R.layout.native_admob_dialog, container, false);
                break;
        }

        return view;
    }



    /**
     * Platform constant this loader serves; it is also the fallback label used before any native
     * ad has been shown.
     */
    public static AdPlatform getVendorType() {
        return AdPlatform.ADMOB;
    }

    // Appends the mediated network that served the ad to the platform code
    private String getAdPlatform(ResponseInfo info) {
        // A null ResponseInfo, an empty adapter name or AdMobAdapter all give the ADMOB code
        // alone. VungleMediationAdapter gives the code followed by _Vungle. An adapter not listed
        // here appends its full class name after the underscore.
        String platform = AdPlatform.ADMOB.getCode();
        if (info == null) return platform;
        String adapterClassName = info.getMediationAdapterClassName();
        if (TextUtils.isEmpty(adapterClassName)) return platform;

        String admobRealPlatform = adapterClassName;
        if (AdMobAdapter.class.getName().equals(adapterClassName)) {
            // The SDK's own adapter means AdMob served the ad itself, so no suffix is added.
            admobRealPlatform = "";
        } else if (AppLovinMediationAdapter.class.getName().equals(adapterClassName)) {
            admobRealPlatform = "AppLovin";
        } else if (ChartboostMediationAdapter.class.getName().equals(adapterClassName) || ChartboostAdapter.class.getName().equals(adapterClassName)) {
            admobRealPlatform = "Chartboost";
        } else if (UnityMediationAdapter.class.getName().equals(adapterClassName) || UnityAdapter.class.getName().equals(adapterClassName)) {
            admobRealPlatform = "Unity";
        } else if (VungleMediationAdapter.class.getName().equals(adapterClassName)) {
            admobRealPlatform = "Vungle";
        } else if (FacebookMediationAdapter.class.getName().equals(adapterClassName)) {
            admobRealPlatform = "Facebook";
        }

        return platform + (TextUtils.isEmpty(admobRealPlatform) ? "" : "_" + admobRealPlatform);
    }

    /**
     * Package-visible so the interstitial callbacks can label their reports; a null ad gives the
     * plain ADMOB code.
     */
    final String getInsertAdPlatform(InterstitialAd ad) {
        return getAdPlatform(ad == null ? null : ad.getResponseInfo());
    }


    private String getNativeAdPlatform(NativeAd ad) {
        return getAdPlatform(ad == null ? null : ad.getResponseInfo());
    }

    /**
     * Package-visible for RewardedLoadCallback; a null ad gives the plain ADMOB code.
     */
    final String getVideoAdPlatform(RewardedAd rewardedAd) {
        return getAdPlatform(rewardedAd == null ? null : rewardedAd.getResponseInfo());
    }


    /**
     * Caches the delivered native ad for renderDialog instead of showing it. The size reported is
     * 0 by 0 because nothing is on screen yet.
     */
    private void onPreloadNativeAd(String posId, int width, int height, BannerCallback callback, NativeAd nativeAd) {
        AdPlatform platform = AdPlatform.ADMOB;
        AdLogger.debug("show preload dialog forNativeAd " + platform + " id = " + posId + " width = " + width + ", height = " + height);
        isPreloaded = true;
        mNativeAd = nativeAd;
        if (callback != null) {
            callback.onAdLoaded(AdmobLogEntry.newLogEntry(LogKey.SHOW_SUCCESS, posId, getNativeAdPlatform(mNativeAd)));
            callback.onAdResized(new PlatformPayload(platform, mNativeAd), 0, 0);
        }
    }

    /**
     * Starts the Mobile Ads SDK with the given context. The completion listener only logs each
     * adapter's state, description and latency and the SDK version, and no load call here waits
     * for it.
     */
    private void initAdmobSDK(Context context) {


        MobileAds.initialize(context, initializationStatus -> {
            if (initializationStatus != null) {
                Map<String, AdapterStatus> map = initializationStatus.getAdapterStatusMap();
                if (map != null) {
                    for (Map.Entry<String, AdapterStatus> entry : map.entrySet()) {
                        AdLogger.verbose("init admob sdk ad type: " + entry.getKey() + ", status: " + entry.getValue().getInitializationState() + ", desc: " + entry.getValue().getDescription() + ", latency: " + entry.getValue().getLatency());
                    }
                }
            }

            AdLogger.verbose("init ADMOB sdk succeed current version is = " + MobileAds.getVersionString());

        });
    }

    /**
     * True once more than REWARD_VIDEO_TIMEOUT ms have passed since loadRewardVideo began. With a
     * start at 1000 and the 45000 default it is false at 46000 and true from 46001.
     */
    final boolean isRewardTimeout() {
        return (System.currentTimeMillis() - rewardVideoCurTime) > REWARD_VIDEO_TIMEOUT;
    }


    /**
     * Reports success for a dialog rendered from the preloaded ad, with the container's size read
     * after the posted layout.
     */
    private void reportRenderDialogSuccess(String posId, ViewGroup container, BannerCallback callback) {
        AdLogger.debug("show render dialog succeed " + getNativeAdPlatform(mNativeAd) +
                " id = " + posId + ", width = " + container.getWidth() + ", height = " + container.getHeight());
        if (callback != null) {
            callback.onAdLoaded(AdmobLogEntry.newLogEntry(LogKey.SHOW_SUCCESS, posId, getNativeAdPlatform(mNativeAd)));
            callback.onAdResized(new PlatformPayload(AdPlatform.ADMOB, mNativeAd), container.getWidth(), container.getHeight());
        }
    }

    /**
     * Reward listener for a preloaded reward video; the flag it sets is read when the ad is
     * dismissed.
     */
    private void onRewardEarned(String platform, String posId, RewardItem rewardItem) {
        isReward = true;
        AdLogger.debug("show render video ADMOB onUserEarnedReward() " + platform + ", id = " + posId);
    }


    /**
     * Loads one native ad and shows it in the container as soon as it arrives. It serves BANNER,
     * DIALOG_BANNER and renderDialog's fallback path. A null container fails at once, and that
     * branch calls the callback without a null check, so callers must pass a callback.
     */
    private void loadBanner(Activity activity, String posId, AdPlacement posType, ViewGroup container, int width, int height, BannerCallback callback) {

        boolean isBanner = posType == AdPlacement.BANNER;
        String adType = isBanner ? "banner" : "dialog";

        AdLogger.debug("show " + adType + " ADMOB id = " + posId + " width = " + width + ", height = " + height);

        if (container == null) {
            callback.onError(ErrorCodes.errorCodeShowFail, "container is null");
            AdLogger.error("show " + adType + " params error ！！！ container must be not null");
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(activity, posId);
        builder.forNativeAd(nativeAd -> showNativeAd(isBanner, posType, container, callback, posId, adType, nativeAd));

        builder.withNativeAdOptions(buildNativeAdOptions());

        builder.withAdListener(new AdListener() {

            // Each loadBanner call creates its own listener, so every load has a separate click
            // window.
            long lastClickTime = 0;

            private String getAdPlatformType() {
                // Before any ad has been shown the platform field is empty, so the plain platform code
                // is used.
                String platform = isBanner ? bannerAdPlatform : dialogAdPlatform;
                if (TextUtils.isEmpty(platform)) {
                    platform = AdMobLoaderImpl.getVendorType().getCode();
                }
                return platform;
            }

            // Clicks reported within 1.2 seconds of the last one are ignored
            private void reportClick() {
                long currentTime = System.currentTimeMillis();
                // onAdClicked and onAdOpened can both fire for one tap, and the window makes them
                // count once. A click at 5000 is reported, an open at 5300 is dropped, and a click
                // at 6300 is reported again. The first event always passes because lastClickTime
                // starts at 0.
                if (currentTime - lastClickTime > 1200) {
                    lastClickTime = currentTime;
                    if (callback != null) {
                        callback.onAdLoaded(AdmobLogEntry.newLogEntry(LogKey.CLICK_AD, posId, getAdPlatformType()));
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (callback != null) {
                    // A failure goes out twice: as a SHOW_FAIL log entry carrying the SDK code and
                    // message, and as onError.
                    LogEntry entry = AdmobLogEntry.newLogEntry(LogKey.SHOW_FAIL, posId, getAdPlatformType());
                    entry.setCode(error.getCode());
                    entry.setMsg(error.getMessage());
                    callback.onAdLoaded(entry);
                    callback.onError(error.getCode(), error.getMessage());
                }
                AdLogger.error("show " + adType + " error " + getAdPlatformType() + " id = " + posId + ", error code = " + error.getCode() + ", error msg = " + error.getMessage());
            }


            @Override
            public void onAdClicked() {
                AdLogger.debug("show " + adType + " onAdClicked() " + getAdPlatformType() + ", id = " + posId);
                reportClick();
            }

            @Override
            public void onAdOpened() {
                AdLogger.debug("show " + adType + " onAdOpened() " + getAdPlatformType() + ", id = " + posId);
                reportClick();
            }

            @Override
            public void onAdLoaded() {
                // Only logged; display and the success report happen in the forNativeAd handler.
                AdLogger.debug("show " + adType + " onAdLoaded() " + getAdPlatformType() + ", id = " + posId);
            }
        });

        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only full-screen interstitials are supported, and that error branch needs a non-null
     * callback. A loaded ad is shown at once by InterstitialLoadCallback.
     */
    private void loadInsertScreen(Activity activity, String posId, boolean isFullScreen, InsertCallback callback) {
        AdLogger.debug("show insertScreen is fullscreen = " + isFullScreen + ", " + AdPlatform.ADMOB + " id = " + posId);
        if (!isFullScreen) {
            callback.onError(ErrorCodes.errorCodeUnknown, "AdMob SDK only support full screen ad");
            return;
        }
        InterstitialAd.load(activity, posId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, callback, posId, activity));
    }


    /**
     * Loads a reward video and shows it as soon as it arrives, through RewardedLoadCallback. The
     * start time and timeout are set, and the timeout message queued, before the load call. A
     * request timeout of 30000 replaces the static value and queues the message 30000 ms ahead; a
     * value of 0 or less keeps the last value used.
     */
    private void loadRewardVideo(AdRequest2 request, String posId, Activity activity, VideoCallback callback) {
        AdLogger.debug("show video ADMOB id = " + posId);
        if (activity == null) {
            callback.onError(ErrorCodes.errorCodeShowFail, "activity is null");
            AdLogger.error("show video params error ！！！ activity must be not null");
            return;
        }
        // Cleared before the new load so that a reward from an earlier show is not reported for
        // this one.
        isReward = false;
        RewardTimeoutInfo timeoutInfo = new RewardTimeoutInfo();
        timeoutInfo.callback = callback;
        timeoutInfo.posId = posId;

        rewardVideoCurTime = System.currentTimeMillis();
        REWARD_VIDEO_TIMEOUT = request.getLoadTimeoutMillis() > 0 ? request.getLoadTimeoutMillis() : REWARD_VIDEO_TIMEOUT;

        sendTimeoutMessageDelay(timeoutInfo, ADMOB_TIMEOUT_REWARD_VIDEO, REWARD_VIDEO_TIMEOUT);

        RewardedAd.load(activity, posId, new AdRequest.Builder().build(), new RewardedLoadCallback(this, timeoutInfo, request, callback, posId, activity));
    }


    // Reports a reward video that did not load before the timeout
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so it runs on the looper of the thread
        // that created this loader.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ADMOB_TIMEOUT_REWARD_VIDEO) {
                RewardTimeoutInfo timeoutInfo = (RewardTimeoutInfo) msg.obj;
                if (timeoutInfo != null && timeoutInfo.callback != null) {

                    // The vendor field is still empty unless RewardedLoadCallback.onAdLoaded has
                    // already filled it. The timeout is reported as no fill with the local-timeout
                    // message, first as a log entry and then through onError.
                    LogEntry entry = AdmobLogEntry.newLogEntry(LogKey.SHOW_FAIL, timeoutInfo.posId, timeoutInfo.vendor);
                    entry.setCode(ErrorCodes.errorCodeNoFill);
                    entry.setMsg(ErrorCodes.errorMessageLocalTimeout);
                    timeoutInfo.callback.onAdLoaded(entry);

                    timeoutInfo.callback.onError(ErrorCodes.errorCodeNoFill, ErrorCodes.errorMessageLocalTimeout);
                }
            }
        }
    };


    /**
     * Splash ads are always rejected.
     */
    private void loadSplash(ViewGroup container, String posId, SplashCallback callback) {
        callback.onError(ErrorCodes.errorCodeUnknown, "AdMob SDK not support this ad type");
    }


    /**
     * Loads a native ad and hands it to onPreloadNativeAd so renderDialog can display it later; no
     * container is touched. The listener matches loadBanner's, but it labels reports with
     * mNativeAd's platform, which before the first preload is the plain code.
     */
    private void preloadDialog(Activity activity, String posId, int width, int height, BannerCallback callback) {

        AdLogger.debug("show preload dialog " + AdPlatform.ADMOB + " id = " + posId + " width = " + width + ", height = " + height);
        AdLoader.Builder builder = new AdLoader.Builder(activity, posId);
        builder.forNativeAd(nativeAd -> onPreloadNativeAd(posId, width, height, callback, nativeAd));

        builder.withNativeAdOptions(buildNativeAdOptions());

        builder.withAdListener(new AdListener() {
            long lastClickTime = 0;


            // Clicks reported within 1.2 seconds of the last one are ignored
            private void reportClick() {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1200) {
                    lastClickTime = currentTime;
                    if (callback != null) {
                        callback.onAdLoaded(AdmobLogEntry.newLogEntry(LogKey.CLICK_AD, posId, getNativeAdPlatform(mNativeAd)));
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (callback != null) {
                    LogEntry entry = AdmobLogEntry.newLogEntry(LogKey.SHOW_FAIL, posId);
                    entry.setCode(error.getCode());
                    entry.setMsg(error.getMessage());
                    callback.onAdLoaded(entry);
                    callback.onError(error.getCode(), error.getMessage());
                }
                // A failed preload leaves nothing for renderDialog to use, so the next render
                // loads a fresh ad.
                isPreloaded = false;
                AdLogger.error("show preload dialog error " + getNativeAdPlatform(mNativeAd) + " id = " + posId + ", error code = " + error.getCode() + ", error msg = " + error.getMessage());
            }


            @Override
            public void onAdClicked() {
                reportClick();
                AdLogger.debug("show preload dialog onAdClicked() " + getNativeAdPlatform(mNativeAd) + ", id = " + posId);
            }


            @Override
            public void onAdOpened() {
                AdLogger.debug("show preload dialog onAdOpened() " + getNativeAdPlatform(mNativeAd) + ", id = " + posId);
                reportClick();
            }


            @Override
            public void onAdLoaded() {
                AdLogger.debug("show preload dialog onAdLoaded() " + getNativeAdPlatform(mNativeAd) + ", id = " + posId);
            }
        });

        builder.build().loadAd(new AdRequest.Builder().build());
    }


    /**
     * Fetches a reward video into mRewardedAd without showing it and without the timeout guard
     * that loadRewardVideo uses. The cache flag is cleared first, so a render call made during
     * this load reloads instead of using an older ad. Success reports SHOW_SUCCESS and then
     * onPlayStateChanged(true).
     */
    private void preloadRewardVideo(String posId, Activity activity, VideoCallback callback) {
        AdLogger.debug("show preload video ADMOB id = " + posId);
        if (activity == null) {
            callback.onError(ErrorCodes.errorCodeShowFail, "activity is null");
            AdLogger.error("show preload video params error ！！！ activity must be not null");
            return;
        }
        isRewardCache = false;

        RewardedAd.load(activity, posId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isRewardCache = false;
                mRewardedAd = null;
                if (callback != null) {
                    LogEntry entry = AdmobLogEntry.newLogEntry(LogKey.SHOW_FAIL, posId);
                    entry.setCode(error.getCode());
                    entry.setMsg(error.getMessage());
                    callback.onAdLoaded(entry);
                    callback.onError(error.getCode(), error.getMessage());
                }
                AdLogger.error("show preload video ADMOB onAdFailedToLoad() id = " + posId + ", error code = " + error.getCode() + ", error msg = " + error.getMessage());
            }


            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                isRewardCache = true;
                mRewardedAd = rewardedAd;
                String adPlatform = getVideoAdPlatform(rewardedAd);
                if (callback != null) {
                    callback.onAdLoaded(AdmobLogEntry.newLogEntry(LogKey.SHOW_SUCCESS, posId));
                    callback.onPlayStateChanged(true);
                }
                AdLogger.debug("show preload video ADMOB onAdLoaded() " + adPlatform + ", id = " + posId);
            }
        });
    }


    /**
     * Shows the preloaded native ad once, then clears isPreloaded so the next render needs a new
     * preload. Without a preloaded ad it falls back to loadBanner as DIALOG_BANNER, which loads
     * and shows in one step.
     */
    private void renderDialog(Activity activity, String posId, ViewGroup container, AdPlacement posType, int width, int height, BannerCallback callback) {
        AdLogger.debug("show render dialog " + AdPlatform.ADMOB + " id = " + posId);
        if (container == null) {
            callback.onError(ErrorCodes.errorCodeShowFail, "container is null");
            AdLogger.error("show render dialog params error ！！！ container must be not null");
            return;
        }

        if (mNativeAd != null && isPreloaded) {

            View view = generateADTypeView(posType, container);
            if (view == null) {
                if (callback != null)
                    callback.onError(ErrorCodes.errorCodeShowFail, "view is null");
                return;
            }
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            createTemplateStyle(view, mNativeAd);


            container.addView(view);

            container.post(() -> reportRenderDialogSuccess(posId, container, callback));
            isPreloaded = false;

        } else {
            loadBanner(activity, posId, AdPlacement.DIALOG_BANNER, container, width, height, callback);
            AdLogger.error("show render dialog preload is null, reload new ad");
        }

    }




    /**
     * Shows the cached reward video if a preload succeeded, clearing the cache flag first so the
     * same ad is not shown twice. Otherwise it loads and shows a new one through loadRewardVideo.
     * isReward is reset here, onRewardEarned sets it, and dismissal passes it to
     * onPlayStateChanged.
     */
    private void renderRewardVideo(AdRequest2 request, String posId, Activity activity, VideoCallback callback) {
        if (isRewardCache && mRewardedAd != null) {
            AdLogger.debug("show render video ADMOB id = " + posId);
            isReward = false;
            isRewardCache = false;
            // Resolved once before showing and shared by every callback below.
            String platform = getVideoAdPlatform(mRewardedAd);
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (callback != null) {
                        LogEntry entry = AdmobLogEntry.newLogEntry(LogKey.SHOW_FAIL, posId, platform);
                        entry.setCode(adError.getCode());
                        entry.setMsg(adError.getMessage());
                        callback.onAdLoaded(entry);
                        callback.onError(adError.getCode(), adError.getMessage());
                    }

                    AdLogger.error("show render video ADMOB onAdFailedToShowFullScreenContent() " + platform + " id = " + posId + ", error code = " + adError.getCode() + ", error msg = " + adError.getMessage());
                }


                @Override
                public void onAdDismissedFullScreenContent() {
                    if (callback != null) {
                        callback.onPlayStateChanged(isReward);
                    }
                    AdLogger.debug("show render video ADMOB onAdDismissedFullScreenContent() " + platform + ", id = " + posId);
                }


                @Override
                public void onAdImpression() {
                    AdLogger.debug("show render video ADMOB onAdImpression() " + platform + ", id = " + posId);
                }


                @Override
                public void onAdShowedFullScreenContent() {
                    if (callback != null) {
                        callback.onAdLoaded(AdmobLogEntry.newLogEntry(LogKey.SHOW_SUCCESS, posId, platform));
                    }
                    AdLogger.debug("show render video ADMOB onAdShowedFullScreenContent() " + platform + ", id = " + posId);
                }
            });

            mRewardedAd.show(activity, rewardItem -> onRewardEarned(platform, posId, rewardItem));

        } else {
            AdLogger.debug("show render video ADMOB ad not cache, reload new ad.");
            loadRewardVideo(request, posId, activity, callback);
        }
    }


    /**
     * Removes every pending message and callback on the handler before queuing, so only the latest
     * reward video load has a live timeout. RewardedLoadCallback clears the same queue on failure
     * or just before showing.
     */
    private void sendTimeoutMessageDelay(Object payload, int what, int delay) {
        handler.removeCallbacksAndMessages(null);
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = payload;
        handler.sendMessageDelayed(message, delay);
    }


}
