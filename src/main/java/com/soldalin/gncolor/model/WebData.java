/*
 * Serializable title and url pair; the one-argument constructor and newInstance set the title to
 * "".
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebData implements Serializable {

    public WebData(String url) {
        this("", url);
    }

    public static WebData newInstance(String url) {
        return new WebData(url);
    }

    public WebData(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @SerializedName("title")
    private String title = "";

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
