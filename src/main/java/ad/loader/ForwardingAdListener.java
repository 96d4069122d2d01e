/*
 * Relays the loaded, play-state and error events of a video ad to an outer listener, and drops
 * them when that listener is null. Events not overridden here keep VideoCallbackAdapter's
 * behaviour.
 */
package ad.loader;

import ad.callback.VideoCallback;
import ad.callback.VideoCallbackAdapter;
import app.ad.model.AdRequest2;
import app.ad.model.LogEntry;

/**
 * 将视频广告的回调转发给外部监听
 */
public class ForwardingAdListener extends VideoCallbackAdapter {

    public final VideoCallback listener;

    public ForwardingAdListener(PreloadVideoLoader loader, AdRequest2 request, VideoCallback listener) {
        super(request);
        this.listener = listener;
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
    public void onPlayStateChanged(boolean playing) {
        if (listener != null) {
            listener.onPlayStateChanged(playing);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }
}
