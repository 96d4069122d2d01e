package ad.callback;

import app.ad.model.AdRequest2;
import app.ad.report.AdEventReporter;

public abstract class BannerCallbackAdapter extends AdEventReporter implements BannerCallback {
    public BannerCallbackAdapter(AdRequest2 request) {
        super(request);
    }

}
