/*
 * Holds ad settings that Gson maps from the JSON keys named in the SerializedName annotations:
 * per-format ad ids, a polling interval, an off switch, a register flag and a nested block of
 * default ad data.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

public class AdConfig {

    //oppo 横幅id
    @SerializedName("oppo_banner")
    public String oppoBanner;
    //广告轮询时间
    @SerializedName("banner_time")
    public int bannerTime = 30000;
    // 横幅广告id
    @SerializedName("banner_ad")
    public String bannerAd;
    //开屏广告id
    @SerializedName("splash_ad")
    public String splashAd;
    //视频广告id
    @SerializedName("video_ad")
    public String videoAd;
    //是否关闭广告
    @SerializedName("ad_close")
    public boolean adClose;
    //是否注册
    @SerializedName("account_register")
    public boolean accountRegister = false;


    /**
     * This is a non-static inner class, so each instance belongs to an enclosing AdConfig.
     */
    public class DefaultADConfig {

        //默认开屏数据
        @SerializedName("default_splash")
        public String defaultSplash;
        //默认横幅数据
        @SerializedName("default_banner")
        public String defaultBanner;
        //该场景默认视频数据
        @SerializedName("default_video")
        public String defaultVideo;
    }

    @SerializedName("default_config")
    public DefaultADConfig adDefaultConfig;

}
