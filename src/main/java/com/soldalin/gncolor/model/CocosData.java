/*
 * Gson-mapped pair of a user-info string and a success flag that starts as true; the constructor
 * sets only the string.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

public class CocosData {

    public CocosData(String userInfo) {
        this.userInfo = userInfo;
    }

    @SerializedName("userInfo")
    public String userInfo;

    @SerializedName("isSuccess")
    public boolean isSuccess = true;

}
