package ad.callback;

import app.ad.model.AdRequest2;
import app.ad.report.AdEventReporter;

public abstract class BannerCallbackWrapper extends AdEventReporter implements BannerCallback {
    public BannerCallbackWrapper(AdRequest2 request) {
        super(request);
    }
}
