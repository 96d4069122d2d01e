/*
 * Runs one countdown per ad request, timed by the request's show timeout. It logs the remaining
 * seconds once a second, and when time runs out it sets timedOut and calls the onTimeout hook,
 * which subclasses may override. Only one timer is held at a time: startTimer cancels any earlier
 * one, and cancelTimer nulls the field so a repeat cancel does nothing.
 */
package ad.loader;

import android.os.CountDownTimer;

import app.ad.model.AdRequest2;
import app.ad.util.AdLogger;

public abstract class AdTimeoutHandler {

    public CountDownTimer timer;
    public boolean timedOut;
    public String adType = "default";
    public int timeoutMillis = 0;
    public int elapsedSeconds = 0;

    public AdTimeoutHandler() {
        this.timedOut = false;
    }

    public void cancelTimer() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
    }

    public void onTimeout() {

    }

    public void startTimer(AdRequest2 request) {
        timeoutMillis = request.getShowTimeoutMillis();
        // A zero or negative timeout means no timer is started, and any running one is left alone.
        if (timeoutMillis <= 0) {
            return;
        }

        switch (request.getPlacement()) {
            case REWARD_VIDEO:
            case RENDER_REWARD_VIDEO:
                adType = "video";
                break;
            case PRELOAD_REWARD_VIDEO:
                adType = "preload video";
                break;
            // Other placements keep the label from an earlier call, or "default" on the first
            // call.
            default:
                break;
        }

        cancelTimer();
        timer = new CountDownTimer(timeoutMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Gives the whole seconds elapsed: with a 5000 ms timeout and 3200 ms left, 5 - 3
                // = 2.
                elapsedSeconds = timeoutMillis / 1000 - ((int) (millisUntilFinished / 1000));
                AdLogger.verbose("[超时策略 " + adType + "] seconds = " + ((int) (millisUntilFinished / 1000)) + "s, total = " + (timeoutMillis / 1000) + "s");
            }

            @Override
            public void onFinish() {
                timedOut = true;
                // The flag is set before the hook runs, so the hook already sees timedOut as true.
                onTimeout();
                cancelTimer();

                AdLogger.verbose("【本地超时 " + adType + "】  " + timeoutMillis / 1000  + "s, Abort!!!");
            }
        }.start();
    }
}
