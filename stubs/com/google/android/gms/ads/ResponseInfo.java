/* Stand-in for the Google Mobile Ads SDK: only the members this app calls. */
package com.google.android.gms.ads;

/**
 * Which adapter served an ad. The stand-in serves every ad itself, through the AdMob adapter.
 */
public class ResponseInfo {
    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
