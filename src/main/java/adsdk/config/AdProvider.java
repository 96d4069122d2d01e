/*
 * Contract for a vendor loader: AdManager.init creates each one by class name, calls initSDK, then
 * registers it by vendor type.
 */
package adsdk.config;

import android.content.Context;

import app.ad.model.AdRequest2;
import app.ad.model.PlatformPayload;

public interface AdProvider {

  void initSDK(Context context, AdConfig2 config);

  <Callback>
  void loadAD(AdRequest2 adRequest, String placementId, Callback callback);

  void recycleAD(PlatformPayload payload);
}
