/*
 * Gson-mapped video ad result: whether it loaded, whether playback ended, and any load error
 * message.
 */
package com.soldalin.gncolor.model;

import com.google.gson.annotations.SerializedName;

public class VideoAdData {

    //视频广告是否加载完成
    @SerializedName("isLoad")
    public boolean isLoad;

    //视频广告是否播放完毕
    @SerializedName("isVideoEnd")
    public boolean isVideoEnd;

    //广告加载错误信息
    @SerializedName("errorMsg")
    public String errorMsg;


}
