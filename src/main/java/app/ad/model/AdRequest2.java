/*
 * Chainable description of one ad request: the placement, a slot id taken from an AdKeyInfo, size,
 * a preload flag and two timeouts. The timeouts are stored in seconds and read back in
 * milliseconds. Activity and container are held through weak references, so a pending request does
 * not keep them from being garbage-collected.
 */
package app.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import app.ad.type.AdPlacement;

public class AdRequest2 {

    /**
     * 广告位ID
     */
    private String posId;

    /**
     * 广告层级，如：启动页
     */
    private AdPlacement placement;

    /**
     * 用来加载广告的Activity
     */
    private WeakReference<Activity> activityRef;

    /**
     * 用来加载广告的容器
     */
    private WeakReference<ViewGroup> containerRef;

    private int width = 0;

    private int height = 0;

    /**
     * 是否为预加载请求
     */
    private boolean preload = false;

    /**
     * 展示超时秒数
     */
    private int showTimeoutSeconds = 0;

    /**
     * 加载超时秒数
     */
    private int loadTimeoutSeconds = 30;

    private AdRequest2(Activity activity, AdPlacement placement) {
        activityRef = new WeakReference<>(activity);
        setPlacement(placement);
    }

    public static AdRequest2 create(Activity activity, AdPlacement placement) {
        return new AdRequest2(activity, placement);
    }

    /**
     * Returns the reference, not the Activity, and get() yields null once the Activity has been
     * collected.
     */
    public WeakReference<Activity> getActivity() {
        return activityRef;
    }

    public AdPlacement getPlacement() {
        return placement;
    }

    /**
     * Null until setContainer is called.
     */
    public WeakReference<ViewGroup> getContainer() {
        return containerRef;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The default 30 seconds gives 30000 ms, and values above 2147483 seconds overflow the int
     * product.
     */
    public int getLoadTimeoutMillis() {
        return loadTimeoutSeconds * 1000;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * The default 0 seconds gives 0 ms.
     */
    public int getShowTimeoutMillis() {
        return showTimeoutSeconds * 1000;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * A null keyInfo clears any earlier posId rather than keeping it.
     */
    public AdRequest2 withKeyInfo(AdKeyInfo keyInfo) {
        posId = keyInfo == null ? null : keyInfo.getPosId();
        return this;
    }

    public void setPlacement(AdPlacement placement) {
        this.placement = placement;
    }

    public AdRequest2 setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public AdRequest2 setContainer(ViewGroup container) {
        containerRef = new WeakReference<>(container);
        return this;
    }

    /**
     * 设置加载超时时间
     */
    public AdRequest2 setLoadTimeoutSeconds(int timeoutSeconds) {
        loadTimeoutSeconds = timeoutSeconds;
        return this;
    }
}
