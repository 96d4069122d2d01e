/*
 * Pairs an AdPlatform with an untyped data object, so readers must cast getData() to the type that
 * the platform's code stored.
 */
package app.ad.model;

import app.ad.type.AdPlatform;

public class PlatformPayload {

    private AdPlatform platform;
    private Object data;

    public PlatformPayload(AdPlatform platform, Object data) {
        this.platform = platform;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public AdPlatform getPlatform() {
        return platform;
    }
}
