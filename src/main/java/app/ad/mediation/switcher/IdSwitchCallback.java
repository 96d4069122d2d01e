/*
 * Receives the key info picked in the background, or null when no ids exist.
 */
package app.ad.mediation.switcher;

import app.ad.model.AdKeyInfo;

/**
 * 获取下一个AdID的回调
 */
public interface IdSwitchCallback {

    void onResult(AdKeyInfo keyInfo);
}
