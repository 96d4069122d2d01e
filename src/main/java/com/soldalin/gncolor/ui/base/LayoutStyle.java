package com.soldalin.gncolor.ui.base;

import com.norrovex.color.R;

/**
 * How BaseActivity lays out a screen: with a title bar above the content (NORMAL) or the content
 * alone over the whole window (FULLSCREEN); titleBarColor colours the title bar and status bar.
 */
public class LayoutStyle {

    public enum TitleBarMode {
        NORMAL,
        FULLSCREEN
    }

    private TitleBarMode mode = TitleBarMode.NORMAL;
    private int titleBarColor = R.color.title_bar_bg;

    public TitleBarMode getMode() {
        return mode;
    }

    public void setMode(TitleBarMode mode) {
        this.mode = mode;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }

    /**
     * @param colorRes a colour resource id
     */
    public void setTitleBarColor(int colorRes) {
        this.titleBarColor = colorRes;
    }
}
