/*
 * Gson-mapped button for the ad dialog. initView() pushes its text, light or dark state and icon
 * onto the left or right views of an inflated layout, which must contain the matching ids.
 */
package com.soldalin.gncolor.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.norrovex.color.R;

import android.text.TextUtils;

public class DialogButton {

    // 点击关闭
    @SerializedName("clickClose")
    public boolean clickClose = true;
    // 按钮文本是否html格式
    @SerializedName("textIsHtml")
    public boolean textIsHtml;
    // 额外数据，调用者点击事件传递依据
    @SerializedName("extraData")
    public String extraData;
    // 按钮文本
    @SerializedName("text")
    public String text;
    // 图标类型：0 无图标，1 视频图标，其他为金币图标
    @SerializedName("iconType")
    public int iconType;
    //是否亮色主题 默认黑色
    @SerializedName("isLight")
    public boolean isLight;

    /**
     * 获取按钮文本
     *
     * @return 按钮文本
     */
    public String getButtonText() {
        // If TextUtils.isEmpty(text) is false, the trimmed text is returned. Otherwise "" is returned.
        return !TextUtils.isEmpty(text) ? text.trim() : "";
    }

    /**
     * 更新按钮布局，隐藏和显示
     *
     * @param v      布局
     * @param isLeft 是否为左侧按钮
     */
    public void initView(View v, boolean isLeft) {
        int btnResId = isLeft ? R.id.tvDialogAdLeftBtn : R.id.tvDialogAdRightBtn;
        TextView btn = v.findViewById(btnResId);
        btn.setText(this.getButtonText());
        // The light theme is shown through the TextView's selected state.
        btn.setSelected(this.isLight);
        int iconId = isLeft ? R.id.videoIconLeft : R.id.videoIconRight;
        ImageView iconView = v.findViewById(iconId);
        // Any iconType other than 0 shows the icon. A value of 1 picks the video drawable and
        // every other nonzero value picks gold, so iconType 2 shows gold. A hidden icon still gets
        // its background set.
        boolean hasIcon = (this.iconType != 0);
        iconView.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        int iconWhich = (iconType == 1) ? R.drawable.dialog_ad_video : R.drawable.dialog_ad_gold;
        iconView.setBackgroundResource(iconWhich);
    }
}
