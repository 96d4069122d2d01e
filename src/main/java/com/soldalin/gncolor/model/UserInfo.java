/*
 * Gson-mapped user profile with ids, token, gold, counters and a nested taskCenter. Getters turn
 * the integer flags into booleans and supply a fallback nickname.
 */
package com.soldalin.gncolor.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norrovex.color.R;
import com.soldalin.gncolor.app.App;

/**
 * des: 用户信息
 */
public class UserInfo {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("cid")
    public String cid;

    @SerializedName("fu")
    public String fu;

    @SerializedName("token")
    public String token;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    /**
     * This is private, so read it through isVip(), where any nonzero value, e.g. 2, counts as VIP.
     */
    @SerializedName("is_vip")
    private int isVip;

    @SerializedName("visitor")
    public int visitor; //是否游客模式

    @SerializedName("gold")
    public int gold;

    @SerializedName("video_num")
    public int video_num;

    @SerializedName("new_user")
    public int new_user; //1:新注册；0:不是新注册; 用来区分渠道来源  针对所有过安装包的用户

    @SerializedName("create_time")
    public String create_time; //用户注册时间

    @SerializedName("login_count")
    public int login_count; //累计打开APP次数

    @SerializedName("sign_count")
    public int sign_count; //签到的天数

    @SerializedName("sign_time")
    public long sign_time; //签到时间

    @SerializedName("task_center")
    public taskCenter task_center;

    @SerializedName("push_time")
    public String push_time; //推送时间

    @SerializedName("imei")
    public String imei;

    @SerializedName("hint_count")
    public int hint_count;

    public String getNickname() {
        // A null or empty nickname falls back to the account_name_default string resource.
        return TextUtils.isEmpty(nickname) ? App.getInstance().getString(R.string.account_name_default) : nickname;
    }

    //是否会员
    public boolean isVip() {
        return isVip != 0;
    }

    //是不是访客
    public boolean isVisitor() {
        // Unlike isVip, only exactly 1 counts here, so visitor 2 returns false.
        return visitor == 1;
    }
}
