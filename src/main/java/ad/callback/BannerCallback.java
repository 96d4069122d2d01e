package ad.callback;

import app.ad.model.PlatformPayload;

public interface BannerCallback extends AdCallback {

    void onError(int code, String msg);

    void onAdResized(PlatformPayload vendorEntry, int width, int height);
}
