package ad.callback;

import app.ad.model.PlatformPayload;

public interface BannerCallback extends AdCallback {

    void onError(int code, String msg);

    void onAdResized(PlatformPayload payload, int width, int height);
}
