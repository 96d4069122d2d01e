/*
 * Gson-mapped holder of a single completeFlag boolean.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

public class ScreenAdModel {


    /**
     * 是否已完成模板的填充
     */
    @SerializedName("completeFlag")
    public boolean completeFlag;

}
