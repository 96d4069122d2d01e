/*
 * Serializable, Gson-mapped VIP offer whose JSON "img" fills poster and "amount" fills price, with
 * a title.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipPoster implements Serializable {

    @SerializedName("img")
    public String poster;

    //vip价格
    @SerializedName("amount")
    public int price;

    @SerializedName("title")
    public String title;

}
