package ad.callback;

import app.ad.model.AdRequest2;
import app.ad.report.AdEventReporter;

public abstract class SplashCallbackAdapter extends AdEventReporter implements SplashCallback {
    public SplashCallbackAdapter(AdRequest2 request) {
        super(request);
    }
}
