/*
 * Forwards each banner event to an optional listener and drops it when the listener is null.
 * onAdLoaded runs the parent wrapper's handling first, so that handling is done before the
 * listener sees the entry. The request goes only to the parent constructor.
 */
package ad.loader;

import ad.callback.BannerCallback;
import ad.callback.BannerCallbackWrapper;
import app.ad.model.AdRequest2;
import app.ad.model.LogEntry;
import app.ad.model.PlatformPayload;

public class AdListenerWrapper extends BannerCallbackWrapper {
    /**
     * May be null; every override checks it before forwarding.
     */
    public final BannerCallback listener;

    public AdListenerWrapper(DialogAdLoader loader, AdRequest2 request, BannerCallback listener) {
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
    public void onAdLoaded(LogEntry adEntry) {
        super.onAdLoaded(adEntry);
        if (listener != null) {
            listener.onAdLoaded(adEntry);
        }
    }

    @Override
    public void onError(int errorCode, String errorDesc) {
        if (listener != null) {
            listener.onError(errorCode, errorDesc);
        }
    }
}
