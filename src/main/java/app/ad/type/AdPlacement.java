/*
 * Placement kinds an ad request can target. buildAdGroups collects ids for seven of them, and the
 * preload and render variants get none there.
 */
package app.ad.type;

public enum AdPlacement {

    /**
     * 描述：启动广告
     */
    SPLASH,

    /**
     * 描述：横幅广告
     */
    BANNER,

    /**
     * 激励视频
     */
    PRELOAD_REWARD_VIDEO,
    RENDER_REWARD_VIDEO,
    REWARD_VIDEO,

    /**
     * 插屏
     */
    INSERT_SCREEN,

    /**
     * 描述：插屏弹窗
     */
    INSERT_POP,
    DIALOG_BANNER,
    PRELOAD_DIALOG,
    RENDER_DIALOG,
    OFFERWALL_BANNER,
    PRELOAD_OFFERWALL_BANNER,
    RENDER_OFFERWALL_BANNER;
}
