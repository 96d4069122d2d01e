/*
 * Gson-mapped logging fields with short JSON keys. getBundle() copies them into a new Android
 * Bundle, renames v to "ver" and leaves p out when it is empty.
 */
package com.soldalin.gncolor.model;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

public class LogParams {
    @SerializedName("gameid")
    public String gameid;

    @SerializedName("cid")
    public String cid;

    @SerializedName("e")
    public String event;

    @SerializedName("v")
    public String v;

    @SerializedName("uid")
    public String uid;

    @SerializedName("ct")
    public String ct;

    @SerializedName("fu")
    public String fu;

    @SerializedName("useragent")
    public String useragent;

    @SerializedName("wxscene")
    public String wxscene;

    @SerializedName("p")
    public String p;

    @SerializedName("ev")
    public String ev;

    /**
     * Keys are written even when their values are null. The exception is "p", which is added only
     * when TextUtils.isEmpty(p) is false.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putString("cid", cid);
        // Readers of the Bundle must use "ver"; a lookup of "v" returns null.
        bundle.putString("ver", v);
        bundle.putString("uid", uid);
        bundle.putString("ct", ct);
        bundle.putString("fu", fu);
        bundle.putString("useragent", useragent);

        bundle.putString("wxscene", wxscene);
        // For example, p = "" leaves no "p" key at all, so getString("p") gives null rather than
        // "".
        if (!TextUtils.isEmpty(p)) {
            bundle.putString("p", p);
        }
        bundle.putString("ev", ev);
        return bundle;
    }
}
