package com.norrovex.admob;

import app.ad.model.LogEntry;
import app.ad.model.LogKey;
import app.ad.type.AdPlatform;

/**
 * Builds the log entries the AdMob loader reports, all for vendor ADMOB.
 */
class AdmobLogEntry {

    static LogEntry newLogEntry(LogKey key, String posId) {
        return newLogEntry(key, posId, AdPlatform.ADMOB.getCode());
    }

    /**
     * platform names the network that served the ad, e.g. "ADMOB_AppLovin".
     */
    static LogEntry newLogEntry(LogKey key, String posId, String platform) {
        LogEntry entry = LogEntry.of(key, AdPlatform.ADMOB.getCode()).setPosId(posId);
        entry.platformId = platform;
        return entry;
    }
}
