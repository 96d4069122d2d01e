package reactive;

import reactive.handles.DisposeHandle;

/**
 * A Subscriber that can also be given a dispose handle.
 */
public interface Emitter<T> extends Subscriber<T> {

    void setDisposable(DisposeHandle d);
}
