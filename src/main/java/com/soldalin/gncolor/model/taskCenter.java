/*
 * Gson-mapped task-centre counters for daily free gold, easter_egg, completed pictures and two
 * picture-completion goals, read from snake_case JSON keys that match the field names.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

public class taskCenter {

    //每日免费金币数
    @SerializedName("free_gold_over")
    public int free_gold_over;

    //得到的每日金币数
    @SerializedName("free_gold_curr")
    public int free_gold_curr;

    //复活蛋
    @SerializedName("easter_egg")
    public int easter_egg;

    //完成图稿的总数目
    @SerializedName("complete_picture_curr")
    public int complete_picture_curr;

    @SerializedName("complete_picture_1_over")
    public int complete_picture_1_over;

    //完成两幅图稿
    @SerializedName("complete_picture_2_over")
    public int complete_picture_2_over;

}
