/*
 * Holds optional feature flags and a string extras map, and is made only through create(). Cache,
 * debug and logging all start true, and only caching can be changed here.
 */
package adsdk.config;

import java.util.HashMap;

public class AdOptions {
  private AdOptions(){}
  private boolean cacheEnabled = true;
  private HashMap<String, String> extras;
  private String sourceId, sourceName;
  private boolean debugEnabled = true, loggingEnabled = true;

  public static AdOptions create() {
    return new AdOptions();
  }

  public AdOptions setCacheEnabled(boolean enabled) {
    this.cacheEnabled = enabled;
    return this;
  }

  public String getSourceName() {
    return sourceName;
  }

  public HashMap<String, String> getExtras() {
    // The map is created lazily, so callers never get null and can fill the returned map in place.
    if (extras == null) extras = new HashMap<>();
    return extras;
  }

  public String getSourceId() {
    return sourceId;
  }

  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  public boolean isLoggingEnabled() {
    return loggingEnabled;
  }

  public boolean isCacheEnabled() {
    return cacheEnabled;
  }
}
