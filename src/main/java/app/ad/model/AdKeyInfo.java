/*
 * Parsed form of a platform~posId~style key produced by AdConfigUtils.parseKeyInfo. platform is
 * null when the key's first part matches no AdPlatform code.
 */
package app.ad.model;

import app.ad.type.AdPlatform;

public class AdKeyInfo {

    /**
     * 第三方广告位ID
     */
    private String posId;

    /**
     * 第三方广告平台
     */
    private AdPlatform platform;

    public AdKeyInfo(AdPlatform platform, String posId, String supplierId) {
        this.platform = platform;
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public AdPlatform getPlatform() {
        return platform;
    }
}
