package ad.callback;

import app.ad.model.AdRequest2;
import app.ad.report.AdEventReporter;

public abstract class InsertCallbackAdapter extends AdEventReporter implements InsertCallback {
    public InsertCallbackAdapter(AdRequest2 request) {
        super(request);
    }
}
