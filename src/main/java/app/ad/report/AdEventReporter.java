/*
 * Sends show-success, show-failure and click events for an ad request to AdSdkBridge as one-line
 * text messages, built from the log entry and the request. Other log keys are ignored. The request
 * may be null, and the message then uses placeholders for the ad type and slot.
 */
package app.ad.report;

import android.text.TextUtils;

import ad.bridge.AdSdkBridge;
import ad.callback.AdCallback;
import app.ad.model.AdRequest2;
import app.ad.model.LogEntry;
import app.ad.model.LogKey;
import app.ad.type.AdPlacement;

import java.util.HashMap;

/**
 * 上报广告展示成功、展示失败及点击事件
 */
public class AdEventReporter implements AdCallback{

    private final AdRequest2 request;

    public AdEventReporter(AdRequest2 request) {
        this.request = request;
    }

    private String buildLogMessage(LogEntry log) {

        StringBuilder builder = new StringBuilder();
        // A resulting message looks like "adg-app-default pid-<vendorType> adtype-banner adid-<log
        // posId> posid-<log platformId> slotid-default error-0,msg: null".
        builder.append("adg-" + "app-default")
                .append(" ");
        builder.append("pid-")
                .append(log.vendorType);
        builder.append(" ");

        builder.append("adtype-")
                .append(request != null ? adTypeName(request.getPlacement()) : "null");
        builder.append(" ");
        builder.append("adid-")
                .append(log.getPosId());
        builder.append(" ");
        builder.append("posid-")
                .append(log.getPlatformId());
        builder.append(" ");
        builder.append("slotid-")
                .append(request != null && !TextUtils.isEmpty(request.getPosId()) ?
                        request.getPosId() : "default");
        // This string always contains ",msg: ", so it is never empty and the error token is always
        // appended. A null msg appears as the text null.
        String error = log.code + ",msg: " + log.msg;
        if (!TextUtils.isEmpty(error))
        {
            builder.append(" ")
                    .append("error-")
                    .append(error);
        }
        return builder.toString();
    }

    /**
     * Several preload and render variants share one label. Any placement not listed, including
     * null, maps to "defalut".
     */
    private String adTypeName(AdPlacement placement) {
        if (placement == AdPlacement.BANNER) {
            return "banner";
        } else if (placement == AdPlacement.REWARD_VIDEO || placement == AdPlacement.PRELOAD_REWARD_VIDEO ||
                placement == AdPlacement.RENDER_REWARD_VIDEO) {
            return "rv";
        } else if (placement == AdPlacement.DIALOG_BANNER || placement == AdPlacement.PRELOAD_DIALOG ||
                placement == AdPlacement.RENDER_DIALOG) {
            return "native";
        } else if (placement == AdPlacement.OFFERWALL_BANNER || placement == AdPlacement.PRELOAD_OFFERWALL_BANNER ||
                placement == AdPlacement.RENDER_OFFERWALL_BANNER) {
            return "offerwall";
        } else if (placement == AdPlacement.INSERT_POP) {
            return "popDialog";
        }else if (placement == AdPlacement.INSERT_SCREEN) {
            return "pop";
        }else if (placement == AdPlacement.SPLASH) {
            return "splash";
        }
        return "defalut";
    }

    @Override
    public void onAdLoaded(LogEntry log) {
        if (log.logKey == LogKey.SHOW_SUCCESS || log.logKey == LogKey.SHOW_FAIL ||
                log.logKey == LogKey.CLICK_AD) {
            // The log key's value serves as the event name, and the message is sent with an empty
            // extra map.
            AdSdkBridge.getInstance().log(log.logKey.getValue(), buildLogMessage(log), new HashMap<String, String>(0));
        }
    }
}
