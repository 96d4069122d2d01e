package app.ad.mediation.switcher;

import app.ad.model.AdKeyInfo;

/**
 * A store of ad ids that the loaders pick from, one id per attempt.
 */
public interface CacheStore {

    /**
     * Picks on a background thread; the result is posted to the callback.
     */
    void pickInBackground(boolean increment, IdSwitchCallback callback);

    AdKeyInfo pickNext(boolean runOnMainThread, boolean increment, IdSwitchCallback callback);

    /**
     * Counts a failed id; true while another id is left to try.
     */
    boolean advanceAfterError();

    void reset();
}
