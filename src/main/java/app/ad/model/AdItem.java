/*
 * One configured ad entry as Gson reads it. buildPlacementIds keeps it only when adType matches an
 * enabled SDK code, ignoring case.
 */
package app.ad.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdItem implements Serializable {
    private static final long serialVersionUID = -6148965293334256236L;

    /**
     * 广告平台类型，如：CSJ
     */
    @SerializedName("adType")
    public String adType;

    /**
     * 广告位ID
     */
    @SerializedName("adId")
    public String adId;

    /**
     * 广告样式
     */
    @SerializedName("style")
    public String style = "0";

    /**
     * buildPlacementIds uses this as the entry's weight.
     */
    @SerializedName("jump")
    public int jump = 0;

}
