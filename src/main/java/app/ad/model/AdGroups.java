/*
 * Holds seven AdIdList groups in final fields, one per placement kind, and
 * AdConfigUtils.buildAdGroups fills them by merging every network's slot ids. Each getter returns
 * the stored AdIdList itself, so a change made to its lists is seen by every other holder of this
 * group.
 */
package app.ad.model;

public class AdGroups {

    /**
     * 欢迎页
     */
    private final AdIdList splash;

    /**
     * 横幅
     */
    private final AdIdList banner;

    /**
     * 激励视频
     */
    private final AdIdList rewardVideo;

    /**
     * 插屏-对话框
     */
    private final AdIdList dialogBanner;

    /**
     * 插屏
     */
    private final AdIdList insertScreen;

    /**
     * 插屏-弹窗
     */
    private final AdIdList insertPop;
    /**
     * Group for the offerwall banner placement, which buildAdGroups fills from each network's
     * native slot map.
     */
    private final AdIdList offerwallBanner;

    public AdGroups(AdIdList splash, AdIdList banner, AdIdList rewardVideo, AdIdList dialogBanner, AdIdList insertScreen, AdIdList insertPop, AdIdList offerwallBanner) {
        this.splash = splash;
        this.banner = banner;
        this.rewardVideo = rewardVideo;
        this.dialogBanner = dialogBanner;
        this.insertScreen = insertScreen;
        this.insertPop = insertPop;
        this.offerwallBanner = offerwallBanner;
    }

    public AdIdList getBanner() {
        return banner;
    }

    public AdIdList getDialogBanner() {
        return dialogBanner;
    }

    public AdIdList getInsertPop() {
        return insertPop;
    }

    public AdIdList getInsertScreen() {
        return insertScreen;
    }

    public AdIdList getOfferwallBanner() {
        return offerwallBanner;
    }

    public AdIdList getSplash() {
        return splash;
    }

    public AdIdList getRewardVideo() {
        return rewardVideo;
    }
}
