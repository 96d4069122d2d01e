/*
 * Describes a dialog through Gson-mapped fields: slot, type, title, optional HTML content, close
 * behaviour and up to two DialogButton objects. test() builds a sample and getContent() trims the
 * content. isOneButtonStyle() also normalises the single-button case, so call it before reading
 * leftButton or rightButton for layout.
 */
package com.soldalin.gncolor.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DialogAdInfo {

    /**
     * Builds a fixed two-button sample. The left button uses iconType 1, the video icon, with the
     * dark style. The right button keeps iconType 0, no icon, with the light style.
     */
    public static DialogAdInfo test() {
        DialogAdInfo info = new DialogAdInfo();
        info.slot = "testButton";
        info.type = 0;
        info.title = "测试标题";

        // The content is HTML font markup, which is why isContentHtml is set to true below.
        info.content = "<font color='#9A9A9A'>使用 </font>" +
                "<font color='#fe3e3c'>" + 200 + "金币</font>" +
                "<font color='#9A9A9A'> 解锁图稿</font>";
        info.isContentHtml = true;
        info.showClose = true;

        // 左边按钮
        DialogButton leftButton = new DialogButton();
        info.leftButton = leftButton;
        leftButton.extraData = "clickLeft";
        leftButton.text = "左边按钮";
        leftButton.iconType = 1;
        leftButton.isLight = false;

        // 右边按钮
        DialogButton rightButton = new DialogButton();
        info.rightButton = rightButton;
        rightButton.extraData = "clickRight";
        rightButton.text = "右边按钮";
        rightButton.isLight = true;

        return info;
    }

    // 插槽标识，调用方用于区分弹窗事件用
    @SerializedName("slot")
    public String slot;
    // 弹窗类型
    @SerializedName("type")
    public int type;
    // 标题
    @SerializedName("title")
    public String title;
    // 内容
    @SerializedName("content")
    public String content;
    // 内容是否为html
    @SerializedName("isContentHtml")
    public boolean isContentHtml;


    // 是否显示x按钮关闭
    @SerializedName("showClose")
    public boolean showClose;
    // 点击手动外部关闭
    @SerializedName("closeOutside")
    public boolean closeOutside;
    // 左侧按钮
    @SerializedName("leftButton")
    public DialogButton leftButton;
    // 右侧按钮 
    @SerializedName("rightButton")
    public DialogButton rightButton;


    //--------------------------------------------------
    public String getContent() {
        // Null or empty content gives "", never null.
        return !TextUtils.isEmpty(content) ? content.trim() : "";
    }

    /**
     * 左右其中一个为空都会decode成单个按钮布局
     *
     * @return true 是单个按钮布局，否则false
     */
    public boolean isOneButtonStyle() {
        boolean isOne = (leftButton != null && rightButton == null) ||
                (leftButton == null && rightButton != null);
        if (isOne) {
            // Moves the lone button into rightButton and clears leftButton. For example, left set
            // and right null gives right = the former left and left = null. A second call still
            // returns true.
            rightButton = rightButton != null ? rightButton : leftButton;
            leftButton = null;
        }
        return isOne;
    }
}
