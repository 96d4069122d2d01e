package ad.callback;

import app.ad.model.LogEntry;

public interface AdCallback {

    void onAdLoaded(LogEntry entry);

}
