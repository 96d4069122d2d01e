package ad.callback;

public interface InsertCallback extends AdCallback {

    void onError(int code, String msg);

    void onSuccess();
}
