package reactive;

import io.reactivex.disposables.Disposable;

/**
 * A Subscriber that can also be given a dispose handle.
 */
public interface Emitter<T> extends io.reactivex.Emitter<T> {

    void setDisposable(Disposable d);
}
