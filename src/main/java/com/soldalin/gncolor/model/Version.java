/*
 * Gson-mapped app update description, plus status, which starts at INIT, and percent fields for
 * download progress.
 */
package com.soldalin.gncolor.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norrovex.color.R;
import com.soldalin.gncolor.app.App;

public class Version {


    public enum DownloadStatus {
        INIT,
        DOING,
        DONE;
    }

    @SerializedName("title")
    public String title; //标题

    @SerializedName("url")
    public String downUrl;  //更新下载地址

    @SerializedName("infoCode")
    public String infoCode;
    @SerializedName("md5")
    public String md5;

    @SerializedName("forceUpdate")
    public int forceUpdate; //是否强制更新 1强制 0不强制

    @SerializedName("confirmText")
    public String confirmText; //更新按钮文本

    @SerializedName("cancelText")
    public String cancelText; //取消按钮文本

    @SerializedName("completeText")
    public String completeText; //更新完成后的提示框 文本

    @SerializedName("needWifi")
    public int needWifi;

    public DownloadStatus status = DownloadStatus.INIT;
    public long percent;


    public boolean isForce() {
        // Only exactly 1 forces the update; any other value, e.g. 2, does not.
        return forceUpdate == 1;
    }

    public boolean needWifi() {
        // By contrast, needWifi treats any nonzero value as true.
        return needWifi != 0;
    }

    public boolean isStatus(DownloadStatus status) {
        // A reference comparison is enough because each enum constant is a single instance.
        return this.status == status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public String getCompleteText() {
        // An empty or missing completeText falls back to the dialog_download_version_success
        // string resource.
        return !TextUtils.isEmpty(completeText) ? completeText : App.getInstance().getString(R.string.dialog_download_version_success);
    }
}
