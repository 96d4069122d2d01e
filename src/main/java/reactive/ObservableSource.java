package reactive;

import io.reactivex.Observer;

/**
 * An ObservableSource whose subscribe accepts a raw Observer.
 */
public interface ObservableSource<T> extends io.reactivex.ObservableSource<T> {
    @Override
    void subscribe(Observer observer);
}
