package adsdk.config;

import app.ad.type.AdPlatform;

/**
 * Settings of one configured ad network, as AdManager reads them.
 */
public interface AdNetwork {

  int getTimeout();

  AdPlatform getVendorType();

  int getWidth();

  int getMinLevel();

  int getLimit();

  int getThreshold();

  int getPreloadCount();

  int getRetryCount();

  int getMaxLevel();

  int getFrequency();

  int getDelay();

  int getCacheSize();

  String getVendor();

  int getHeight();
}
