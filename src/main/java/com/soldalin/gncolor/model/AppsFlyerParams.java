/*
 * Gson-mapped holder of four strings, one per attribution callback event, each read from the JSON
 * key of the same name.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

/**
 * des: appsflyer 回调events统计
 */
public class AppsFlyerParams {
    @SerializedName("onAttributionFailure")
    public String onAttributionFailure;
    @SerializedName("onAppOpenAttribution")
    public String onAppOpenAttribution;
    @SerializedName("onConversionDataSuccess")
    public String onConversionDataSuccess;
    @SerializedName("onConversionDataFail")
    public String onConversionDataFail;

}
