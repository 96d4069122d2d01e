package ad.callback;

public interface SplashCallback extends AdCallback {
    void onError(int code, String msg);
}
