/*
 * Gson-mapped ad configuration with a fixed serialVersionUID for Java serialization. It holds one
 * AdItem list per display style under short JSON names, plus one string setting and four integer
 * settings.
 */
package app.ad.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdConfig2 implements Serializable {
    private static final long serialVersionUID = 6834167403894899129L;

    /**
     * 启动页广告
     */
    @SerializedName("splash")
    public List<AdItem> splashAds;

    /**
     * 插页广告-对话框
     */
    @SerializedName("dialog")
    public List<AdItem> dialogAds;

    /**
     * 激励式广告
     */
    @SerializedName("rv")
    public List<AdItem> rewardVideoAds;

    @SerializedName("offerwall")
    public List<AdItem> offerwallAds;

    /**
     * 原生广告
     */
    @SerializedName("native")
    public List<AdItem> nativeAds;

    /**
     * 插页广告-弹出
     */
    @SerializedName("pop")
    public List<AdItem> popAds;

    /**
     * 插页广告-弹窗
     */
    @SerializedName("popDialog")
    public List<AdItem> popDialogAds;

    /**
     * When Gson builds the object through the implicit no-arg constructor, fields absent from the
     * JSON keep these initial values, while absent list fields stay null.
     */
    @SerializedName("adg")
    public String adgId = "";

    @SerializedName("ad_close")
    public int adCloseTime = 0;

    @SerializedName("rv_cache")
    public int rewardVideoCache = 0;

    /**
     * 激励视频超时
     */
    @SerializedName("rv_timeout")
    public int rewardVideoTimeout = 0;

    @SerializedName("splashDialog")
    public int splashDialogDelay = 0;
}
