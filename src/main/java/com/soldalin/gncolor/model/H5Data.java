/*
 * Gson-mapped action string plus mubanId; ACTION_IMAGE holds one known action value.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

public class H5Data {


    public static final String ACTION_IMAGE = "rewardImage";
    @SerializedName("action")
    public String action;

    @SerializedName("mubanId")
    public String mubanId;

}
