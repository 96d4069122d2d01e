/*
 * Gson-mapped flag and scene name that say whether a scene shows a banner.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

public class BannerAd {

    //是否显示，该场景是否使用到横幅广告
    @SerializedName("show")
    public boolean show;

    //横幅场景
    @SerializedName("sceneName")
    public String sceneName;


}
