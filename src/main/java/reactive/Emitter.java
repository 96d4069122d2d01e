package reactive;

import io.reactivex.disposables.Disposable;

/**
 * An Emitter that can also be given a dispose handle.
 */
public interface Emitter<T> extends io.reactivex.Emitter<T> {

    void setDisposable(Disposable d);
}
