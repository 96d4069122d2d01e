/*
 * Serializable, Gson-mapped gold purchase option; the JSON key "amount" fills price, the cost to
 * pay.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoldType implements Serializable {
    @SerializedName("type")
    public String type;

    @SerializedName("amount")
    public int price;//需要支付的钱

    @SerializedName("num")
    public int num;

    @SerializedName("tip_text")
    public String tipText;

    @SerializedName("title")
    public String title;
}
