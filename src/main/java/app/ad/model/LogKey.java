/*
 * Log event kinds, each carrying the short string that getValue returns for reporting.
 */
package app.ad.model;

public enum LogKey {

    /**
     * 描述：展示广告成功
     */
    SHOW_SUCCESS("showadsuc"),
    SHOW_FAIL("showadfail"),
    /**
     * 描述：点击广告
     */
    CLICK_AD("clickad");

    public String value;

    LogKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
