/* Stand-in for a Google Mobile Ads mediation adapter: the app only reads its class name. */
package com.google.ads.mediation.facebook;

public class FacebookMediationAdapter {
}
