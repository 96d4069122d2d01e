/*
 * Gson-mapped upload data: the JSON "path" fills localPath, alongside a urlName and a token
 * string.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

public class OssData {

    @SerializedName("path")
    public String localPath;

    @SerializedName("urlName")
    public String urlName;

    @SerializedName("tokenData")
    public String tokenData;

}
