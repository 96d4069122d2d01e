/*
 * Turns ad configuration into key lists for placement groups. joinKey builds each ad's key from
 * platform, slot id and a third part joined by the separator, and parseKeyInfo splits a key back
 * into an AdKeyInfo. buildPlacementIds filters AdItem lists against the SDKs enabled in the
 * AdManager config. buildAdGroups walks each network's per-placement slot maps through
 * collectIdsForType, buildIdList and getPriorityValue and merges the results into one AdGroups,
 * with weights carried in a list parallel to the keys.
 */
package app.ad.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import adsdk.core.AdManager;
import adsdk.config.AdNetwork;
import adsdk.config.SdkConfig;
import app.ad.model.AdGroups;
import app.ad.model.AdIdList;
import app.ad.model.AdItem;
import app.ad.model.AdKeyInfo;
import app.ad.type.AdPlacement;
import app.ad.type.AdPlatform;

public class AdConfigUtils {

    /**
     * 广告键各部分之间的分隔符
     */
    public static String separator = "~";

    /**
     * 作用：解析 平台~广告位ID~样式 形式的广告键 <br/>
     * 输出：解析结果，输入为空或不含分隔符时返回null
     */
    public static AdKeyInfo parseKeyInfo(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        // Example: "ab~12~3" gives firstIndex 2 and lastIndex 5, so plat is "ab", posId is "12"
        // and the third part is "3".
        int firstIndex = input.indexOf(separator);
        if (firstIndex == -1) {
            return null;
        }
        // Because lastIndexOf is used, separators inside the middle stay in posId, so "ab~1~2~3"
        // yields posId "1~2".
        int lastIndex = input.lastIndexOf(separator);
        String plat = input.substring(0, firstIndex);
        String posId = input.substring(firstIndex + 1, lastIndex);
        String supplierId = input.substring(lastIndex + 1);
        // The platform is null when plat matches no AdPlatform code.
        return new AdKeyInfo(AdPlatform.fromCode(plat), posId, supplierId);
    }

    /**
     * 作用：按已接入的平台筛选广告项并生成广告列表 <br/>
     * 输出：广告列表，list为空时返回null
     */
    public static AdIdList buildPlacementIds(List<AdItem> list) {
        // Stays null for a null or empty list, but a non-empty list where no item matches still
        // yields an AdIdList with two empty lists.
        AdIdList result = null;
        if (list != null && !list.isEmpty()) {
            LinkedList<String> ids = new LinkedList<String>();
            LinkedList<Number> weights = new LinkedList<Number>();
            // Enabled SDK codes are lowercased once here, and each item's adType is lowercased
            // before the lookup, so matching ignores case while the stored key keeps the item's
            // original spelling.
            AdNetwork[] networks = AdManager.getInstance().getConfig().getSdks();
            ArrayList<String> adTypeList = new ArrayList<String>();
            for (AdNetwork network : networks) {
                adTypeList.add(network.getVendorType().getCode().toLowerCase());
            }
            for (AdItem item : list) {
                // Example: with enabled codes "a" and "b", an item with adType "A", adId "9",
                // style "0" and jump 2 adds key "A~9~0" with weight 2, while an item typed "c" is
                // dropped.
                if (adTypeList.contains(item.adType.toLowerCase())) {
                    ids.add(joinKey(item.adType, item.adId, item.style));
                    weights.add(item.jump);
                }
            }
            result = new AdIdList(ids, weights);
        }
        return result;
    }

    /**
     * 作用：汇总各平台配置，按广告类型生成广告组 <br/>
     * 输出：返回一个广告组AdGroups
     */
    public static AdGroups buildAdGroups(AdNetwork[] networks) {
        // Seven empty accumulators, one per group, so every group in the result is non-null even
        // when no network configures it.
        AdIdList splash = new AdIdList(new LinkedList<>(), new LinkedList<>());
        AdIdList banner = new AdIdList(new LinkedList<>(), new LinkedList<>());
        AdIdList rewardVideo = new AdIdList(new LinkedList<>(), new LinkedList<>());
        AdIdList dialogBanner = new AdIdList(new LinkedList<>(), new LinkedList<>());
        AdIdList insertScreen = new AdIdList(new LinkedList<>(), new LinkedList<>());
        AdIdList insertPop = new AdIdList(new LinkedList<>(), new LinkedList<>());
        AdIdList offerwallBanner = new AdIdList(new LinkedList<>(), new LinkedList<>());
        // appId and channel are read once here and used as lookup keys into every network's slot
        // maps.
        String appId = AdManager.getInstance().getAppId();
        String channel = AdManager.getInstance().getChannel();
        for (AdNetwork adNetwork : networks) {
            // Each element must be an SdkConfig, since any other AdNetwork makes this cast throw
            // ClassCastException.
            SdkConfig network = (SdkConfig) adNetwork;
            String adType = network.getVendorType().getCode();
            AdIdList splashIds = collectIdsForType(adType, network, AdPlacement.SPLASH, appId, channel);
            AdIdList bannerIds = collectIdsForType(adType, network, AdPlacement.BANNER, appId, channel);
            AdIdList rewardVideoIds = collectIdsForType(adType, network, AdPlacement.REWARD_VIDEO, appId, channel);
            AdIdList dialogBannerIds = collectIdsForType(adType, network, AdPlacement.DIALOG_BANNER, appId, channel);
            AdIdList insertScreenIds = collectIdsForType(adType, network, AdPlacement.INSERT_SCREEN, appId, channel);
            AdIdList insertPopIds = collectIdsForType(adType, network, AdPlacement.INSERT_POP, appId, channel);
            AdIdList offerwallBannerIds = collectIdsForType(adType, network, AdPlacement.OFFERWALL_BANNER, appId, channel);

            // Networks are merged in array order, so ids from earlier networks come first. Ids and
            // weights are appended together to keep the two lists index-aligned.
            if (splashIds != null) {
                splash.getIds().addAll(splashIds.getIds());
                splash.getWeights().addAll(splashIds.getWeights());
            }
            if (bannerIds != null) {
                banner.getIds().addAll(bannerIds.getIds());
                banner.getWeights().addAll(bannerIds.getWeights());
            }
            if (rewardVideoIds != null) {
                rewardVideo.getIds().addAll(rewardVideoIds.getIds());
                rewardVideo.getWeights().addAll(rewardVideoIds.getWeights());
            }
            if (dialogBannerIds != null) {
                dialogBanner.getIds().addAll(dialogBannerIds.getIds());
                dialogBanner.getWeights().addAll(dialogBannerIds.getWeights());
            }
            if (insertScreenIds != null) {
                insertScreen.getIds().addAll(insertScreenIds.getIds());
                insertScreen.getWeights().addAll(insertScreenIds.getWeights());
            }
            if (insertPopIds != null) {
                insertPop.getIds().addAll(insertPopIds.getIds());
                insertPop.getWeights().addAll(insertPopIds.getWeights());
            }
            if (offerwallBannerIds != null) {
                offerwallBanner.getIds().addAll(offerwallBannerIds.getIds());
                offerwallBanner.getWeights().addAll(offerwallBannerIds.getWeights());
            }
        }
        return new AdGroups(splash, banner, rewardVideo, dialogBanner, insertScreen, insertPop, offerwallBanner);
    }

    /**
     * 作用：用分隔符拼接广告键 <br/>
     */
    public static String joinKey(String platform, String posId, String style) {
        // No escaping: a part that contains "~" shifts how parseKeyInfo splits the key.
        return platform + separator + posId + separator + style;
    }

    /**
     * 作用：取某平台在该广告类型下的广告ID，先按appId查找，没有则按渠道查找 <br/>
     * 输出：广告列表，该类型没有配置时返回null
     */
    private static AdIdList collectIdsForType(String type, SdkConfig network, AdPlacement placement, String appId, String channel) {
        // Each placement reads its own slot map: INSERT_SCREEN uses feed slots, INSERT_POP video
        // slots, OFFERWALL_BANNER native slots and DIALOG_BANNER interstitial slots. Placements
        // without a case return null.
        AdIdList result = null;
        switch (placement) {
            case SPLASH:
                if (isNotEmptyMap(network.getSplashSlots())) {
                    // The channel entry is used only when the appId entry is missing or an empty
                    // array. If both are absent, buildIdList returns an empty list rather than
                    // null, while a null or empty map skips the case and leaves null.
                    String[] splashIds = network.getSplashSlots().get(appId);
                    if (!isNotEmptyArray(splashIds)) {
                        splashIds = network.getSplashSlots().get(channel);
                    }
                    result = buildIdList(placement, network, splashIds, type);
                }
                break;

            case BANNER:
                if (isNotEmptyMap(network.getBannerSlots())) {
                    String[] bannerIds = network.getBannerSlots().get(appId);
                    if (!isNotEmptyArray(bannerIds)) {
                        bannerIds = network.getBannerSlots().get(channel);
                    }
                    result = buildIdList(placement, network, bannerIds, type);
                }
                break;

            case REWARD_VIDEO:
                if (isNotEmptyMap(network.getRewardSlots())) {
                    String[] rewardIds = network.getRewardSlots().get(appId);
                    if (!isNotEmptyArray(rewardIds)) {
                        rewardIds = network.getRewardSlots().get(channel);
                    }
                    result = buildIdList(placement, network, rewardIds, type);
                }
                break;

            case INSERT_SCREEN:
                if (isNotEmptyMap(network.getFeedSlots())) {
                    String[] feedIds = network.getFeedSlots().get(appId);
                    if (!isNotEmptyArray(feedIds)) {
                        feedIds = network.getFeedSlots().get(channel);
                    }
                    result = buildIdList(placement, network, feedIds, type);
                }
                break;

            case INSERT_POP:
                if (isNotEmptyMap(network.getVideoSlots())) {
                    String[] videoIds = network.getVideoSlots().get(appId);
                    if (!isNotEmptyArray(videoIds)) {
                        videoIds = network.getVideoSlots().get(channel);
                    }
                    result = buildIdList(placement, network, videoIds, type);
                }
                break;

            case OFFERWALL_BANNER:
                if (isNotEmptyMap(network.getNativeSlots())) {
                    String[] nativeIds = network.getNativeSlots().get(appId);
                    if (!isNotEmptyArray(nativeIds)) {
                        nativeIds = network.getNativeSlots().get(channel);
                    }
                    result = buildIdList(placement, network, nativeIds, type);
                }
                break;

            case DIALOG_BANNER:
                if (isNotEmptyMap(network.getInterstitialSlots())) {
                    String[] interstitialIds = network.getInterstitialSlots().get(appId);
                    if (!isNotEmptyArray(interstitialIds)) {
                        interstitialIds = network.getInterstitialSlots().get(channel);
                    }
                    result = buildIdList(placement, network, interstitialIds, type);
                }
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * 作用：获取广告键的第三部分，激励视频和对话框插屏取平台配置，其余为"0" <br/>
     */
    private static String getPriorityValue(AdPlacement placement, SdkConfig network) {
        // The returned value becomes the third key part, so reward-video keys take the form
        // type~id~primaryKey and dialog-banner keys type~id~secondaryKey.
        String primary = "0";
        switch (placement) {
            case REWARD_VIDEO:
                primary = network.getPrimaryKey();
                break;

            case DIALOG_BANNER:
                primary = network.getSecondaryKey();
                break;

            default:
                break;
        }
        return primary;
    }

    /**
     * 作用：把广告ID拼接成广告键并生成广告列表，权重均为0 <br/>
     */
    private static AdIdList buildIdList(AdPlacement placement, SdkConfig network, String[] ids, String type) {
        AdIdList slot = new AdIdList(new LinkedList<>(), new LinkedList<>());
        // A null or empty ids array yields an AdIdList with empty lists rather than null.
        if (isNotEmptyArray(ids)) {
            for (String id : ids) {
                // The third part is recomputed for each id but depends only on placement and
                // network, so all keys from one call share it. Example: type "ab", ids ["1","2"]
                // and SPLASH give "ab~1~0" and "ab~2~0" with weights 0 and 0.
                slot.getIds().add(joinKey(type, id, getPriorityValue(placement, network)));
                slot.getWeights().add(0);
            }
        }
        return slot;
    }

    /**
     * 描述：判断Map不为null且不为空
     */
    public static boolean isNotEmptyMap(HashMap<String, String[]> map) {
        return map != null && !map.isEmpty();
    }

    /**
     * 描述：判断数组不为null且不为空
     */
    public static boolean isNotEmptyArray(String[] array) {
        return array != null && array.length != 0;
    }
}
