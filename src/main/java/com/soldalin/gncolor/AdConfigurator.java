/*
 * Builds a fixed in-code ad configuration and hands it to the ad SDK builder. createAdConfig fills
 * an AdConfig2 with one ADMOB unit per placement list, each made by createAdUnit, and leaves the
 * offerwall, splash and pop-dialog lists empty. initAds then calls buildAdUnits once per
 * placement; each call filters that placement's list by platform code and wraps the matching unit
 * ids in a map keyed by the app channel. The maps go into one SdkConfig, which is registered with
 * the AdConfig2.Builder that initAds receives. The config must be created before buildAdUnits
 * runs, because buildAdUnits reads the lists that createAdConfig fills.
 */
package com.soldalin.gncolor;

import android.app.Application;

import com.soldalin.gncolor.app.App;

import adsdk.config.AdNetwork;
import adsdk.config.AdOptions;
import adsdk.config.SdkConfig;
import app.ad.model.AdConfig2;
import app.ad.model.AdItem;
import app.ad.type.AdOrderStrategy;
import app.ad.type.AdPlacement;
import app.ad.type.AdPlatform;
import ad.sdk.core.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdConfigurator {

    /**
     * Picks the list for the placement, keeps the adId of every item whose adType matches the
     * platform code, and returns a one-entry map from App.channel to those ids. For example, with
     * nativeAds holding one ADMOB item and BANNER requested for ADMOB, the result is {channel:
     * [that id]}. With no match the array is empty, not null.
     */
    private static HashMap<String, String[]> buildAdUnits(AdConfig2 config, AdPlatform platform, AdPlacement placement) {
        List<AdItem> items;
        if (placement == AdPlacement.BANNER) {
            items = config.nativeAds;
        } else if (placement == AdPlacement.DIALOG_BANNER) {
            items = config.dialogAds;
        } else if (placement == AdPlacement.REWARD_VIDEO) {
            items = config.rewardVideoAds;
        } else if (placement == AdPlacement.INSERT_SCREEN) {
            items = config.popAds;
        } else {
            // Any other placement yields null, and the method then returns null instead of an
            // empty map.
            items = null;
        }
        if (items == null) {
            return null;
        }
        ArrayList<String> results = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // The match ignores case, so an adType stored in a different case still counts. An
            // item with a null adType would throw here.
            if (items.get(i).adType.equalsIgnoreCase(platform.getCode())) {
                results.add(items.get(i).adId);
            }
        }
        HashMap<String, String[]> map = new HashMap<>();
        // All ids share one key, the value App.channel holds at the time of the call.
        map.put(App.channel, results.toArray(new String[0]));
        return map;
    }

    public static AdConfig2 createAdConfig() {
        AdConfig2 config = new AdConfig2();
        config.adgId = "app-default";
        config.adCloseTime = 0;

        // Placements this app does not configure get empty lists rather than null.
        config.offerwallAds = new ArrayList<>();
        config.splashAds = new ArrayList<>();
        config.popDialogAds = new ArrayList<>();

        config.dialogAds = new ArrayList<>();
        config.dialogAds.add(createAdUnit(AdPlatform.ADMOB, "YOUR_ADMOB_DIALOG_UNIT_ID"));

        config.nativeAds = new ArrayList<>();
        config.nativeAds.add(createAdUnit(AdPlatform.ADMOB, "YOUR_ADMOB_BANNER_UNIT_ID"));

        config.popAds = new ArrayList<>();
        config.popAds.add(createAdUnit(AdPlatform.ADMOB, "YOUR_ADMOB_INSERT_SCREEN_UNIT_ID"));

        config.rewardVideoAds = new ArrayList<>();
        config.rewardVideoAds.add(createAdUnit(AdPlatform.ADMOB, "YOUR_ADMOB_REWARD_VIDEO_UNIT_ID"));

        return config;
    }

    private static AdItem createAdUnit(AdPlatform platform, String adId) {
        AdItem item = new AdItem();
        // adType holds the platform code, which buildAdUnits compares against, so units built here
        // match their own platform.
        item.adType = platform.getCode();
        item.adId = adId;
        item.jump = 0;
        return item;
    }

    /**
     * 初始化广告SDK
     */
    public void initAds(Application application, adsdk.config.AdConfig2.Builder adBuilder) {
        // 1. 创建 AdConfig2
        AdConfig2 config = AdConfigurator.createAdConfig();
        // 2. 创建 ADMob 配置
        SdkConfig.Builder admobConfBuilder = SdkConfig.builder();
        admobConfBuilder.setVendor("YOUR_ADMOB_APP_ID");// 请设置真实的 ADMOB APP ID
        admobConfBuilder.setVendorType(AdPlatform.ADMOB);
        admobConfBuilder
                .setBannerSlots(AdConfigurator.buildAdUnits(config, AdPlatform.ADMOB, AdPlacement.BANNER));// 对应 nativeAds
        admobConfBuilder
                .setRewardSlots(AdConfigurator.buildAdUnits(config, AdPlatform.ADMOB, AdPlacement.REWARD_VIDEO));
        admobConfBuilder
                .setInterstitialSlots(AdConfigurator.buildAdUnits(config, AdPlatform.ADMOB, AdPlacement.DIALOG_BANNER));
        admobConfBuilder
                .setFeedSlots(AdConfigurator.buildAdUnits(config, AdPlatform.ADMOB, AdPlacement.INSERT_SCREEN));
        // Both dimensions go through dpToPx: the screen width value and a fixed 220.
        admobConfBuilder
                .setSize(DisplayUtils.dpToPx(application, DisplayUtils.getScreenWidth(application)),
                        DisplayUtils.dpToPx(application, 220.0F));
        admobConfBuilder.setLevels(DisplayUtils.getScreenWidth(application), -2);

        SdkConfig admobConf = admobConfBuilder.build();

        // 3. 广告SDK 系统设置
        adBuilder.setApplication(application);
        AdOptions options = AdOptions.create();
        options.setCacheEnabled(false);
        adBuilder.setFeatures(options);
        adBuilder.setAppName(AppActivity.class.getName());// 当前 Activity 名称
        adBuilder.setAppId(App.channel);// 渠道名
        adBuilder.setDebug(true);
        adBuilder.setCacheEnabled(true);
        // The SDK array holds only the ADMOB SdkConfig built above, so its slot maps are the only
        // ones configured here.
        adBuilder.setSdks(new AdNetwork[]{admobConf});// 设置渠道
        adBuilder.setTestMode(true);
        adBuilder.setStrategy(AdOrderStrategy.STRATIFIED_PRIORITY);// 设置广告展示策略，当前为分层优先
        // build() is called for its effect on the SDK; the result is not kept.
        adBuilder.build();
    }

}
