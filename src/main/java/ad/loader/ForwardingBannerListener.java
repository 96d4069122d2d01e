/*
 * Relays the resize, loaded and error events of a banner ad to an outer listener, and drops them
 * when that listener is null. Events not overridden keep BannerCallbackAdapter's behaviour.
 */
package ad.loader;

import ad.callback.BannerCallback;
import ad.callback.BannerCallbackAdapter;
import app.ad.model.AdRequest2;
import app.ad.model.LogEntry;
import app.ad.model.PlatformPayload;

/**
 * 将横幅广告的回调转发给外部监听
 */
public class ForwardingBannerListener extends BannerCallbackAdapter {

    public final BannerCallback listener;

    public ForwardingBannerListener(DialogLoader dialogLoader, AdRequest2 request, BannerCallback listener) {
        super(request);
        this.listener = listener;
    }

    @Override
    public void onAdResized(PlatformPayload payload, int width, int height) {
        if (listener != null) {
            listener.onAdResized(payload, width, height);
        }
    }

    @Override
    public void onAdLoaded(LogEntry log) {
        // The adapter's own handling runs before the outer listener hears of the load.
        super.onAdLoaded(log);
        if (listener != null) {
            listener.onAdLoaded(log);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }

    }
}
