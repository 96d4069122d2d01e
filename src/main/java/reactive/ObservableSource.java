package reactive;

import io.reactivex.Observer;

/**
 * A StreamSource whose subscribe accepts a raw StreamObserver.
 */
public interface ObservableSource<T> extends io.reactivex.ObservableSource<T> {
    @Override
    void subscribe(Observer observer);
}
