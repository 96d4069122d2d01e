package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

/**
 * The API server's answer: code 200 is success, any other code is an error described by msg.
 */
public class Response<T> {

    public static final int CODE_SUCCESS = 200;

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
