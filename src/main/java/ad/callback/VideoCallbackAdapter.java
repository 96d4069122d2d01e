package ad.callback;

import ad.bridge.AdSdkBridge;
import app.ad.model.AdRequest2;
import app.ad.report.AdEventReporter;

public abstract class VideoCallbackAdapter extends AdEventReporter implements VideoCallback {
    public VideoCallbackAdapter(AdRequest2 request) {
        super(request);
    }

    @Override
    public boolean canPlay(AdRequest2 request) {
        return false;
    }

    @Override
    public void onPlayStateChanged(boolean start) {
        if (start) {
            AdSdkBridge.getInstance().logKeyValue("event", "video");
        }
    }
}
