package ad.callback;

import app.ad.model.AdRequest2;

public interface VideoCallback extends AdCallback {

    void onError(int code, String error);

    boolean canPlay(AdRequest2 request);

    void onPlayStateChanged(boolean start);
}
