/*
 * Gson-mapped temporary storage credentials: key id, key secret, expiration string and security
 * token, read from capitalised JSON keys.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

public class OSSToken {

    @SerializedName("AccessKeyId") public String accessKeyId;
    @SerializedName("AccessKeySecret") public String accessKeySecret;
    @SerializedName("Expiration") public String expiration;
    @SerializedName("SecurityToken") public String securityToken;

}
