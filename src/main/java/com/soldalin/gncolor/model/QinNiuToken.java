/*
 * Gson-mapped upload token with storage details and a nested OSSToken; isTimeout() says whether it
 * has lapsed.
 */
package com.soldalin.gncolor.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class QinNiuToken {

    @SerializedName("token")
    public String token;
    @SerializedName("expired")
    public long expired;
    @SerializedName("bucket")
    public String bucket;
    @SerializedName("domain")
    public String domain;
    @SerializedName("prefix")
    public String prefix;
    @SerializedName("endpoint")
    public String endpoint;
    @SerializedName("aliyun")
    public OSSToken aliyunToken;

    /**
     * token是否过期
     *
     * @return 是否过期
     */
    public boolean isTimeout() {
        // expired is treated as Unix seconds. For example, expired 100 counts as timed out from
        // 100000 ms on; an empty token always does.
        return TextUtils.isEmpty(token) || (System.currentTimeMillis() >= 1000L * expired);
    }
}
