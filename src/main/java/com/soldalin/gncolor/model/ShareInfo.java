/*
 * Serializable, Gson-mapped share content: title, icon, description, url, the showWXFavorite flag,
 * and scaleSize filled from the JSON key "bs".
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private static final long serialVersionUID = -6557397976006033748L;

    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;

    @SerializedName("des")
    public String des;

    @SerializedName("url")
    public String url;
    @SerializedName("bs")
    public int scaleSize;

    @SerializedName("showWXFavorite")
    public boolean showWXFavorite;
}
