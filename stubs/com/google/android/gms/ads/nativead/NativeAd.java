/* Stand-in for the Google Mobile Ads SDK: only the members this app calls. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.ResponseInfo;

/**
 * A loaded native ad; the stand-in's ads carry a plain headline naming their ad unit.
 */
public class NativeAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private boolean destroyed;

    public NativeAd(String adUnitId, ResponseInfo responseInfo) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
